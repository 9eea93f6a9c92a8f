/*
 * Converts dp to pixels by the display density, adding 0.5 before truncating: 3 dp at density 1.5
 * gives 4.5 + 0.5 = 5 px.
 */
package com.fenlenix.pms.util.view;

import android.content.Context;

public class BitMapUtils {

    /**
     * dp 转 px，四舍五入
     */
    public static int dip2px(int dpValue, Context context) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
