package com.zalrezo.mobileanjian.vip.view.floatview.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.event.Event;

import de.greenrobot.event.EventBus;

/**
 * 点击脚本第一次运行前的提醒；关闭后发 RemindDialogDismiss，运行接着进行
 */
public class RemindDialog extends BaseDialog implements View.OnClickListener {

    public RemindDialog(Context context) {
        super(context);
    }

    public static void showDialog(Context context) {
        new RemindDialog(context).show();
    }

    @Override
    protected void setView() {
        setContentView(R.layout.dialog_remind);
        TextView ok = (TextView) findViewById(R.id.remind_ok);
        ok.setOnClickListener(this);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EventBus.getDefault().post(new Event.RemindDialogDismiss());
            }
        });
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
