package com.zalrezo.mobileanjian.vip.utils;

import com.zalrezo.util.SharepreferenceUtil;
import com.zalrezo.mobileanjian.vip.application.BaseApplication;

/**
 * 连点脚本首次运行前的提醒：只提醒一次
 */
public class RemindUtil {

    private static final String KEY_CLICK_RUN_REMIND = "key_click_run_remind";

    private RemindUtil() {
    }

    /**
     * 是否需要显示运行提醒；返回 true 时记录为已提醒
     */
    public static boolean showRemind() {
        BaseApplication context = BaseApplication.getInstance();
        boolean hasRemind = SharepreferenceUtil.getSharePreBoolean(context, "share_file_name", KEY_CLICK_RUN_REMIND, false);
        if (hasRemind) {
            return false;
        }
        SharepreferenceUtil.putSharePreBoolean(context, "share_file_name", KEY_CLICK_RUN_REMIND, true);
        return true;
    }
}
