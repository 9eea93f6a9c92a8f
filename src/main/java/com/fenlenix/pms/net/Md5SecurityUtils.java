/*
 * Hashes a string with MD5 and returns the digest as uppercase hexadecimal.
 */
package com.fenlenix.pms.net;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5SecurityUtils {
    private static final String TAG = "Md5SecurityUtils";

    /**
     * md5加密，返回大写的16进制字符串
     */
    public static String md5Java(String strText) {
        byte[] textBytes;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, and a null strText throws
            // NullPointerException here.
            textBytes = md5.digest(strText.getBytes());
        } catch (NoSuchAlgorithmException ex) {
            throw new RuntimeException("NoSuchAlgorithmException", ex);
        }
        // 对MD5的二进制结果进行处理,转换成16进制表示
        StringBuilder result = new StringBuilder(textBytes.length * 2);
        for (byte textByte : textBytes) {
            int intVal = textByte & 0xFF; // 把负数转换为正数
            // Example: byte -1 becomes 255, giving "ff"; byte 10 gives "a", padded to "0a".
            if (intVal < 0x10) {
                result.append("0"); // 小于0F的数需要在前面补0
            }
            result.append(Integer.toHexString(intVal));
        }
        // The 16-byte MD5 digest always gives 32 characters; "0a" becomes "0A".
        return result.toString().toUpperCase();
    }

}
