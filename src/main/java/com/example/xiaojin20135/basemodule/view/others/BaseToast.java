/*
 * Static shortcut that shows the given text as a short toast from any context.
 */
package com.example.xiaojin20135.basemodule.view.others;

import android.content.Context;
import android.widget.Toast;

public class BaseToast {

    public static void showNOrmalToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
