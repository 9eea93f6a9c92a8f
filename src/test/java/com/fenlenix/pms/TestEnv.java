package com.fenlenix.pms;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.fenlenix.pms.activity.LoginActivity;

import com.fenlenix.pms.server.StubServer;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Shared test set-up: the stub server (stubs/server) on a free port, and polling of the paused
 * main looper. Each test class runs in its own JVM, as RetroUtil reads the address once.
 */
public final class TestEnv {

    private static StubServer server;

    private TestEnv() {
    }

    /** Call from @BeforeClass, before MyApp starts. A given -Dpms.server is used as it is. */
    public static StubServer startServer() {
        if (server == null && System.getProperty("pms.server") == null) {
            try {
                server = new StubServer(new File("stubs/server")).start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("pms.server", server.getBaseUrl());
        }
        return server;
    }

    public static StubServer server() {
        return server;
    }

    /** Idles the main looper until the condition holds or the time is up; returns the condition. */
    public static boolean idleUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        return condition.getAsBoolean();
    }

    /**
     * Logs in through LoginActivity itself (its own login request and loginSuccess), so the token,
     * button permissions and user values are saved as after a real login; forgets the started
     * main screen so a test sees only its own.
     */
    public static void loginAs(String name, String pwd) {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.login_name_et)).setText(name);
        ((EditText) activity.findViewById(R.id.login_password_et)).setText(pwd);
        activity.findViewById(R.id.login_btn).performClick();
        if (!idleUntil(activity::isFinishing, 10000)) {
            throw new IllegalStateException("login as " + name + " failed");
        }
        controller.pause().stop().destroy();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }
}
