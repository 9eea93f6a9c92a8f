/*
 * Shows a centered, long-duration toast built from a custom layout, keeping a single static
 * instance so that a new message cancels the previous one.
 */
package com.fenlenix.pms.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlenix.pms.R;

/**
 * 描述：Toast工具类
 */
public class ToastUtils {
    private static Toast mToastNormal;
    private static View  view;

    // 普通Toast
    public static void showNOrmalToast(Context context, String message) {
        // cancel() sets mToastNormal to null, so the check below always passes and each call
        // builds a fresh toast with the new message.
        cancel();
        if (mToastNormal == null) {
            // Using the application context keeps the static toast from holding on to an activity.
            mToastNormal = new Toast(context.getApplicationContext());
            LayoutInflater inflate = LayoutInflater.from(context.getApplicationContext());
            View view = inflate.inflate(R.layout.toast_layout, null);
            TextView titleText = (TextView) view.findViewById(R.id.toast_title);
            titleText.setText(message);
            mToastNormal.setView(view);
            mToastNormal.setGravity(Gravity.CENTER, 0, 0);
            mToastNormal.setDuration(Toast.LENGTH_LONG);
        }
        mToastNormal.show();
    }

    public static void cancel() {
        if (mToastNormal != null) {
            mToastNormal.cancel();
            mToastNormal = null;
        }
    }
}
