/*
 * Small floating button shown while a script runs. A tap on a folded button unfolds it and
 * restores the run icon. Otherwise the tap stops the script through ScriptRunHelp and logs an
 * analytics event whose code depends on the float type: 1028 for click, 1031 for record-run and
 * 1033 for own-run. delayRun schedules runScript three seconds later on a Handler, and
 * onDetachedFromWindow cancels that message and drops the handler. rightNow folds the button using
 * its current x. setRunViewPosition places it at a fraction of the usable height on the left or
 * right side.
 */
package com.zalrezo.mobileanjian.vip.view.floatview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.analytics.AppBuriedClickAgent;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.view.floatview.control.BaseFloatRunOrRecordSmallView;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.FloatType;
import com.zalrezo.mobileanjian.vip.view.floatview.help.ScripDateManager;
import com.zalrezo.mobileanjian.vip.view.floatview.help.ScriptRunHelp;
import com.zalrezo.mobileanjian.vip.view.floatview.model.Script;
import com.zalrezo.util.ScreenUtil;

/**
 * Des：运行浮窗小提示视图
 */
public class FloatControlSmallRunView extends BaseFloatRunOrRecordSmallView {
    private Context mContext;
    private static final String TAG = FloatControlSmallRunView.class.getSimpleName();
      //延迟运行的标记
    protected static final int DELAY_RUN_FLAG = 2;
    /**
     * Created by delayRun; onDetachedFromWindow removes its pending message and sets it to null.
     */
    private Handler mRunHandler;

    public FloatControlSmallRunView(Context context) {
        super(context);
        this.mContext = context;
    }


    @Override
    public void onClick(View v) {
        SlLog.i(TAG, "onClick --> isFlodSide=" + isFlodSide);
        if (isFlodSide) {
            mSmallI.setImageResource(R.drawable.btn_float_run);
            isFlodSide = false;
        } else {
            Script mScript = ScripDateManager.getInstance().getScript();
            // getScript is not null-checked here, so a script must be set before the unfolded
            // button is tapped.
            String name = mScript.getName();
            FloatType floatType = ScriptRunHelp.getInstance().getmFloatType();
            SlLog.i(TAG, "onClick --> name=" + name + ",floatType=" + floatType);
            // The script is stopped before any event is logged; float types other than the three
            // listed log nothing.
            ScriptRunHelp.getInstance().stopScript();
            if(floatType==FloatType.CLICK){
                SlLog.i(TAG, "onClick --> AppBuriedCode.CODE_1028");
                AppBuriedClickAgent.get().onEvent(mContext, 1028, name, "");
            }else if(floatType==FloatType.RECORD_RUN){
                SlLog.i(TAG, "onClick --> AppBuriedCode.CODE_1031");
                AppBuriedClickAgent.get().onEvent(mContext, 1031, name, "");
            }else if(floatType==FloatType.OWN_RUN){
                AppBuriedClickAgent.get().onEvent(mContext, 1033, name, "");
            }
        }
    }



    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(mRunHandler!=null){
            // Removing the pending message keeps runScript from firing after the view has left the
            // window.
            mRunHandler.removeMessages(DELAY_RUN_FLAG);
            mRunHandler=null;
        }
    }

    /**
     *延迟运行
     */
    public void delayRun(){
        // A Handler built with no Looper binds to the calling thread's looper, so delayRun must be
        // called on a thread that has one, such as the main thread.
        mRunHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                ScriptRunHelp.getInstance().runScript();
                super.handleMessage(msg);
            }
        };
        mRunHandler.sendEmptyMessageDelayed(DELAY_RUN_FLAG, 3000);
    }

    /**
     * 立即运行
     */
    public void rightNow(){
        flodSide(getContext(), mParams.x);
    }

    /**
     * 外部可设置按钮的坐标
     * @param postion
     */
    public void setRunViewPosition(float postion, int lock, int byRight) {
        // isMove is true only when lock is 0.
        isMove = lock == 0;
        // The whole placement is skipped while isMoveing is true.
        if (!isMoveing) {
            float yInscreen = getYInScreen(getContext(), ScreenUtil.getCurrentScreenHeight1(getContext()));
            // postion scales the height from getYInScreen; for example, 0.5 with a value of 1800
            // gives y = 900.
            mParams.y = (int) (yInscreen * postion);
            // A nonzero byRight puts x at the screen width, otherwise x is 0. The left edge then
            // gets float_right_logo and the right edge gets float_logo.
            mParams.x = byRight != 0 ? ScreenUtil.getCurrentScreenWidth1(getContext()) : 0;
            if (mParams.x <= 0) {
                mSmallI.setImageResource(R.drawable.float_right_logo);
            } else if (mParams.x >= ScreenUtil.getCurrentScreenWidth1(getContext())) {
                mSmallI.setImageResource(R.drawable.float_logo);
            }
            mWindowManager.updateViewLayout(this, mParams);
        }
    }
}
