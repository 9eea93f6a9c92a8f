// Stand-in for RxImagePicker's WechatConfigrationBuilder: the gallery's configuration.
package com.qingmei2.rximagepicker_extension_wechat;

import com.qingmei2.rximagepicker.ui.ICustomPickerConfiguration;

import java.util.LinkedHashSet;
import java.util.Set;

public class WechatConfigrationBuilder {
    private final Set<String> mimeTypes;
    private int maxSelectable = 1;

    /** Without supportGif, GIF images are left out. */
    public WechatConfigrationBuilder(Set<String> mimeTypes, boolean supportGif) {
        this.mimeTypes = new LinkedHashSet<>(mimeTypes);
        if (!supportGif) {
            this.mimeTypes.remove("image/gif");
        }
    }

    public WechatConfigrationBuilder maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    /** Numbered selection marks belong to a picker grid; the host's picker has its own. */
    public WechatConfigrationBuilder countable(boolean countable) {
        return this;
    }

    /** The grid's column count; the host's picker lays out its own grid. */
    public WechatConfigrationBuilder spanCount(int spanCount) {
        return this;
    }

    public ICustomPickerConfiguration build() {
        final Set<String> types = mimeTypes;
        final int max = maxSelectable;
        return new ICustomPickerConfiguration() {
            @Override
            public Set<String> getMimeTypes() {
                return types;
            }

            @Override
            public int getMaxSelectable() {
                return max;
            }
        };
    }
}
