// Stand-in for Tencent push's XGPushManager: a push service, so registration only hands out a device token.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public class XGPushManager {
    /**
     * Answers onSuccess(token, 0) on the main thread; the token is made once and kept across runs
     * in SharedPreferences, as a device keeps its push token (onFail when it can't be saved).
     */
    public static void registerPush(Context context, final XGIOperateCallback callback) {
        SharedPreferences preferences = context.getSharedPreferences("xg_push", Context.MODE_PRIVATE);
        String saved = preferences.getString("token", null);
        Handler main = new Handler(Looper.getMainLooper());
        if (saved == null) {
            saved = UUID.randomUUID().toString().replace("-", "");
            if (!preferences.edit().putString("token", saved).commit()) {
                main.post(() -> callback.onFail(null, -1, "token not saved"));
                return;
            }
        }
        final String token = saved;
        if (XGPushConfig.debug) {
            Log.d("XGPushManager", "registerPush token " + token);
        }
        main.post(() -> callback.onSuccess(token, 0));
    }
}
