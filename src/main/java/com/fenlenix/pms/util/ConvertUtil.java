package com.fenlenix.pms.util;

/**
 * 类型转换
 */
public class ConvertUtil {
    /**
     * 转为字符串：null 为 ""，byte[] 按默认字符集解码，其余用 toString()
     */
    public static String convertToString(Object obj) {
        if (obj == null) {
            return "";
        }
        if (obj instanceof byte[]) {
            return new String((byte[]) obj);
        }
        return obj.toString();
    }
}
