// Stand-in for RxImagePicker's MimeType: sets of MIME types to pick.
package com.qingmei2.rximagepicker_extension;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public final class MimeType {
    public static final MimeType INSTANCE = new MimeType();

    public Set<String> ofImage() {
        return new LinkedHashSet<>(Arrays.asList("image/jpeg", "image/png", "image/gif", "image/bmp", "image/webp"));
    }
}
