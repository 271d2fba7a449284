/*
 * Counts down sixty seconds in one-second ticks, writing the remaining seconds as formatted text
 * to a CodeSetter that must be an Activity, and on finish shows the request-code label and reports
 * it is no longer running.
 */
package com.zalrezo.mobileanjian.vip.ddy.activity;

import android.app.Activity;
import android.os.CountDownTimer;

import com.zalrezo.mobileanjian.vip.R;

import java.lang.ref.WeakReference;

/**
 * 描述  倒计时获取验证码的计时器
 */
public class CodeCountTimer extends CountDownTimer {

    /**
     * 倒计时剩余秒数的显示格式
     */
    private String formatSecond;
    /**
     * True from construction, not only after start; only onFinish clears it.
     */
    private boolean mIsRunning = true;
    private WeakReference<CodeSetter> mCodeSetter;

    public CodeCountTimer(CodeSetter codeSetter) {
        super(60 * 1000, 1000);
        // The setter is cast to Activity for getString and isFinishing, so anything else is
        // rejected.
        if (!(codeSetter instanceof Activity)) {
            throw new IllegalArgumentException("codeSetter需要是Activity");
        }
        formatSecond = ((Activity) codeSetter).getString(R.string.second_format);
        mCodeSetter = new WeakReference<>(codeSetter);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        CodeSetter codeSetter = mCodeSetter.get();
        if (codeSetter != null && !((Activity) codeSetter).isFinishing()) {
            // Integer division floors, e.g. 45300 ms left shows 45.
            codeSetter.setCodeText(String.format(formatSecond, millisUntilFinished / 1000));
        }
    }

    @Override
    public void onFinish() {
        mIsRunning = false;
        CodeSetter codeSetter = mCodeSetter.get();
        Activity activity = (Activity) codeSetter;
        if (codeSetter != null && !activity.isFinishing()) {
            codeSetter.setCodeText(activity.getString(R.string.reg_msg_code));
        }
    }

    public boolean isRunning() {
        return mIsRunning;
    }

    public interface CodeSetter {
        void setCodeText(String code);
    }

}
