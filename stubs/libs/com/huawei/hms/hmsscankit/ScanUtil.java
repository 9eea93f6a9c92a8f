// Stand-in for HMS Scan Kit's ScanUtil: a camera scanner is a device, so the scan screen is ScanKitActivity.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

public class ScanUtil {
    /**
     * Starts the scan screen for a result; the caller's onActivityResult gets the HmsScan under
     * "SCAN_RESULT". The options' formats and view type need no camera here.
     */
    public static void startScan(Activity activity, int requestCode, HmsScanAnalyzerOptions options) {
        activity.startActivityForResult(new Intent(activity, ScanKitActivity.class), requestCode);
    }
}
