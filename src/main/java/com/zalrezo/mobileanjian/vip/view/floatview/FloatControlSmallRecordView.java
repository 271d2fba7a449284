/*
 * Small floating button shown during recording. A tap ends the recording, unless the button is
 * folded against an edge; in that case the tap only unfolds it by clearing isFlodSide. On each
 * touch release the base handling runs and then the icon is reset to the run image.
 */
package com.zalrezo.mobileanjian.vip.view.floatview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.view.floatview.control.BaseFloatRunOrRecordSmallView;
import com.zalrezo.mobileanjian.vip.view.floatview.help.ScriptRecordHelp;

/**
 * Des：录制浮窗小提示视图
 */
public class FloatControlSmallRecordView extends BaseFloatRunOrRecordSmallView {
    private static final String TAG = FloatControlSmallRecordView.class.getSimpleName();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public FloatControlSmallRecordView(Context context) {
        super(context);
    }


    @Override
    public void onClick(View v) {
        SlLog.i(TAG, "FloatControlSmallRecordView --> isFlodSide =" + isFlodSide);
        if (!isFlodSide) {
            ScriptRecordHelp.getInstance().closetRecord();
        } else {
            isFlodSide = false;
        }
    }

    @Override
    public void actionUp(MotionEvent event) {
        super.actionUp(event);
        // This is set after super.actionUp, so it replaces any icon the base class chose on
        // release.
        mSmallI.setImageResource(R.drawable.btn_float_run);
    }





}
