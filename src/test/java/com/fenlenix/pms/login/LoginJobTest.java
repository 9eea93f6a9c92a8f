/*
 * Robolectric tests that drive the login screen against a stub server, which is started once for
 * the class. Each test fills the name and password fields, sets the remember checkbox and taps the
 * login button, then checks what the login leaves behind. A success shows as the activity
 * finishing and a MainActivity launch, with values stored in SpUtils, MyCache and the "userInfo"
 * preferences. A refusal shows as the latest toast, a hidden progress view and unchanged stored
 * values. The last test depends on values saved by a remembered login still being there when a
 * second LoginActivity is built in the same test.
 */
package com.fenlenix.pms.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fenlenix.pms.R;
import com.fenlenix.pms.TestEnv;
import com.fenlenix.pms.activity.LoginActivity;
import com.fenlenix.pms.activity.MainActivity;
import com.fenlenix.pms.util.MyCache;
import com.fenlenix.pms.util.SpUtils;
import com.fenlenix.pms.util.TopConstantUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Issue 6: logging in against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    /**
     * Runs once before any test, so every test in the class talks to the same stub server.
     */
    @BeforeClass
    public static void server() {
        TestEnv.startServer();
    }

    /**
     * Each call builds a new activity that is fully created, started and resumed, so a second call
     * does not reuse the first screen. It returns right after the click, before any server reply
     * arrives, so callers must idle to see the outcome.
     */
    private static LoginActivity typeAndTap(String name, String pwd, boolean remember) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_name_et)).setText(name);
        ((EditText) activity.findViewById(R.id.login_password_et)).setText(pwd);
        ((CheckBox) activity.findViewById(R.id.login_auto_cb)).setChecked(remember);
        // The click runs the field checks and, only if they pass, sends the login request.
        activity.findViewById(R.id.login_btn).performClick();
        return activity;
    }

    private static void assertMainScreenOpened(LoginActivity activity) {
        // getNextStartedActivity takes the recorded intent off the queue. If nothing was started
        // it returns null, and getComponent then fails the test with an exception rather than an
        // assertion message.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void loginSavesTokenPermissionsAndUserThenOpensMainScreen() {
        LoginActivity activity = typeAndTap("admin", "123456", false);
        // A successful login ends by finishing the activity, so the test waits up to 10000 ms for
        // isFinishing.
        assertTrue(TestEnv.idleUntil(activity::isFinishing, 10000));

        // The stored token must be "Bearer " followed only by word characters, for example "Bearer
        // abc123".
        assertTrue(SpUtils.get("Authorization", "").matches("Bearer \\w+"));
        assertEquals("2", SpUtils.get("powerFailureManage", ""));
        assertEquals("PMS001", MyCache.getInstance().getString(TopConstantUtil.CODE));
        assertEquals("运维中心/变电运维一班", MyCache.getInstance().getString(TopConstantUtil.DISPDEPTID));
        // MyCache holds the password exactly as it was typed.
        assertEquals("123456", MyCache.getInstance().getString("password"));
        SharedPreferences userInfo = activity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        assertEquals("admin", userInfo.getString("loginName", ""));
        assertEquals("1", userInfo.getString("userId", ""));
        // Only checks that some uuid was stored, because its value is not fixed.
        assertFalse(userInfo.getString("uuid", "").isEmpty());
        assertMainScreenOpened(activity);
        // "remember" not ticked: the name is kept, no password and no auto-login
        assertEquals("admin", SpUtils.get("loginName", ""));
        assertEquals("", SpUtils.get("encryptPassword", ""));
        assertFalse(SpUtils.get("autoLogin", false));
    }

    @Test
    public void emptyFieldIsRefusedWithoutRequest() {
        LoginActivity activity = typeAndTap("admin", "", false);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // Uses a second activity with the name empty, so the latest toast must now be the
        // user-name prompt.
        typeAndTap("", "123456", false);
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        // a request sent anyway would end in the server's message
        TestEnv.idleUntil(() -> false, 1000);
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        // Checks the first activity, the one with the empty password.
        assertFalse(activity.isFinishing());
        assertEquals(View.GONE, activity.findViewById(R.id.login_progress_ll).getVisibility());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() {
        // Remember is ticked here, so the later autoLogin check shows that a failed login does not
        // turn it on.
        LoginActivity activity = typeAndTap("admin", "wrong", true);
        assertTrue(TestEnv.idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(activity.isFinishing());
        assertEquals(View.GONE, activity.findViewById(R.id.login_progress_ll).getVisibility());
        // No screen may be started after a refused login.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", SpUtils.get("Authorization", ""));
        assertFalse(SpUtils.get("autoLogin", false));
    }

    @Test
    public void rememberedLoginLogsInByItselfOnNextStart() {
        LoginActivity first = typeAndTap("worker", "123456", true);
        // The first login ticks remember, so it must store autoLogin as true.
        assertTrue(TestEnv.idleUntil(first::isFinishing, 10000));
        assertTrue(SpUtils.get("autoLogin", false));
        assertMainScreenOpened(first);
        // Removes the token so that the token checked later can only come from the second,
        // automatic login.
        SpUtils.remove("Authorization");

        // Nothing is typed or tapped; building the activity alone has to start the saved login.
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(TestEnv.idleUntil(next::isFinishing, 10000));
        // The name field is filled from the saved login name.
        assertEquals("worker", ((EditText) next.findViewById(R.id.login_name_et)).getText().toString());
        assertTrue(SpUtils.get("Authorization", "").startsWith("Bearer "));
        // "PMS002" belongs to worker rather than admin, which shows the cache was refilled by this
        // login.
        assertEquals("PMS002", MyCache.getInstance().getString(TopConstantUtil.CODE));
        assertMainScreenOpened(next);
    }
}
