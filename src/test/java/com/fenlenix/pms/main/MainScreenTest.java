/*
 * Robolectric tests for the main screen after a login against the stub server. They cover tab
 * switching, the Home tab's module buttons and permission-dependent slots, the approvals badge,
 * scanning, leaving with a double back press, the message badge broadcast, and the two menu-grid
 * fragments shown in a bare host activity. openMain logs in through TestEnv, builds MainActivity
 * and waits until its HomeFragment has a view, and most tests start there. A scan is simulated by
 * answering two nested startActivityForResult calls in turn, and private fields such as badges are
 * read by reflection through field.
 */
package com.fenlenix.pms.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xiaojin20135.basemodule.activity.BaseActivity;
import com.fenlenix.pms.R;
import com.fenlenix.pms.RetroUtil;
import com.fenlenix.pms.TestEnv;
import com.fenlenix.pms.activity.H5WebViewActivity;
import com.fenlenix.pms.activity.HatScanActivity;
import com.fenlenix.pms.activity.MainActivity;
import com.fenlenix.pms.activity.WebViewLocationAndNfcActivity;
import com.fenlenix.pms.adapter.MyMenuItemAdapter;
import com.fenlenix.pms.fragment.HomeFragment;
import com.fenlenix.pms.fragment.MyMainMenuItemFragment;
import com.fenlenix.pms.fragment.MyOaMenuItemFragment;
import com.huawei.hms.hmsscankit.ScanKitActivity;
import com.huawei.hms.ml.scan.HmsScan;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import q.rorbin.badgeview.Badge;

