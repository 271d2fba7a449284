package com.zalrezo.mobileanjian.vip.fragment.user;

import com.zalrezo.mobileanjian.vip.R;

/**
 * 隐私政策(文字页面)，由 LoadOtherFragmentActivity 显示
 */
public class PrivacyPolicyFragment extends LicenseFragment {

    @Override
    protected int getTitleId() {
        return R.string.user_center_privacy_policy;
    }

    @Override
    protected int getContentId() {
        return R.string.privacy_policy_content;
    }
}
