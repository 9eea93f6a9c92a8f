/*
 * Robolectric tests for the Me tab: profile fields and version, the about page, quit versus switch
 * account, and clearing the cache. open logs in as admin, builds MainActivity and keeps the
 * MineFragment's view in mine. saveLogin writes a fixed set of remembered-login values, and the
 * assertions then check whether each was kept or removed. confirmRow taps a row, accepts the exit
 * confirmation, and expects LoginActivity to start while main finishes.
 */
package com.fenlenix.pms.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenlenix.pms.R;
import com.fenlenix.pms.TestEnv;
import com.fenlenix.pms.activity.AboutActivity;
import com.fenlenix.pms.activity.LoginActivity;
import com.fenlenix.pms.activity.MainActivity;
import com.fenlenix.pms.fragment.MineFragment;
import com.fenlenix.pms.util.SpUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 9: the Me tab (profile, about, quit, switch account, clear cache). */
@RunWith(RobolectricTestRunner.class)
public class MineJobTest {
    private MainActivity main;
    private View mine;

    @BeforeClass
    public static void server() {
        TestEnv.startServer();
    }

    @Test
    public void profileAboutQuitAndSwitchAccount() {
        open();
        // texts and ids are paired by index. Each view must show its label with the profile value,
        // and the version row must read "版本号:1.3.3".
        String[] texts = {"张伟", "PMS001", "联系电话：13800000001", "员工邮箱：zhangwei@example.com",
                "所在部门：运维中心/变电运维一班", "职级：高级工程师", "版本号:1.3.3"};
        int[] ids = {R.id.username, R.id.usercode, R.id.user_phone, R.id.user_email, R.id.work_dept,
                R.id.stafflevel, R.id.tv_version};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(texts[i], ((TextView) mine.findViewById(ids[i])).getText().toString());
        }

        tap(mine.findViewById(R.id.ll_about));
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("about", about.getStringExtra("fromPage"));
        // Builds AboutActivity with the captured intent, so it receives the fromPage extra.
        AboutActivity aboutActivity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("版本号:1.3.3", ((TextView) aboutActivity.findViewById(R.id.about_version)).getText().toString());

        // quit keeps the saved login, switching account forgets it
        saveLogin();
        confirmRow(R.id.click_quite);
        assertTrue(SpUtils.contains("loginName"));
        assertTrue(SpUtils.get("autoLogin", false));
        // A new screen is built because the previous main has finished and mine still points at
        // its view.
        open();
        saveLogin();
        confirmRow(R.id.click_exit);
        // Switching account removes the login name, the role modules and auto-login.
        assertFalse(SpUtils.contains("loginName"));
        assertFalse(SpUtils.contains("roleModules"));
        assertFalse(SpUtils.get("autoLogin", false));
    }

    @Test
    public void clearCacheKeepsLoginData() throws Exception {
        open();
        saveLogin();
        // A "JSFILE" entry that clearing the cache must remove.
        SpUtils.save("JSFILE7", "/storage/a.pdf");
        String token = SpUtils.get("Authorization", "");
        // Three empty files: one under external storage, one in the web cache directory and one in
        // Glide's disk cache, so every cleanup target has something to delete.
        File tops = touch(new File(Environment.getExternalStorageDirectory(), "tops/a.pdf"));
        File web = touch(new File(main.getCacheDir(), "cache_path_name/page.html"));
        File glide = touch(new File(main.getCacheDir(), "image_manager_disk_cache/img.0"));

        tap(mine.findViewById(R.id.click_clear_catch));
        // This dialog is a support AlertDialog, while the exit dialog in confirmRow is a platform
        // one.
        tap(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
        // The whole "tops" directory is removed, not just the file.
        assertFalse(tops.getParentFile().exists());
        assertFalse(web.exists());
        // The Glide file is removed asynchronously, so the test polls for up to 5000 ms.
        assertTrue(TestEnv.idleUntil(() -> !glide.exists(), 5000));
        assertFalse(SpUtils.contains("JSFILE7"));
        // The remembered login and the token must survive clearing the cache.
        assertEquals("admin", SpUtils.get("loginName", ""));
        assertEquals("secret", SpUtils.get("encryptPassword", ""));
        assertEquals("r1", SpUtils.get("roleModules", ""));
        assertTrue(SpUtils.get("autoLogin", false));
        assertEquals(token, SpUtils.get("Authorization", ""));
        // Shuts down Glide's singleton so it does not carry over into later tests.
        Glide.tearDown();
    }

    /**
     * Does not wait for the fragment; if no MineFragment is found, mine keeps its previous value.
     */
    private void open() {
        TestEnv.loginAs("admin", "123456");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MineFragment) {
                mine = fragment.getView();
            }
        }
    }

    private static void saveLogin() {
        SpUtils.save("loginName", "admin");
        SpUtils.save("encryptPassword", "secret");
        SpUtils.save("autoLogin", true);
        SpUtils.save("roleModules", "r1");
    }

    /** Taps the row, confirms "确定要退出吗？" and expects the login screen. */
    private void confirmRow(int row) {
        tap(mine.findViewById(row));
        // The exit confirmation is a platform AlertDialog, so it is found through
        // ShadowAlertDialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出吗？", shadowOf(dialog).getMessage().toString());
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Both exit paths must finish main as well as start the login screen.
        assertTrue(main.isFinishing());
    }

    /** Clicks, then runs what the click posted (dialog buttons, ButterKnife's click debouncing). */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Creates any missing parent directories and an empty file, then returns the file so the test
     * can check it later.
     */
    private static File touch(File file) throws Exception {
        file.getParentFile().mkdirs();
        new FileOutputStream(file).close();
        return file;
    }
}
