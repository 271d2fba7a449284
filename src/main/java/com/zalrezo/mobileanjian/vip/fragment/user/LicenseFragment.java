package com.zalrezo.mobileanjian.vip.fragment.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.fragment.BasicFragment;

/**
 * 用户协议(文字页面)，由 LoadOtherFragmentActivity 显示
 */
public class LicenseFragment extends BasicFragment {

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text_page, container, false);
        ((TextView) view.findViewById(R.id.ftp_content_tv)).setText(getContentId());
        return view;
    }

    @Override
    public void initActionbar() {
        if (fragmentOpera != null) {
            fragmentOpera.iToolBarOpera(getString(getTitleId()));
        }
    }

    protected int getTitleId() {
        return R.string.user_center_agreement;
    }

    protected int getContentId() {
        return R.string.user_license_content;
    }
}
