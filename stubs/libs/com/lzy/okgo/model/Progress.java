// Stand-in for OkGo's Progress: one download task's saved state.
package com.lzy.okgo.model;

public class Progress {
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int FINISH = 5;

    public String tag;
    public int status;
}
