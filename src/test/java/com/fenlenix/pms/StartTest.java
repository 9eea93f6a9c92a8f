/*
 * A Robolectric test that starts the stub server and checks that MyApp is the running application
 * with its crash handler installed. It then follows the manifest's launch intent to the first
 * activity and asserts that it starts LoginActivity. The login screen is built, given 300 ms of
 * main-looper time, laid out at 480x800 and drawn into target/start.png.
 */
package com.fenlenix.pms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.fenlenix.pms.activity.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the manifest's launcher ends on the login screen with MyApp set up. Also the
 * README's start command: it writes what the screen shows to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @BeforeClass
    public static void server() {
        // Runs before MyApp starts so the app reads the stub server's address.
        TestEnv.startServer();
    }

    @Test
    public void launcherOpensLogin() throws Exception {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        assertSame(app, MyApp.instance());
        // The default uncaught-exception handler is compared by class name with MyApp's nested
        // CrashHandler.
        assertEquals(MyApp.class.getName() + "$CrashHandler", Thread.getDefaultUncaughtExceptionHandler().getClass().getName());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        // setup() takes the launcher through create, start and resume, so the screen it starts
        // next is already recorded.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // The condition never holds, so this just runs the main looper for the full 300 ms.
        TestEnv.idleUntil(() -> false, 300);
        View root = login.getWindow().getDecorView();
        // Measured and laid out by hand at a fixed 480x800 so the drawing matches the bitmap size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File("target", "start.png"))) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
