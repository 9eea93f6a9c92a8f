/*
 * String helpers for emptiness and digit checks, building SQL IN clauses and comma-separated
 * lists, lowercasing the first letter, MD5 hex digests and null-tolerant map lookups.
 */
package com.fenlenix.pms.util;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */

public class StringUtil {
    public static boolean isEmpty(String strCode) {
        if (strCode == null) {
            return true;
        }
        // A string of only whitespace counts as empty.
        if (strCode.trim().length() == 0) {
            return true;
        }
        return false;
    }

    /**
     * 判断字符串是否全部为数字
     * 是则返回true
     */
    public static boolean isNumeric(String strCode) {
        // The pattern "*" also matches the empty string, so "" returns true. A null argument
        // throws.
        Pattern p = Pattern.compile("[0-9]*");
        Matcher m = p.matcher(strCode);
        if (!m.matches())
            return false;
        return true;
    }

    /**
     * 拼接 in 查询条件
     */
    public static String arrayToSqlWhere(String fieldName, String[] condition, String param) {
        StringBufferProxy sb = new StringBufferProxy();
        // For example, field "id", values {"1","2"} and quote "'" give " id in ( '1','2',". The
        // trailing comma is then cut, and the closing bracket gives " id in ( '1','2') ".
        sb.appendSingle(" {0} in ( ", fieldName);
        for (int i = 0; i < condition.length; i++) {
            sb.appendSingle(param + condition[i] + param + ",");
        }
        // Drops the last character. With an empty array this is the space after "(", which gives "
        // id in () ".
        sb = sb.substring(0, sb.length() - 1);
        sb.appendSingle(") ");
        return sb.toString();
    }

    /**
     * 数组拼接为逗号分隔的字符串
     */
    public static String arrayToString(String[] conditionOld, String param) {
        if (conditionOld == null || conditionOld.length == 0) {
            return "";
        }
        StringBufferProxy sb = new StringBufferProxy();
        for (int i = 0; i < conditionOld.length; i++) {
            sb.appendSingle(param + conditionOld[i] + param + ",");
        }
        // For example, {"a","b"} with quote "'" first gives "'a','b',", and cutting the last
        // character gives "'a','b'".
        sb = sb.substring(0, sb.length() - 1);
        return sb.toString();
    }

    /**
     * 首字母写改小写
     */
    public static String lowerFirst(Object objTemp) {
        if (objTemp == null) {
            return "";
        }
        String strCode = ConvertUtil.convertToString(objTemp);
        if (StringUtil.isEmpty(strCode)) {
            return "";
        }
        return strCode.substring(0, 1).toLowerCase() + strCode.substring(1);
    }

    //md5摘要
    public static String hex_md5(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            byte[] byteArray = messageDigest.digest(str.getBytes());
            String md5StrBuff = "";
            for (byte aByteArray : byteArray) {
                // The mask with 255 turns the signed byte into 0 to 255, and a single digit is
                // padded with '0'. Each byte therefore gives two hex characters, 32 in all for
                // MD5.
                String it = Integer.toHexString(aByteArray & 255);
                if (it.length() == 1) {
                    it = '0' + it;
                }
                md5StrBuff = md5StrBuff + it;
            }
            return md5StrBuff;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }


    public static String getMapValue(Map map, String key) {
        String str = "";
        // A key mapped to null yields "", the same as a missing key.
        if (map != null && map.get(key) != null) {
            str=map.get(key).toString();
        }
        return str;
    }
}
