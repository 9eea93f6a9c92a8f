// Stand-in for HiPermission: asks the host for the listed permissions through the support library.
package me.weyye.hipermission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class HiPermission {
    private final Context mContext;
    private List<PermissionItem> mItems = new ArrayList<>();

    private HiPermission(Context context) {
        mContext = context;
    }

    public static HiPermission create(Context context) {
        return new HiPermission(context);
    }

    public HiPermission permissions(List<PermissionItem> items) {
        mItems = items;
        return this;
    }

    /** The host's own permission prompt shows no custom title. */
    public HiPermission title(String title) {
        return this;
    }

    /**
     * onFinish at once when all are granted; otherwise the missing ones are requested, then
     * onGuarantee / onDeny per permission, and onFinish when all are granted or onClose when not.
     */
    public void checkMutiPermission(PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (PermissionItem item : mItems) {
            if (ContextCompat.checkSelfPermission(mContext, item.Permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(item.Permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onFinish();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.mPermissions = missing.toArray(new String[0]);
        fragment.mCallback = callback;
        ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction()
                .add(fragment, "HiPermission").commitNowAllowingStateLoss();
        fragment.requestPermissions(fragment.mPermissions, 1);
    }

    /** Headless fragment that receives the host's answer. */
    public static class RequestFragment extends Fragment {
        String[] mPermissions;
        PermissionCallback mCallback;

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
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            boolean all = grantResults.length == mPermissions.length;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    mCallback.onGuarantee(permissions[i], i);
                } else {
                    all = false;
                    mCallback.onDeny(permissions[i], i);
                }
            }
            if (all) {
                mCallback.onFinish();
            } else {
                mCallback.onClose();
            }
        }
    }
}
