package com.fenlenix.pms.util;

import android.content.Context;
import android.webkit.WebSettings;

/**
 * 描述：系统信息
 */
public class SystemUtil {

    /**
     * 浏览器的 User-Agent；请求头只收 ASCII，其余字符写成 \\uXXXX
     */
    public static String getUserAgent(Context context) {
        String userAgent;
        try {
            userAgent = WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            userAgent = System.getProperty("http.agent", "");
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < userAgent.length(); i++) {
            char c = userAgent.charAt(i);
            if (c < 0x20 || c > 0x7e) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
