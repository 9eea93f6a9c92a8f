// Stand-in for AndroidAutoSize's CustomAdapt: a screen's own design size.
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    /** true: scale against the screen width, false: against its height. */
    boolean isBaseOnWidth();

    /** The design size in dp along that side. */
    float getSizeInDp();
}
