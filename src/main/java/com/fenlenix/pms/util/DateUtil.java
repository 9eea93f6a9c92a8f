package com.fenlenix.pms.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期与字符串互转
 */
public class DateUtil {
    /**
     * 当前时间
     */
    public static Date getNowDate() {
        return new Date();
    }

    /**
     * 按 pattern 格式化，日期为空时返回 ""
     */
    public static String dateToString(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * 读 "yyyy-MM-dd HH:mm:ss"、"yyyy-MM-dd HH:mm" 或 "yyyy-MM-dd" (日期和时间间可为 T)，读不出时返回 null
     */
    public static Date stringToDate(String str) {
        if (str == null || str.trim().isEmpty()) {
            return null;
        }
        String text = str.trim().replace("T", " ");
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern).parse(text);
            } catch (ParseException e) {
                // 试下一种格式
            }
        }
        return null;
    }
}
