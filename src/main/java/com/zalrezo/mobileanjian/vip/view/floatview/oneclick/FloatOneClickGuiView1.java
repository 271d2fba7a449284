package com.zalrezo.mobileanjian.vip.view.floatview.oneclick;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;

/**
 * 点击脚本第一步的引导层：提示点"添加点"，点一下引导消失并回调
 */
public class FloatOneClickGuiView1 extends TextView implements View.OnClickListener {

    public interface Callback {
        void callback();
    }

    private final WindowManager mWindowManager;
    private Callback mCallback;
    private boolean isAdd;

    public FloatOneClickGuiView1(Context context) {
        this(context, R.string.float_click_gui_1);
    }

    protected FloatOneClickGuiView1(Context context, int textId) {
        super(context);
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        setText(textId);
        setTextColor(0xFFFFFFFF);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0x99000000);
        setOnClickListener(this);
    }

    public void setCallback(Callback callback) {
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

    public void removeFloat() {
        if (isAdd) {
            mWindowManager.removeView(this);
            isAdd = false;
        }
    }

    @Override
    public void onClick(View v) {
        removeFloat();
        if (mCallback != null) {
            mCallback.callback();
        }
    }
}
