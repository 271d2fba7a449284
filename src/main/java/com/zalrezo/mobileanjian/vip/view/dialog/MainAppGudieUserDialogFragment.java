package com.zalrezo.mobileanjian.vip.view.dialog;

import com.zalrezo.mobileanjian.vip.R;

/**
 * "我的脚本"页的首次使用引导：点一下关闭，并记下已看过（share_file_name / key_share_main_guide_user）。
 */
public class MainAppGudieUserDialogFragment extends MainAppGudieClickDialogFragment {

    public MainAppGudieUserDialogFragment() {
        super(R.string.main_guide_user, "key_share_main_guide_user");
    }
}
