package com.evvario.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请：已全部授予时直接回调成功；否则由一个不显示界面的Fragment向系统申请，
 * 系统弹框的结果回到该Fragment后再回调（Activity的onRequestPermissionsResult需调用super）。
 */
public class PermissionsUtil {

    private static final String FRAGMENT_TAG = "com.evvario.permission.PermissionsUtil";
    private static final int REQUEST_CODE = 64;

    private PermissionsUtil() {
    }

    public static void requestPermissions(Activity activity, PermissionCallback callback, String... permissions) {
        List<String> denied = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !(activity instanceof FragmentActivity)) {
            if (denied.isEmpty()) {
                callback.requestPermissionsSuccess();
            } else {
                callback.denyPermission(denied.toArray(new String[0]));
            }
            return;
        }
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        }
        fragment.request(callback, denied.toArray(new String[0]));
    }

    /**
     * 代为申请权限并接收结果的Fragment
     */
    public static class RequestFragment extends Fragment {

        private PermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
        }

        void request(PermissionCallback callback, String[] permissions) {
            this.callback = callback;
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            PermissionCallback current = callback;
            callback = null;
            List<String> denied = new ArrayList<String>();
            boolean notRemind = false;
            for (int i = 0; i < permissions.length; i++) {
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[i])) {
                        notRemind = true;
                    }
                }
            }
            // 请求被中断时结果为空，按拒绝处理
            if (permissions.length == 0) {
                current.denyPermission(permissions);
            } else if (denied.isEmpty()) {
                current.requestPermissionsSuccess();
            } else if (notRemind) {
                current.denyNotRemindPermission(denied.toArray(new String[0]));
            } else {
                current.denyPermission(denied.toArray(new String[0]));
            }
        }
    }
}
