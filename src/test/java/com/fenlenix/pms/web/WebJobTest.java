/*
 * Robolectric tests of the web screen: each test opens WebViewLocationAndNfcActivity on a page
 * under RetroUtil.INSPECT and drives the page's side of the bridge directly. open() logs in,
 * launches the activity and stores the controller, activity and web view in fields that call(),
 * js() and nextStarted() then read, so open must run before any of them. call() builds the
 * argument JSON a page would send and invokes the "_dsbridge" interface; a synchronous answer
 * comes back as the return value, and an asynchronous one is read through js() as the last script
 * the view evaluated. The remaining checks go through Robolectric shadows: started intents,
 * toasts, dialogs, the location manager, the NFC adapter and the clipboard.
 */
package com.fenlenix.pms.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlenix.pms.R;
import com.fenlenix.pms.RetroUtil;
import com.fenlenix.pms.TestEnv;
import com.fenlenix.pms.activity.FileDisplayActivity;
import com.fenlenix.pms.activity.MmsFlowChartActivity;
import com.fenlenix.pms.activity.WebViewLocationAndNfcActivity;
import com.fenlenix.pms.util.SpUtils;
import com.fenlenix.pms.util.dsbridge.WebDownLoadFileUtils;
import com.fenlenix.pms.util.dsbridge.LocationAndNfcWebView;
import com.fenlenix.pms.util.view.MineImageBrowseActivity;
import com.huawei.hms.ml.scan.HmsScan;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The web screen and its bridge: each call made as the page makes it, through the view's
 * "_dsbridge" object, with the answers read from what the view evaluates.
 */
@RunWith(RobolectricTestRunner.class)
public class WebJobTest {

    /**
     * Set by every open call and replaced by the next one, so the helpers always act on the screen
     * opened most recently.
     */
    private ActivityController<WebViewLocationAndNfcActivity> controller;
    private WebViewLocationAndNfcActivity activity;
    private LocationAndNfcWebView webView;

    @BeforeClass
    public static void server() {
        TestEnv.startServer();
    }

