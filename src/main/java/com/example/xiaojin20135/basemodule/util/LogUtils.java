/*
 * Thin wrapper that writes a message to Android's log at error level.
 */
package com.example.xiaojin20135.basemodule.util;

import android.util.Log;

public class LogUtils {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
