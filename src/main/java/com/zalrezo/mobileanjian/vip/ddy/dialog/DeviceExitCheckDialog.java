/*
 * Asks for confirmation before leaving a device, with a checkbox to stop asking. checkAndShow
 * reads the saved "don't ask again" flag through SPUtils and shows the dialog only while that flag
 * is false. The positive button runs the caller's listener, saves the checkbox state under that
 * flag and closes the dialog; outside taps do not close it.
 */
package com.zalrezo.mobileanjian.vip.ddy.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.ddy.base.BaseDialog;

public class DeviceExitCheckDialog extends BaseDialog {

    /**
     * This preference key is shared by checkAndShow, which reads it, and the positive click, which
     * writes it.
     */
    private final String KEY_DONT_ASK_AGAIN = "dontagain";
    private View.OnClickListener onPositiveClickListener;

    private CheckBox cbDontTipAgain;
    private TextView tvNegative;
    private TextView tvPositive;


    public DeviceExitCheckDialog(Context context, View.OnClickListener onPositiveClickListener) {
        super(context, R.style.Theme_Dialog);
        this.onPositiveClickListener = onPositiveClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_device_exit_check);
        setCanceledOnTouchOutside(false);//点击外部不关闭界面
        initView();
        initListener();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;//屏蔽返回键
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initListener() {
        tvPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onPositiveClickListener.onClick(view);


                // The flag is written only on the positive path, so cancelling never turns the
                // prompt off; the third argument makes SPUtils commit synchronously.
                SPUtils.getInstance().put(KEY_DONT_ASK_AGAIN, cbDontTipAgain.isChecked(), true);
                dismiss();
            }
        });

        tvNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void initView() {
        cbDontTipAgain = (CheckBox) findViewById(R.id.cb_dont_tip_again);
        tvNegative = (TextView) findViewById(R.id.tv_negative);
        tvPositive = (TextView) findViewById(R.id.tv_positive);
    }


    /**
     * 未设置不再提示时弹出确认提示框，返回是否已设置不再提示
     */
    public boolean checkAndShow() {
        // A missing key reads as false, so the dialog shows the first time.
        boolean dontAskAgain = SPUtils.getInstance().getBoolean(KEY_DONT_ASK_AGAIN);

        if (!dontAskAgain) {
            show();
        }
        // A true result means the caller can proceed at once; false means the dialog is now
        // showing and the positive listener will handle the exit.
        return dontAskAgain;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The checkbox is reset so a reused dialog starts unchecked.
        cbDontTipAgain.setChecked(false);
    }

}
