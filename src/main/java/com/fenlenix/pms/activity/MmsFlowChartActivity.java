package com.fenlenix.pms.activity;

/**
 * 审批历史界面：与 WebViewLocationAndNfcActivity 相同，显示传入的 url。
 */
public class MmsFlowChartActivity extends WebViewLocationAndNfcActivity {
}
