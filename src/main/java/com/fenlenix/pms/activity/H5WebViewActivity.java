package com.fenlenix.pms.activity;

/**
 * 网页界面：与 WebViewLocationAndNfcActivity 相同。
 */
public class H5WebViewActivity extends WebViewLocationAndNfcActivity {
}