/** Issue 7: the main screen, the Home tab and the menu-grid fragments. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Starts the shared stub server once for the whole class.
     */
    @BeforeClass
    public static void server() {
        TestEnv.startServer();
    }

    @Test
    public void tabsSwitchPageAndTitle() {
        MainActivity main = openMain("admin");
        ViewGroup tabs = main.findViewById(R.id.home_tab);
        TextView title = main.findViewById(R.id.title);
        View readAll = main.findViewById(R.id.tv_setting);
        // titles and pages are paired by index: tab child 1 shows "消息", child 2 shows "我", and
        // child 0 shows "首页". Page 0 is visited last.
        String[] titles = {"消息", "我", "首页"};
        int[] pages = {1, 2, 0};
        for (int i = 0; i < pages.length; i++) {
            tabs.getChildAt(pages[i]).performClick();
            // Runs the work the click posted before the page and title are checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(pages[i], main.homeVp.getCurrentItem());
            assertEquals(titles[i], title.getText().toString());
            // The read-all toolbar button is visible only on page 1.
            assertEquals(pages[i] == 1 ? View.VISIBLE : View.GONE, readAll.getVisibility());
        }
    }

    @Test
    public void homeModulesOpenTheirPages() {
        MainActivity main = openMain("admin");
        // Each row holds a view id, the path expected after RetroUtil.INSPECT, and the expected
        // withNfc flag.
        Object[][] modules = {
                {R.id.iv_apc, RetroUtil.apc, false}, {R.id.iv_inspect_tasks, RetroUtil.inspectionList, true},
                {R.id.iv_my_tasks, RetroUtil.mineList, true}, {R.id.iv_history_tasks, RetroUtil.historyList, true},
                {R.id.iv_retroactively_sign, RetroUtil.nfcTest, true},
                {R.id.iv_retroactively_device_info, RetroUtil.deviceInfo, true},
                {R.id.iv_report_form, RetroUtil.reportForm, false},
                {R.id.ll_power_outages, RetroUtil.powerOutagesOrder, false},
                {R.id.ll_access, RetroUtil.accessRegistration, true}, {R.id.ll_fault, RetroUtil.faultManagement, false},
                {R.id.ll_thing_info_user_apply, RetroUtil.thingBind, false},
                {R.id.ll_thing_info_user_return, RetroUtil.thingUnbind, false}};
        for (Object[] module : modules) {
            main.findViewById((int) module[0]).performClick();
            Intent web = shadowOf(main).getNextStartedActivity();
            assertEquals(WebViewLocationAndNfcActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(RetroUtil.INSPECT + module[1], web.getStringExtra("url"));
            // The default passed is the opposite of the expected value, so a missing extra fails.
            // For example, an expected true is read with a default of false.
            assertEquals(module[2], web.getBooleanExtra("withNfc", !(boolean) module[2]));
        }
    }

    /** Enabled modules fill the slots in order, whatever their own slot, each with its own page; "2" alone enables. */
    @Test
    public void permissionsFillSlotsInOrder() {
        // repair has only fault management enabled, and that module moves into the first slot,
        // ll_power_outages, with the fault label and drawable.
        MainActivity repair = openMain("repair");
        LinearLayout first = repair.findViewById(R.id.ll_power_outages);
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals("故障管理", ((TextView) first.getChildAt(1)).getText().toString());
        // getCreatedFromResId shows which drawable resource the image was loaded from.
        assertEquals(R.drawable.fault, shadowOf(((ImageView) first.getChildAt(0)).getDrawable()).getCreatedFromResId());
        assertVisible(repair, View.GONE, R.id.ll_access, R.id.ll_fault, R.id.ll_thing_info_apply, R.id.ll_thing_info_return);
        first.performClick();
        Intent web = shadowOf(repair).getNextStartedActivity();
        assertEquals(RetroUtil.INSPECT + RetroUtil.faultManagement, web.getStringExtra("url"));
        // A default of true means a missing extra cannot pass as false.
        assertFalse(web.getBooleanExtra("withNfc", true));

        MainActivity admin = openMain("admin");
        // With all three modules enabled, admin's slots show them in slot order.
        String[] names = {"停电申请单", "准入管理", "故障管理"};
        int[] slots = {R.id.ll_power_outages, R.id.ll_access, R.id.ll_fault};
        for (int i = 0; i < slots.length; i++) {
            LinearLayout slot = admin.findViewById(slots[i]);
            assertEquals(View.VISIBLE, slot.getVisibility());
            assertEquals(names[i], ((TextView) slot.getChildAt(1)).getText().toString());
        }
        assertVisible(admin, View.VISIBLE, R.id.ll_thing_info_apply, R.id.ll_thing_info_return);

        MainActivity worker = openMain("worker");
        // worker has none of these modules enabled, so every slot is hidden.
        assertVisible(worker, View.GONE, R.id.ll_power_outages, R.id.ll_access, R.id.ll_fault,
                R.id.ll_thing_info_apply, R.id.ll_thing_info_return);
    }

    /** admin: PMS_WORK_BILL 2, PMS_OPERATE_BILL 1, PMS_POWER_FAILURE_APPLY 1 pending; PMS_PURCHASE_APPLY isn't counted. */
    @Test
    public void apcBadgeSumsPendingApprovalsOfListedCodes() {
        MainActivity main = openMain("admin");
        Badge apc = field(home(main), "apcBadge");
        // Per the comment above, admin's expected total is 2 + 1 + 1 = 4. The badge is filled from
        // a server reply, so the test polls for it.
        assertTrue(TestEnv.idleUntil(() -> apc.getBadgeNumber() == 4, 10000));
    }

    @Test
    public void scansOpenTheThingPage() {
        // Camera permission is granted first, so tapping a scan button goes straight to the scan
        // screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = openMain("admin");
        Object[][] scans = {{"apply", R.id.ll_thing_info_apply}, {"return", R.id.ll_thing_info_return},
                {"detail", R.id.iv_thing_info_detail}};
        for (Object[] scan : scans) {
            // The scanned value has spaces around it, and the expected url has "T-1001" with no
            // spaces, so the value must be trimmed.
            scan(main, (int) scan[1], new Intent().putExtra("SCAN_RESULT", new HmsScan(" T-1001 ")));
            Intent thing = shadowOf(main).getNextStartedActivity();
            assertEquals(H5WebViewActivity.class.getName(), thing.getComponent().getClassName());
            // The type parameter comes from the button that was tapped: apply, return or detail.
            assertEquals(RetroUtil.INSPECT + RetroUtil.thingInfo + "?type=" + scan[0] + "&thingNo=T-1001",
                    thing.getStringExtra("url"));
        }
        // A result with no SCAN_RESULT extra must open nothing and show the unrecognized-scan
        // toast.
        scan(main, R.id.iv_thing_info_detail, new Intent());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.scan_unrecognized), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backTwiceWithinTwoSecondsCloses() {
        MainActivity main = openMain("admin");
        String tip = main.getString(R.string.back_pressed_tip);
        main.onBackPressed();
        assertEquals(tip, ShadowToast.getTextOfLatestToast());
        // Moving the clock forward 2100 ms leaves the two-second window, so the next press counts
        // as a first press again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // Clears the toasts so the next assertion can only pass on a newly shown tip.
        ShadowToast.reset();
        main.onBackPressed();
        assertEquals(tip, ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A second press inside the window finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** Once the Messages tab has sent its unread count (admin: 12), a MESSAGE broadcast sets the badge; other codes don't. */
    @Test
    public void messageBroadcastSetsMessagesBadge() {
        MainActivity main = openMain("admin");
        Badge badge = field(main, "messageBadge");
        // The badge can only react after the Messages tab has reported admin's 12 unread messages.
        assertTrue(TestEnv.idleUntil(() -> badge.getBadgeNumber() == 12, 10000));
        // MESSAGE carries 7 and NOTICE carries 3. A final badge of 7 shows that the later NOTICE
        // broadcast did not change it.
        Object[][] broadcasts = {{"MESSAGE", 7}, {"NOTICE", 3}};
        for (Object[] broadcast : broadcasts) {
            Bundle extras = new Bundle();
            extras.putString("code", (String) broadcast[0]);
            extras.putInt("count", (int) broadcast[1]);
            LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("fenlenix.topprosys.updateData").putExtras(extras));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(7, badge.getBadgeNumber());
    }

    @Test
    public void menuGridShowsCountsAndPassesTaps() {
        // Collects every position the grid passes to its tap listener.
        List<Integer> taps = new ArrayList<>();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        MyOaMenuItemFragment grid = MyOaMenuItemFragment.getInstance(host, menu(), taps::add);
        RecyclerView list = show(host, grid);
        // The counts 3, "5" and null should appear as badges 3, 5 and 0. So a string count is read
        // as a number and a null count as zero.
        int[] badges = {3, 5, 0};
        for (int i = 0; i < badges.length; i++) {
            Object holder = list.findViewHolderForAdapterPosition(i);
            assertEquals("项" + i, ((TextView) list.getChildAt(i).findViewById(R.id.item_title_TV)).getText().toString());
            // badge is a private field of the view holder, so it is read by reflection.
            assertEquals(badges[i], ((Badge) field(holder, "badge")).getBadgeNumber());
        }
        list.getChildAt(1).performClick();
        assertEquals(1, (int) taps.get(0));
    }

    @Test
    public void mainMenuGridShowsBannerAndAsksForCounts() {
        List<Integer> taps = new ArrayList<>();
        // A one-element array lets the lambda increment a counter that the test can read
        // afterward.
        int[] updates = {0};
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        MyMainMenuItemFragment grid = MyMainMenuItemFragment.getInstance(host, menu(), taps::add, () -> updates[0]++);
        RecyclerView list = show(host, grid);
        assertEquals(View.VISIBLE, grid.getView().findViewById(R.id.banner).getVisibility());
        // Showing the grid must ask for counts exactly once.
        assertEquals(1, updates[0]);
        list.getChildAt(2).performClick();
        assertEquals(2, (int) taps.get(0));
    }

    /** A screen that shows a menu grid, as README's example does. */
    public static class Host extends BaseActivity {
        @Override
        protected int getLayoutId() {
            return R.layout.base_toolbar_activity;
        }

        @Override
        protected void initView() {
        }

        @Override
        protected void initEvents() {
        }

        @Override
        protected void loadData() {
        }
    }

    /**
     * Builds three items with the same image, titles "项0" to "项2", and counts of mixed types: an
     * Integer, a String and null.
     */
    private static List<Map<String, Object>> menu() {
        Object[] counts = {3, "5", null};
        List<Map<String, Object>> datas = new ArrayList<>();
        for (int i = 0; i < counts.length; i++) {
            Map<String, Object> item = new HashMap<>();
            item.put(MyMenuItemAdapter.IMAGE, R.drawable.fault);
            item.put(MyMenuItemAdapter.TITLE, "项" + i);
            item.put(MyMenuItemAdapter.COUNT, counts[i]);
            datas.add(item);
        }
        return datas;
    }

    /**
     * Both grid fragments are passed in here. commitNow attaches the grid synchronously, so its
     * view exists at once. The method then waits until all three items are laid out.
     */
    private static RecyclerView show(Host host, MyOaMenuItemFragment grid) {
        host.getSupportFragmentManager().beginTransaction().add(R.id.base_content, grid).commitNow();
        RecyclerView list = grid.getView().findViewById(R.id.menu_item_RV);
        assertTrue(TestEnv.idleUntil(() -> list.getChildCount() == 3, 5000));
        return list;
    }

    /** Taps the button, then answers the permission-checked scan screen with result. */
    private static void scan(MainActivity main, int button, Intent result) {
        main.findViewById(button).performClick();
        // The tap must start HatScanActivity for a result.
        ShadowActivity.IntentForResult forHat = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(HatScanActivity.class.getName(), forHat.intent.getComponent().getClassName());
        // Builds HatScanActivity with the intent it was started with, and it in turn must start
        // the ScanKit screen for a result.
        HatScanActivity hat = Robolectric.buildActivity(HatScanActivity.class, forHat.intent).setup().get();
        ShadowActivity.IntentForResult forScan = shadowOf(hat).getNextStartedActivityForResult();
        assertEquals(ScanKitActivity.class.getName(), forScan.intent.getComponent().getClassName());
        // Passes the given scan result to HatScanActivity, which must then finish.
        shadowOf(hat).receiveResult(forScan.intent, Activity.RESULT_OK, result);
        assertTrue(hat.isFinishing());
        // Clears the intents started so far, so only what main starts after receiving the result
        // is seen by the caller's getNextStartedActivity.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Sends HatScanActivity's result code and intent back to main, as if that screen had
        // returned.
        shadowOf(main).receiveResult(forHat.intent, shadowOf(hat).getResultCode(), shadowOf(hat).getResultIntent());
    }

    private static MainActivity openMain(String user) {
        TestEnv.loginAs(user, "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The HomeFragment and its view appear after setup, so openMain polls for up to 10000 ms.
        assertTrue(TestEnv.idleUntil(() -> home(main) != null && home(main).getView() != null, 10000));
        return main;
    }

    /**
     * Returns null while no HomeFragment has been added yet, and openMain's condition accepts that
     * and keeps waiting.
     */
    private static HomeFragment home(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                return (HomeFragment) fragment;
            }
        }
        return null;
    }

    private static void assertVisible(Activity activity, int visibility, int... ids) {
        for (int id : ids) {
            assertEquals(visibility, activity.findViewById(id).getVisibility());
        }
    }

    /**
     * ReflectionHelpers reads the private field, and the value is cast to whatever type the caller
     * assigns it to.
     */
    private static <T> T field(Object owner, String name) {
        return ReflectionHelpers.getField(owner, name);
    }
}
