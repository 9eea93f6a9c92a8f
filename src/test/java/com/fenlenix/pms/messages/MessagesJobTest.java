/*
 * Robolectric tests for the Messages tab inside MainActivity. They cover paging, unread-first
 * order, reading messages through their dialog, deleting with multi-select, the read and unread
 * filters, search, and read-all. open logs in, builds MainActivity, finds the
 * ToaContentRecycleFragment and waits for the first page, and it stores the screen in main and tab
 * for the helpers. rows returns the adapter's data list, so conditions polled with idleUntil see
 * changes as server replies arrive. row scrolls, measures and lays out the list so that the
 * requested view holder exists.
 */
package com.fenlenix.pms.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenlenix.pms.R;
import com.fenlenix.pms.RetroUtil;
import com.fenlenix.pms.TestEnv;
import com.fenlenix.pms.activity.H5WebViewActivity;
import com.fenlenix.pms.activity.MainActivity;
import com.fenlenix.pms.fragment.ToaContentRecycleFragment;
import com.yanzhenjie.recyclerview.swipe.SwipeAdapterWrapper;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;

import q.rorbin.badgeview.Badge;

/**
 * Issue 8: the Messages tab against the stub server. admin has 35 messages, 12 unread; worker 2.
 * The tests share the server: admin's data is changed only by the job test, worker's only by
 * readAll.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesJobTest {
    /**
     * Set by open and used by every helper, so a test must call open first.
     */
    private MainActivity main;
    private ToaContentRecycleFragment tab;

    @BeforeClass
    public static void server() {
        TestEnv.startServer();
    }

    @Test
    public void loadReadAndDelete() {
        open("admin");
        List<Map> rows = rows();
        // The first page holds 30 of admin's 35 messages.
        assertEquals(30, rows.size());
        // State 0 means unread and 9 means read. The order must not decrease, so unread rows come
        // first.
        assertEquals(0, state(rows.get(0)));
        assertEquals(9, state(rows.get(29)));
        for (int i = 1; i < rows.size(); i++) {
            assertTrue("unread first", state(rows.get(i - 1)) <= state(rows.get(i)));
        }
        Badge badge = field(main, "messageBadge");
        assertTrue(TestEnv.idleUntil(() -> badge.getBadgeNumber() == 12, 10000));
        // the end of the list loads page 2
        list().scrollBy(0, 100000);
        assertTrue(TestEnv.idleUntil(() -> rows().size() == 35, 10000));

        // an approval message: 查看详情 marks it read and opens its approval page
        int approval = find(1);
        tap(row(approval));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("工作票审批", text(dialog, R.id.message_title));
        assertEquals("工作票 WB-501 等待您审批", text(dialog, R.id.message_txt));
        View details = dialog.findViewById(R.id.message_approve_progress_btn);
        assertEquals(View.VISIBLE, details.getVisibility());
        tap(details);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(H5WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(RetroUtil.INSPECT + RetroUtil.WorkBillApprovalDetail + "?id=501&sourceId=0&needApprove=false",
                page.getStringExtra("url"));
        // The row is looked up by id again, because the reload after marking it read can move it.
        // The badge drops from 12 to 11.
        assertTrue(TestEnv.idleUntil(() -> badge.getBadgeNumber() == 11 && state(rows().get(find(1))) == 9, 10000));

        // a notice in HTML: no 查看详情, 知道了 marks it read
        tap(row(find(3)));
        dialog = ShadowDialog.getLatestDialog();
        // The text rendered from HTML is compared after trimming.
        assertEquals("5月6日 10kV 一号线 计划停电检修", text(dialog, R.id.message_txt).trim());
        assertEquals(View.GONE, dialog.findViewById(R.id.message_approve_progress_btn).getVisibility());
        tap(dialog.findViewById(R.id.message_known_btn));
        // The second read lowers the badge from 11 to 10.
        assertTrue(TestEnv.idleUntil(() -> badge.getBadgeNumber() == 10 && state(rows().get(find(3))) == 9, 10000));

        // long-press, tick the first row, OK, confirm: deleted on the server
        long first = id(rows().get(0));
        row(0).performLongClick();
        // Runs the posted rebind so the rows show their checkboxes before one is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        // In multi-select mode a tap ticks the row, which sets isCheck to "1".
        tap(row(0));
        assertEquals("1", rows().get(0).get("isCheck"));
        tap(tab.getView().findViewById(R.id.message_check_ok));
        confirm();
        // One of 35 is deleted, leaving 34. The list reloads its first page of 30, and the deleted
        // id must not be among them.
        assertTrue(TestEnv.idleUntil(() -> rows().size() == 30 && find(first) == -1, 10000));
        assertEquals(View.GONE, tab.getView().findViewById(R.id.multi_ll).getVisibility());
    }

    @Test
    public void radioButtonsFilterUnreadAndRead() {
        open("admin");
        // buttons and states are paired: the unread button expects state 0, and the read button
        // expects state 9.
        int[] buttons = {R.id.search_wd, R.id.search_yd};
        int[] states = {0, 9};
        for (int i = 0; i < buttons.length; i++) {
            tap(tab.getView().findViewById(buttons[i]));
            // Copied into a local variable so the lambda can use it.
            int state = states[i];
            // The non-empty check is needed because allInState returns true for an empty list.
            assertTrue(TestEnv.idleUntil(() -> !rows().isEmpty() && allInState(state), 10000));
        }
        tap(tab.getView().findViewById(R.id.search_all));
        // Going back to all must show at least one unread row again.
        assertTrue(TestEnv.idleUntil(() -> !allInState(9), 10000));
    }

    @Test
    public void searchFiltersByContent() {
        open("admin");
        // The search view is shown only after this button is tapped.
        tap(tab.getView().findViewById(R.id.search_show));
        SearchView search = tab.getView().findViewById(R.id.plan_search_view);
        assertEquals(View.VISIBLE, search.getVisibility());
        // Passing true submits the query, which starts the search.
        search.setQuery("号的巡检任务", true);
        // The phrase matches a full page of 30 rows, and each row's content must contain it.
        assertTrue(TestEnv.idleUntil(() -> rows().size() == 30 && allContain("号的巡检任务"), 10000));
        search.setQuery("10kV", true);
        assertTrue(TestEnv.idleUntil(() -> rows().size() == 1, 10000));
        assertEquals("停电通知", rows().get(0).get("subject"));
    }

    /** OK with nothing ticked warns; select all ticks every row; cancel unticks and hides the boxes. */
    @Test
    public void multiSelectNothingTickedSelectAllAndCancel() {
        open("admin");
        View boxes = tab.getView().findViewById(R.id.multi_ll);
        View all = tab.getView().findViewById(R.id.message_check_all);
        // The boxes and the select-all control become visible right away, but the rows' checkboxes
        // appear only after the posted rebind, hence the idle below.
        row(0).performLongClick();
        assertEquals(View.VISIBLE, boxes.getVisibility());
        assertEquals(View.VISIBLE, all.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.select_checkbox).getVisibility());

        tap(tab.getView().findViewById(R.id.message_check_ok));
        // With nothing ticked, OK shows a dialog with this text instead of deleting anything.
        assertEquals("请选择至少一条消息", text(ShadowDialog.getLatestDialog(), android.R.id.message));

        tap(all);
        for (Map row : rows()) {
            assertEquals("1", row.get("isCheck"));
        }
        // Cancel must hide both controls and reset every row's isCheck to "0".
        tap(tab.getView().findViewById(R.id.message_check_cancle));
        assertEquals(View.GONE, boxes.getVisibility());
        assertEquals(View.GONE, all.getVisibility());
        for (Map row : rows()) {
            assertEquals("0", row.get("isCheck"));
        }
    }

    /** 全读 on the toolbar, confirmed, marks all read. */
    @Test
    public void readAllFromToolbar() {
        open("worker");
        // worker has 2 messages, and at least one is unread before read-all.
        assertTrue(TestEnv.idleUntil(() -> rows().size() == 2 && !allInState(9), 10000));
        tap(main.findViewById(R.id.tv_setting));
        confirm();
        assertTrue(TestEnv.idleUntil(() -> rows().size() == 2 && allInState(9), 10000));
    }

    /**
     * tab is reset first, so a screen without this fragment leaves it null and the helpers fail.
     */
    private void open(String user) {
        TestEnv.loginAs(user, "123456");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ToaContentRecycleFragment) {
                tab = (ToaContentRecycleFragment) fragment;
            }
        }
        assertTrue(TestEnv.idleUntil(() -> !rows().isEmpty(), 10000));
    }

    private RecyclerView list() {
        return tab.getView().findViewById(R.id.base_rv_list);
    }

    @SuppressWarnings("unchecked")
    private List<Map> rows() {
        // Unwraps the swipe wrapper to reach the BaseQuickAdapter and returns its data list.
        return ((BaseQuickAdapter<Map, ?>) ((SwipeAdapterWrapper) list().getAdapter()).getOriginAdapter()).getData();
    }

    private View row(int position) {
        RecyclerView list = list();
        list.scrollToPosition(position);
        // Measures the list at exactly 480 × 800 and lays it out, so the view holder for the
        // scrolled-to position is created. Without this, findViewHolderForAdapterPosition can
        // return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns -1 when no loaded row has that id.
     */
    private int find(long id) {
        List<Map> rows = rows();
        for (int i = 0; i < rows.size(); i++) {
            if (id(rows.get(i)) == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns true for an empty list.
     */
    private boolean allInState(int state) {
        for (Map row : rows()) {
            if (state(row) != state) {
                return false;
            }
        }
        return true;
    }

    private boolean allContain(String text) {
        for (Map row : rows()) {
            if (!row.get("content").toString().contains(text)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Taps the positive button of the most recent dialog, which must be a support AlertDialog.
     */
    private static void confirm() {
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Clicks, then runs what the click posted (dialog buttons, ButterKnife's click debouncing). */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Goes through Number so the check works whatever numeric type the row holds.
     */
    private static int state(Map row) {
        return ((Number) row.get("state")).intValue();
    }

    private static long id(Map row) {
        return ((Number) row.get("id")).longValue();
    }

    private static <T> T field(Object owner, String name) {
        return ReflectionHelpers.getField(owner, name);
    }
}
