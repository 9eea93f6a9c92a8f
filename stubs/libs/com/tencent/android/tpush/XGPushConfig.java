// Stand-in for Tencent push's XGPushConfig: the push service's settings.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    static boolean debug;

    /** Turns the registration's logcat output on or off. */
    public static void enableDebug(Context context, boolean enable) {
        debug = enable;
    }

    /** Vendor channels need the vendors' services; this stand-in has none. */
    public static void enableOtherPush(Context context, boolean enable) {
    }
}
