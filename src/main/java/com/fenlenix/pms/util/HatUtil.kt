/*
 * Builds a thingInfo page address from a request code and id, then opens it in H5WebViewActivity,
 * passing the address as the "url" extra.
 */
package com.fenlenix.pms.util

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.fenlenix.pms.RetroUtil
import com.fenlenix.pms.activity.H5WebViewActivity

fun goHat(activity: Activity, requestCode: Int, id: String) {
    // Only 401, 402 and 403 map to a type; any other code returns without opening anything.
    val type = when (requestCode) {
        401 -> "apply"
        402 -> "return"
        403 -> "detail"
        else -> return
    }
    // The id is trimmed first, so " A7 " gives thingNo=A7.
    val url = RetroUtil.INSPECT + RetroUtil.thingInfo + "?type=" + type + "&thingNo=" + id.trim()
    val intent = Intent(activity, H5WebViewActivity::class.java)
    val bundle = Bundle()
    bundle.putString("url", url)
    intent.putExtras(bundle)
    activity.startActivity(intent)
}
