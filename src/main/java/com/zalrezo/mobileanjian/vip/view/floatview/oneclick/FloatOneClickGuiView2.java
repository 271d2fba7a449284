package com.zalrezo.mobileanjian.vip.view.floatview.oneclick;

import android.content.Context;
import android.view.View;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.util.SharepreferenceUtil;

/**
 * 点击脚本第一次运行前的引导层：说明点位会被依次点击，点一下引导消失、计数加一并开始运行
 */
public class FloatOneClickGuiView2 extends FloatOneClickGuiView1 {

    public interface ClickGui2Callback extends Callback {
    }

    public FloatOneClickGuiView2(Context context) {
        super(context, R.string.float_click_gui_2);
    }

    public void setCallback(ClickGui2Callback callback) {
        super.setCallback(callback);
    }

    @Override
    public void onClick(View v) {
        int count = SharepreferenceUtil.getSharePreInt(getContext(), "share_file_name", "eky_float_click_gui_int", 0);
        SharepreferenceUtil.putSharePreInt(getContext(), "share_file_name", "eky_float_click_gui_int", count + 1);
        super.onClick(v);
    }
}
