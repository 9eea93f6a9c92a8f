/*
 * Keeps track of the most recently resumed activity through one lifecycle callback registered when
 * the application starts, for code that has no activity reference of its own. It holds the
 * activity only through a weak reference.
 */
package com.example.xiaojin20135.basemodule.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * 说明：记住当前在前台的 Activity
 */

public class BaseApplication extends Application {

    /**
     * Starts empty, so getActivity returns null before any screen resumes.
     */
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Replaced on every resume; after going from A to B and back, it points at A
                // again.
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Compared by identity, so destroying an older background screen leaves the
                // reference to the current one in place.
                if (currentActivity.get() == activity) {
                    currentActivity.clear();
                }
            }
        });
    }

    /**
     * @return 最近一次 onResume 的 Activity，它销毁后为 null
     */
    public static Activity getActivity() {
        return currentActivity.get();
    }
}