    /**
     * Logs in before launching so the screen starts with a stored session; the page path is
     * appended to RetroUtil.INSPECT and withNfc travels as an intent extra.
     */
    private void open(String page, boolean withNfc) {
        TestEnv.loginAs("admin", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewLocationAndNfcActivity.class)
                .putExtra("url", RetroUtil.INSPECT + page).putExtra("withNfc", withNfc);
        controller = Robolectric.buildActivity(WebViewLocationAndNfcActivity.class, intent).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.message_detail_web);
    }

    /** The page's dsBridge.call(method, arg[, callback]): the bridge's JSON answer. */
    private String call(String method, Object arg, String callback) throws Exception {
        // The argument goes under "data", and org.json drops a key put with a null value, so a
        // null arg sends {} with no "data" key. A callback name under "_dscbstub" marks the call
        // as asynchronous.
        JSONObject args = new JSONObject().put("data", arg);
        if (callback != null) {
            args.put("_dscbstub", callback);
        }
        // Fetches the object the view registered under the name "_dsbridge", which is the name a
        // page script uses to reach it.
        LocationAndNfcWebView.Bridge bridge = (LocationAndNfcWebView.Bridge) shadowOf(webView).getJavascriptInterface("_dsbridge");
        return bridge.call(method, args.toString());
    }

    private String js() {
        // Gives "" before any script has been evaluated, so callers can use startsWith or contains
        // without a null check.
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        return script == null ? "" : script;
    }

    private Intent nextStarted() {
        // Waits up to 10 s for an intent and then takes it off the queue; if the wait times out,
        // the result is null.
        TestEnv.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000);
        return shadowOf(activity).getNextStartedActivity();
    }

    private String toastText() {
        // Reads the title view of the toast's own layout, for toasts built with a custom view
        // rather than plain text.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_title)).getText().toString();
    }

    @Test
    public void bridgeRoundTripAndPageCalls() throws Exception {
        open(RetroUtil.apc, false);
        assertEquals(RetroUtil.INSPECT + RetroUtil.apc, shadowOf(webView).getLastLoadedUrl());
        // a link in the page loads that link
        String link = RetroUtil.INSPECT + RetroUtil.historyList;
        // Every method of this proxy answers Uri.parse(link), so only getUrl gives a sensible
        // value when the client reads the request.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(link));
        // True means the client handled the link itself, and the next assertion shows it loaded
        // the link into the same view.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request));
        assertEquals(link, shadowOf(webView).getLastLoadedUrl());
        String token = SpUtils.get("Authorization", "");
        assertTrue(token.startsWith("Bearer "));
        // sync: the return value comes back at once
        assertEquals(token, new JSONObject(call("app.jsGetOAToken", null, null)).getString("data"));
        // jsGetToken answers the token without its prefix: substring(7) drops the seven characters
        // of "Bearer ".
        assertEquals(token.substring(7), new JSONObject(call("app.jsGetToken", null, null)).getString("data"));
        // async: the page's callback is evaluated with the answer
        call("app.getTokenAsyn", null, "dscb0");
        // The asynchronous answer calls the named callback with a {code, data} object, passes its
        // .data, and then deletes the callback from window.
        assertEquals("dscb0({\"code\":0,\"data\":\"asynapp\"}.data);delete window.dscb0;", js());
        // A method the bridge does not know answers code -1 instead of throwing.
        assertEquals(-1, new JSONObject(call("app.noSuchMethod", null, null)).getInt("code"));

        call("app.setFullScreen", true, null);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        call("app.setFullScreen", false, null);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The argument is a JSON string passed as data, carrying the UI base URL, the source id
        // and the source type.
        call("app.jsToProgress", "{\"baseUIURL\":\"" + RetroUtil.INSPECT + "ui\",\"sourceId\":\"501\",\"sourceType\":\"WB\"}", null);
        Intent flow = nextStarted();
        assertEquals(MmsFlowChartActivity.class.getName(), flow.getComponent().getClassName());
        String history = flow.getStringExtra("url");
        // The expected URL is baseUIURL + "/approval/history/mobile" with sourceId, sourceType and
        // the token without its prefix. It ends in a "t=" parameter whose value varies, so only
        // the prefix is checked.
        assertTrue(history, history.startsWith(RetroUtil.INSPECT + "ui/approval/history/mobile?sourceId=501&sourceType=WB&token=" + token.substring(7) + "&t="));
        MmsFlowChartActivity chart = Robolectric.buildActivity(MmsFlowChartActivity.class, flow).setup().get();
        assertEquals(history, shadowOf((LocationAndNfcWebView) chart.findViewById(R.id.message_detail_web)).getLastLoadedUrl());

        call("app.jsLoginAgain", null, null);
        Intent launcher = nextStarted();
        assertEquals("com.fenlenix.pms.activity.SplashActivity", launcher.getComponent().getClassName());

        // back: first through the page history, then closes
        shadowOf(webView).pushEntryToHistory(RetroUtil.INSPECT + RetroUtil.apc);
        shadowOf(webView).pushEntryToHistory(RetroUtil.INSPECT + RetroUtil.historyList);
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // Reopens because the previous screen is finishing; jsLeavePageRefresh must close this one
        // with RESULT_OK.
        open(RetroUtil.apc, false);
        call("app.mms.jsLeavePageRefresh", null, "dscb1");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void attachmentIsDownloadedWithTheTokenOnceThenOpenedFromTheSavedCopy() throws Exception {
        open(RetroUtil.apc, false);
        String token = SpUtils.get("Authorization", "");
        String pdf = new JSONObject().put("fileUrl", RetroUtil.BASEURL + "file/download?attachmentId=a.pdf")
                .put("fileType", ".pdf").put("displayName", "docs/a.pdf").put("tokenValue", token).put("fileId", "a.pdf")
                .put("showWaterMarkView", true).toString();
        // without the right token the server refuses, nothing is saved or opened
        call("app.showAttachment", pdf.replace(token, "Bearer wrong"), null);
        assertTrue(TestEnv.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        assertEquals("下载失败: 401", ShadowToast.getTextOfLatestToast());
        // Null proves that no screen was started for the refused download.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        call("app.showAttachment", pdf, "dscb0");
        Intent first = nextStarted();
        assertEquals(FileDisplayActivity.class.getName(), first.getComponent().getClassName());
        // The saved path arrives as a serializable String extra, and the file at that path must
        // match the server's a.pdf byte for byte.
        String path = (String) first.getSerializableExtra("path");
        assertTrue(path, path.endsWith("a.pdf"));
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/a.pdf").toPath()), Files.readAllBytes(new File(path).toPath()));
        // The lookup defaults to true, so a false result means the extra was sent as false and the
        // watermark is kept.
        assertFalse(first.getBooleanExtra("noWarter", true));

        // the saved copy opens at once, with the watermark when the page leaves out the key
        JSONObject noKey = new JSONObject(pdf);
        noKey.remove("showWaterMarkView");
        call("app.showAttachment", noKey.toString(), "dscb1");
        // Read straight after the call with no waiting, which shows the saved copy is opened
        // without a second download.
        Intent second = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the saved copy opens at once", second);
        assertEquals(path, second.getSerializableExtra("path"));
        assertFalse(second.getBooleanExtra("noWarter", true));

        // an image is shown from the network in the image browser
        String png = RetroUtil.BASEURL + "file/download?attachmentId=a.png";
        // An upper-case ".PNG" with no token still goes to the image browser, so the file-type
        // match ignores case.
        call("app.showAttachment", new JSONObject().put("fileUrl", png).put("fileType", ".PNG").put("fileId", "a.png").toString(), null);
        Intent image = shadowOf(activity).getNextStartedActivity();
        assertEquals(MineImageBrowseActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(png, image.getStringArrayListExtra("imageList").get(0));
        // fromNet tells the browser to load the URL itself instead of reading a local file.
        assertTrue(image.getBooleanExtra("fromNet", false));
        // the browser fetches it with the token, which the server asks for
        MineImageBrowseActivity browser = Robolectric.buildActivity(MineImageBrowseActivity.class, image).setup().get();
        ViewPager pager = browser.findViewById(R.id.image_browse_vp);
        assertTrue(TestEnv.idleUntil(() -> pager.getChildCount() > 0
                && ((ImageView) pager.getChildAt(0)).getDrawable() != null, 10000));

        // Input that is not valid JSON is answered with the parse-error toast, shown through the
        // custom toast layout.
        call("app.showAttachment", "{not json", null);
        assertEquals("附件信息解析错误", toastText());

        // a refused download is neither saved nor reported as finished
        String[] finished = {null};
        // Called with no token, so the server refuses. The callback only stores the path it
        // receives, so finished stays null unless the download reports success.
        new WebDownLoadFileUtils().downloadFile(activity, RetroUtil.BASEURL + "file/download?attachmentId=a.pdf",
                "refused.pdf", 10000, p -> finished[0] = p);
        // The download's end is taken to be the moment the latest dialog stops showing.
        assertTrue(TestEnv.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
        assertEquals(null, finished[0]);
        assertFalse(new File(android.os.Environment.getExternalStorageDirectory(), "tops/refused.pdf").exists());
    }

    @Test
    public void fileInputGetsAnAnswerWhenTheCameraFails() {
        open(RetroUtil.apc, false);
        // With checkActivities on, starting an intent that no activity resolves throws, so the
        // camera launch fails.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Starts as an empty array rather than null, so a null value can come only from the
        // chooser's callback.
        Uri[][] chosen = {new Uri[0]};
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, value -> chosen[0] = value, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(TestEnv.idleUntil(() -> chosen[0] == null, 5000));
    }

    @Test
    public void locationAnswersTheDevicePosition() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants both location permissions and enables GPS before the screen opens, so its
        // location requests are not refused.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager shadowLm = shadowOf(lm);
        shadowLm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        open(RetroUtil.inspectionList, false);

        call("app.getSingleLocation", null, "dscb0");
        fix(shadowLm);
        assertTrue(TestEnv.idleUntil(() -> js().startsWith("dscb0("), 20000));
        assertNear(js());

        // stopLocation answers synchronously with code 0.
        assertEquals(0, new JSONObject(call("app.stopLocation", null, null)).getInt("code"));
        call("app.getContinuousLocation", null, null);
        fix(shadowLm);
        // Continuous updates arrive as a pushed message with method onLocationChanged; a script
        // carrying 0.0,0.0 is skipped, so only a push with real coordinates passes.
        assertTrue(TestEnv.idleUntil(() -> js().contains("\"method\":\"onLocationChanged\"") && !js().contains("0.0,0.0"), 20000));
        assertNear(js());
        call("app.stopLocation", null, null);
        // Once stopped, the GPS provider must have no update listeners left.
        assertTrue(TestEnv.idleUntil(() -> shadowLm.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty(), 10000));
    }

    /** A GPS fix once AMap listens (its answer is shifted to GCJ-02 by a few hundred metres). */
    private void fix(ShadowLocationManager shadowLm) {
        // simulateLocation reaches only listeners already registered, so this waits for a GPS
        // listener first. The fix is then stamped with the current wall and elapsed-realtime
        // clocks.
        assertTrue(TestEnv.idleUntil(() -> !shadowLm.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty(), 10000));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(28.2282);
        location.setLongitude(112.9388);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowLm.simulateLocation(location);
    }

    private static void assertNear(String script) {
        // Takes the first "number,number" pair in the script. Each value may be up to 0.01 degrees
        // off, so a latitude between 28.2182 and 28.2382 passes, which leaves room for the
        // coordinate shift.
        Matcher m = Pattern.compile("(-?\\d+\\.\\d+),(-?\\d+\\.\\d+)").matcher(script);
        assertTrue(script, m.find());
        assertEquals(28.2282, Double.parseDouble(m.group(1)), 0.01);
        assertEquals(112.9388, Double.parseDouble(m.group(2)), 0.01);
    }

    @Test
    public void scanAnswersTheCodeOrABlank() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        open(RetroUtil.thingBind, false);
        call("app.jsGetScanResult", null, "dscb0");
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WebViewLocationAndNfcActivity.REQUEST_SCAN_CODE, scan.requestCode);
        // A scan result carrying "THING-0042" under SCAN_RESULT becomes the callback's data
        // unchanged.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", new HmsScan("THING-0042")));
        assertEquals("dscb0({\"code\":0,\"data\":\"THING-0042\"}.data);delete window.dscb0;", js());

        call("app.jsGetScanResult", null, "dscb1");
        scan = shadowOf(activity).getNextStartedActivityForResult();
        // A result intent with no scan makes the answer a single space and shows the
        // unrecognized-scan toast.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent());
        assertEquals("dscb1({\"code\":0,\"data\":\" \"}.data);delete window.dscb1;", js());
        assertEquals(activity.getString(R.string.scan_unrecognized), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nfcTagIdGoesToThePageAndTheClipboard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The NFC feature and the adapter must both be on before open, so the withNfc screen can
        // register itself with the adapter, which the next assertion checks.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        open(RetroUtil.nfcTest, true);
        assertEquals(activity, shadowOf(NfcAdapter.getDefaultAdapter(app)).getEnabledActivity());

        // The tag id bytes 0x04, 0xA2, 0x3B, 0x7F reach the page and the clipboard as upper-case
        // hex with two digits per byte, "04A23B7F", keeping the leading zero.
        controller.newIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_ID, new byte[]{0x04, (byte) 0xA2, 0x3B, 0x7F}));
        // The id is pushed through window._handleMessageFromNative as a message with method nfcId.
        assertTrue(js(), js().startsWith("window._handleMessageFromNative("));
        assertTrue(js(), js().contains("\"method\":\"nfcId\"") && js().contains("04A23B7F"));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("04A23B7F", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
