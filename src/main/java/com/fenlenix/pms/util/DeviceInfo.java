package com.fenlenix.pms.util;

import android.content.res.Resources;

/**
 * 描述：设备信息
 */
public class DeviceInfo {

    /**
     * 系统字体缩放比例，1.0 为标准大小
     */
    public static float getFontSize() {
        return Resources.getSystem().getConfiguration().fontScale;
    }
}
