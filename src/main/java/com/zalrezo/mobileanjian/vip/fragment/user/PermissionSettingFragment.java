package com.zalrezo.mobileanjian.vip.fragment.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.fragment.BasicFragment;

/**
 * 权限设置：打开系统的悬浮窗权限页和应用权限(应用详情)页
 */
public class PermissionSettingFragment extends BasicFragment implements View.OnClickListener {

    private View mFloatPermissionRl;
    private View mAppPermissionRl;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_permission_setting, container, false);
        mFloatPermissionRl = view.findViewById(R.id.fps_float_permission_rl);
        mAppPermissionRl = view.findViewById(R.id.fps_app_permission_rl);
        return view;
    }

    @Override
    public void initActionbar() {
        if (fragmentOpera != null) {
            fragmentOpera.iToolBarOpera(getString(R.string.user_center_permission_setting));
        }
    }

    @Override
    public void initListener() {
        mFloatPermissionRl.setOnClickListener(this);
        mAppPermissionRl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Uri uri = Uri.parse("package:" + getActivity().getPackageName());
        if (v == mFloatPermissionRl) {
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri));
        } else if (v == mAppPermissionRl) {
            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri));
        }
    }
}
