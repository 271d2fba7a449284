package com.zalrezo.mobileanjian.vip.view.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 等待框：盖在当前界面上的转圈提示，操作（重命名、删除）完成后关闭。同一时间只显示一个。
 */
public class WaitPopView {

    private static PopupWindow sPopupWindow;

    private WaitPopView() {
    }

    /**
     * @param activity 显示在其界面上
     * @param tips     转圈下方的提示文字，为空时不显示
     */
    public static void showWaitView(Activity activity, String tips) {
        closeWaitView();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(activity));
        if (!TextUtils.isEmpty(tips)) {
            TextView textView = new TextView(activity);
            textView.setText(tips);
            textView.setTextColor(Color.WHITE);
            layout.addView(textView);
        }
        PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
        popupWindow.setOutsideTouchable(false);
        View anchor = activity.getWindow().getDecorView();
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        sPopupWindow = popupWindow;
    }

    public static void closeWaitView() {
        if (sPopupWindow != null) {
            try {
                if (sPopupWindow.isShowing()) {
                    sPopupWindow.dismiss();
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            sPopupWindow = null;
        }
    }
}
