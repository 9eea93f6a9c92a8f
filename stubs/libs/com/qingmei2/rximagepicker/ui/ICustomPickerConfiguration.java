// Stand-in for RxImagePicker's ICustomPickerConfiguration: what the gallery may offer.
package com.qingmei2.rximagepicker.ui;

import java.util.Set;

public interface ICustomPickerConfiguration {
    /** The MIME types that can be picked. */
    Set<String> getMimeTypes();

    int getMaxSelectable();
}
