/*
 * Registers the device with Tencent XG push and passes the result on to the rest of the app.
 * getInstance lazily creates one shared instance. init must be called with a context before
 * registration. It records registration progress under "saveToekn": 0 at start, 1 when a token
 * arrived but nobody is logged in, 3 on failure. On success the token is saved as "token",
 * prefixed with "Android;". If a login name exists, the token is also sent to the server as the
 * client id. On failure a local broadcast tells listeners that registration failed.
 */
package com.fenlenix.pms.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.fenlenix.pms.RetroUtil;
import com.fenlenix.pms.util.SpUtils;

import java.util.HashMap;
import java.util.Map;

public class XgPush {
    public static  String TAG="XgPush";
    /**
     * Kept so the registration callbacks can reach preferences, network requests and the broadcast
     * manager.
     */
    public Context mcontext;
    private static XgPush xgPush;

    /**
     * Creates the instance on first call and returns that same one afterwards.
     */
    public static XgPush getInstance() {
        if (xgPush == null) {
            xgPush = new XgPush();
        }
        return xgPush;
    }
    public void init(Context context) {
        mcontext = context;
        // 关闭logcat调试输出
        XGPushConfig.enableDebug(mcontext, false);
        // 开启厂商通道推送
        XGPushConfig.enableOtherPush(mcontext, true);
        // Resets the status before registering so results from an earlier run do not linger.
        SpUtils.save("saveToekn", 0);
        XGPushManager.registerPush(mcontext, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.d(TAG, "onSuccess 注册成功，设备token为：" + data);
                // For example a device token "abc" is stored as "Android;abc".
                String token = "Android;" + data.toString();
                SpUtils.save("token", token);
                String loginName = SpUtils.get("loginName", "");
                // With no logged-in user the token cannot be linked yet, so status 1 marks it as
                // saved but not sent.
                if (TextUtils.isEmpty(loginName)) {
                    SpUtils.save("saveToekn", 1);
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("loginname", loginName);
                    map.put("clientid", token);
                    // Posts the login name and token to the client-id update endpoint.
                    new RequestCallBack(mcontext).updateClientid(map, RetroUtil.BASElOGINURL + RetroUtil.toaMobileLogin_updateClientid);
                }
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                SpUtils.save("saveToekn", 3);
                Intent intent = new Intent();
                // Local broadcast with this action lets in-app receivers react to the failed
                // registration.
                intent.setAction("fenlenix.pms.registertoken");
                LocalBroadcastManager.getInstance(mcontext).sendBroadcast(intent);
            }
        });
    }
}
