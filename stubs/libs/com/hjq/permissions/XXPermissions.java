// Stand-in for XXPermissions: permission requests through the support library, and the settings page.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class XXPermissions {
    private final Activity mActivity;
    private boolean mConstant;
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    /** A refused permission is asked again until it is granted or refused for good. */
    public XXPermissions constantRequest() {
        mConstant = true;
        return this;
    }

    public XXPermissions permission(String... permissions) {
        mPermissions.addAll(Arrays.asList(permissions));
        return this;
    }

    /**
     * All listed permissions go to the host's runtime dialog here, and the manifest is not
     * checked. The library sends special permissions, such as installing packages or drawing over
     * other apps, to their settings pages. It also throws when a requested permission is not
     * declared in the manifest.
     */
    public void request(OnPermission callback) {
        List<String> granted = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.hasPermission(granted, true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.mConstant = mConstant;
        fragment.mGranted = granted;
        fragment.mCallback = callback;
        ((FragmentActivity) mActivity).getSupportFragmentManager().beginTransaction()
                .add(fragment, "XXPermissions").commitNowAllowingStateLoss();
        fragment.requestPermissions(missing.toArray(new String[0]), 1);
    }

    /** Opens the system page of this app's settings. */
    public static void gotoPermissionSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Headless fragment that receives the host's answer. */
    public static class RequestFragment extends Fragment {
        boolean mConstant;
        List<String> mGranted;
        /** Refused for good: the host will not ask again. */
        final List<String> mRefused = new ArrayList<>();
        OnPermission mCallback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // After a recreation the callback is gone; the request is dropped.
            if (mCallback == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            List<String> askAgain = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    mGranted.add(permissions[i]);
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[i])) {
                    askAgain.add(permissions[i]);
                } else {
                    mRefused.add(permissions[i]);
                }
            }
            if (mConstant && !askAgain.isEmpty()) {
                requestPermissions(askAgain.toArray(new String[0]), 1);
                return;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            List<String> denied = new ArrayList<>(mRefused);
            denied.addAll(askAgain);
            if (!mGranted.isEmpty()) {
                mCallback.hasPermission(mGranted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                mCallback.noPermission(denied, !mRefused.isEmpty());
            }
        }
    }
}
