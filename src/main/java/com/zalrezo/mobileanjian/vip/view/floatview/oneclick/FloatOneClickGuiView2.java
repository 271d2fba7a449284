package com.zalrezo.mobileanjian.vip.view.floatview.oneclick;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.util.SharepreferenceUtil;

/**
 * 点击脚本第一次运行前的引导层：说明点位会被依次点击，点一下引导消失、计数加一并开始运行
 */
public class FloatOneClickGuiView2 extends TextView implements View.OnClickListener {

    public interface ClickGui2Callback {
        void callback();
    }

    private final WindowManager mWindowManager;
    private ClickGui2Callback mCallback;
    private boolean isAdd;

    public FloatOneClickGuiView2(Context context) {
        super(context);
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        setText(R.string.float_click_gui_2);
        setTextColor(0xFFFFFFFF);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0x99000000);
        setOnClickListener(this);
    }

    public void setCallback(ClickGui2Callback callback) {
        mCallback = callback;
    }

    public void addFloat() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        mWindowManager.addView(this, params);
        isAdd = true;
    }

    @Override
    public void onClick(View v) {
        if (isAdd) {
            mWindowManager.removeView(this);
            isAdd = false;
        }
        int count = SharepreferenceUtil.getSharePreInt(getContext(), "share_file_name", "eky_float_click_gui_int", 0);
        SharepreferenceUtil.putSharePreInt(getContext(), "share_file_name", "eky_float_click_gui_int", count + 1);
        if (mCallback != null) {
            mCallback.callback();
        }
    }
}
