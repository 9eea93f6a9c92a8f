package com.fenlenix.pms.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

/**
 * 扫码：用调用者给的扫码选项打开扫码界面，把结果 ("SCAN_RESULT" 下的 HmsScan) 原样交回调用者。
 */
public class HatScanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator()
                    .setViewType(getIntent().getIntExtra("ScanViewValue", 1))
                    .create();
            ScanUtil.startScan(this, getIntent().getIntExtra("requestCode", 0), options);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(resultCode, data);
        finish();
    }
}
