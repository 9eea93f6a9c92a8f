/*
 * Robolectric tests of the update check, push-token registration and crash report, all run against
 * one stub server shared through TestEnv. Most tests log in as admin, launch MainActivity and then
 * idle until an observable effect appears: a dialog, a started intent, a log line, or a client id
 * stored on the server. The update test raises the version the server advertises, and the @After
 * method resets it so later tests see no update. The server-down test stops that shared server and
 * restarts it on the same port before returning.
 */
package com.fenlenix.pms.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AlertDialog;

import com.fenlenix.pms.BuildConfig;
import com.fenlenix.pms.MyApp;
import com.fenlenix.pms.RetroUtil;
import com.fenlenix.pms.TestEnv;
import com.fenlenix.pms.activity.MainActivity;
import com.fenlenix.pms.receiver.UpdateMessage;
import com.fenlenix.pms.server.StubServer;
import com.fenlenix.pms.util.SpUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Issue 12: the update check, push registration and the crash report. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePushCrashTest {

    /**
     * Runs once for the whole class, so every test reaches the same server instance through
     * TestEnv.server().
     */
    @BeforeClass
    public static void server() {
        TestEnv.startServer();
    }

    /**
     * Puts the advertised version back to the build's own code and name after each test, so a
     * version bumped by one test does not show an update prompt in the next.
     */
    @After
    public void version() {
        TestEnv.server().setVersion(BuildConfig.VERSION_CODE, BuildConfig.VERSION_NAME);
    }

    /**
     * True only when the most recently created dialog exists and is still on screen, so a
     * dismissed dialog counts as not shown.
     */
    private static boolean dialogShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    @Test
    public void newerVersionShowsDialogOnceThenDownloadsAndInstalls() throws Exception {
        // Advertises one code above the installed build, so isNewer(code + 1, code) holds and the
        // prompt must appear.
        TestEnv.server().setVersion(BuildConfig.VERSION_CODE + 1, "1.3.4");
        TestEnv.loginAs("admin", "123456");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(TestEnv.idleUntil(UpdatePushCrashTest::dialogShown, 10000));
        // A pause and resume must not prompt again; the wait's condition never holds, so it only
        // gives queued work time to run before the count is taken.
        controller.pause().resume();
        TestEnv.idleUntil(() -> false, 1500);
        // getShownDialogs lists every dialog shown so far, so a size of 1 proves the resume added
        // no second prompt.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // Lets the shadow package manager report that installs may be requested, so the install
        // step is not held back by that permission.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity activity = controller.get();
        // One-slot array so the lambda can keep what it finds; getNextStartedActivity removes each
        // intent it returns, so intents that are not VIEW are dropped and the first VIEW intent is
        // kept.
        Intent[] started = new Intent[1];
        assertTrue(TestEnv.idleUntil(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                started[0] = next;
            }
            return started[0] != null;
        }, 10000));
        assertEquals("application/vnd.android.package-archive", started[0].getType());
        File apk = new File(activity.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), UpdateChecker.apkFileName);
        // Only the lengths are compared: the APK saved in the app's external Downloads folder must
        // be as long as the server's file.
        assertEquals(new File("stubs/server/files/pms.apk").length(), apk.length());
    }

    @Test
    public void sameVersionShowsNothing() {
        TestEnv.loginAs("admin", "123456");
        Robolectric.buildActivity(MainActivity.class).setup();
        // With the server at the build's own version, the wait must run its full 2 s without any
        // dialog appearing.
        assertFalse(TestEnv.idleUntil(UpdatePushCrashTest::dialogShown, 2000));
        // the screen consumes an update message, so a later subscriber does not hear it
        Later later = new Later();
        EventBus.getDefault().register(later);
        // EventBus delivers on the posting thread by default, so heard has its final value as soon
        // as post returns and before unregister.
        EventBus.getDefault().post(new UpdateMessage());
        EventBus.getDefault().unregister(later);
        assertEquals(0, later.heard);
    }

    public static class Later {
        int heard;

        @Subscribe
        public void on(UpdateMessage message) {
            heard++;
        }
    }

    @Test
    public void serverDownReportsTheFailure() throws Exception {
        TestEnv.loginAs("admin", "123456");
        StubServer server = TestEnv.server();
        // Keeps the port so the finally block restarts the server at the same address that the
        // other tests use.
        int port = server.getPort();
        server.stop();
        try {
            ShadowLog.clear();
            Robolectric.buildActivity(MainActivity.class).setup();
            // ShadowLog was cleared just before, so only this launch's lines under the
            // UpdateChecker tag count, and one of them must carry the network error code.
            assertTrue(TestEnv.idleUntil(() -> ShadowLog.getLogsForTag("UpdateChecker").stream()
                    .anyMatch(log -> log.msg.contains("update check failed: " + UpdateChecker.MSG_NETWORK_ERROR)), 10000));
        } finally {
            // Restarting in finally brings the server back even when the assertion fails.
            server.start(port);
        }
    }

    @Test
    public void versionCompareAndBadAnswer() {
        // These three cases show the first argument must be strictly greater: 409 against 408 is
        // newer, while 408 and 407 are not.
        assertTrue(UpdateChecker.isNewer(409, 408));
        assertFalse(UpdateChecker.isNewer(408, 408));
        assertFalse(UpdateChecker.isNewer(407, 408));

        List<Integer> codes = new ArrayList<>();
        // Records each message's what code on the main looper, so the checker's answer is read as
        // the first recorded code.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                codes.add(msg.what);
            }
        };
        UpdateChecker checker = new UpdateChecker(Robolectric.buildActivity(Activity.class).setup().get(), handler);
        // Points the check at an inspection page instead of the update answer, so the checker must
        // report MSG_BAD_ANSWER.
        checker.setCheckUrl(RetroUtil.INSPECT + "apc");
        checker.checkUpdates();
        assertTrue(TestEnv.idleUntil(() -> !codes.isEmpty(), 10000));
        assertEquals(Integer.valueOf(UpdateChecker.MSG_BAD_ANSWER), codes.get(0));
    }

    @Test
    public void pushTokenReachesTheServerAfterLogin() {
        TestEnv.loginAs("admin", "123456");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits for the server to hold a client id for admin; that id must equal the locally
        // stored "token", which starts with "Android;".
        assertTrue(TestEnv.idleUntil(() -> TestEnv.server().getClientid("admin") != null, 10000));
        assertEquals(SpUtils.get("token", ""), TestEnv.server().getClientid("admin"));
        assertTrue(SpUtils.get("token", "").startsWith("Android;"));
    }

    @Test
    public void uncaughtExceptionLeavesCrashReport() throws Exception {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        // Throwing on a separate thread sends the exception to the default uncaught handler
        // without failing the test thread; join returns only after that handler has run on the
        // dying thread.
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        thread.start();
        thread.join();
        File report = new File(app.getExternalCacheDir(), "crash.txt");
        String text = new String(Files.readAllBytes(report.toPath()), StandardCharsets.UTF_8);
        assertTrue(text.contains("IllegalStateException: boom"));
        assertTrue(text.contains("APP_version:=1.3.3"));
    }
}
