package com.zalrezo.mobileanjian.vip.fragment.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.fragment.BasicFragment;
import com.zalrezo.util.TelephoneUtil;

/**
 * 关于：应用名、版本号(版本名.SVN版本(引擎版本))和简介
 */
public class AboutFragment extends BasicFragment {

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        ((TextView) view.findViewById(R.id.fa_version_tv)).setText(String.format(getString(R.string.about_version),
                TelephoneUtil.getVersionName(getActivity()) + "." + UserCenterFragment.SVN_VERSION
                        + "(" + UserCenterFragment.ENGINE_SVN_VERSION + ")"));
        return view;
    }

    @Override
    public void initActionbar() {
        if (fragmentOpera != null) {
            fragmentOpera.iToolBarOpera(getString(R.string.about));
        }
    }
}
