/*
 * Static wrappers over android.util.Log, logging only when DEBUG is true. Calls with a null or
 * empty message or label are dropped. The one-argument forms log under the fixed tag
 * "superFileLog".
 */
package com.fenlenix.pms.util;

import android.text.TextUtils;
import android.util.Log;

public final class TLog {

    // 是否打印日志信息
    private static boolean DEBUG = true;
    // 日志的TAG
    private static final String LOG_TAG = "superFileLog";

    private TLog() {
    }

    public static void e(String sMsg) {
        if (DEBUG && !TextUtils.isEmpty(sMsg))
            Log.e(LOG_TAG, "" + sMsg);
    }

    public static void i(String sMsg) {
        if (DEBUG && !TextUtils.isEmpty(sMsg))
            Log.i(LOG_TAG, sMsg);
    }

    public static void i(String label, String sMsg) {
        // Both the label and the message must be non-empty; if either is empty, nothing is logged.
        if (DEBUG && !TextUtils.isEmpty(label) && !TextUtils.isEmpty(sMsg))
            Log.i(label, sMsg);
    }

    public static void d(String label, String sMsg) {
        if (DEBUG && !TextUtils.isEmpty(label) && !TextUtils.isEmpty(sMsg))
            Log.d(label, sMsg);
    }


    public static void d(String sMsg) {
        if (DEBUG && !TextUtils.isEmpty(sMsg))
            Log.d(LOG_TAG, sMsg);
    }

    public static void e(String label, String sMsg) {
        if (DEBUG && !TextUtils.isEmpty(label) && !TextUtils.isEmpty(sMsg))
            Log.e(label, sMsg);
    }
}
