package com.zalrezo.mobileanjian.vip.view.floatview.va;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.inf.Callback;
import com.zalrezo.mobileanjian.vip.view.floatview.dialog.BaseDialog;
import com.zalrezo.mobileanjian.vip.view.floatview.help.ScripDateManager;
import com.zalrezo.mobileanjian.vip.view.floatview.help.ScriptHelpManager;
import com.zalrezo.mobileanjian.vip.view.floatview.model.Script;
import com.zalrezo.mobileanjian.vip.view.floatview.suplus.StartScriptManager;

/**
 * 带界面（.ui/.uip）的脚本运行前的设置面板：显示脚本界面，"运行"先保存界面里的选项再运行
 */
public class ScriptUIDialogAJVa extends BaseDialog implements View.OnClickListener {

    private static ScriptUIDialogAJVa mDialog;

    private TextView mRun;

    private ScriptUIDialogAJVa(Context context) {
        super(context);
    }

    public static boolean isShowingDialog() {
        return mDialog != null && mDialog.isShowing();
    }

    public static void showDialog(Context context) {
        mDialog = new ScriptUIDialogAJVa(context);
        mDialog.show();
    }

    @Override
    protected void setView() {
        setContentView(R.layout.dialog_script_ui_aj_va);
        final Script script = ScripDateManager.getInstance().getScript();
        TextView name = (TextView) findViewById(R.id.suda_name);
        name.setText(script.getName());
        mRun = (TextView) findViewById(R.id.suda_run);
        mRun.setOnClickListener(this);
        findViewById(R.id.suda_close).setOnClickListener(this);
        final FrameLayout content = (FrameLayout) findViewById(R.id.suda_content);
        ScriptHelpManager.getInstance().readUIFile(getContext(), script, new Callback<View>() {
            @Override
            public void onFinish(View view) {
                AJUILoadingDialog.dismissAJUiLoading();
                if (view != null) {
                    content.addView(view);
                }
            }

            @Override
            public void onError() {
                AJUILoadingDialog.dismissAJUiLoading();
            }
        });
    }

    @Override
    public void onClick(View v) {
        dismiss();
        mDialog = null;
        if (v == mRun) {
            final Context context = getContext();
            ScriptHelpManager.getInstance().writeUIConfigFile(context, ScripDateManager.getInstance().getScript(), new Callback() {
                @Override
                public void onFinish(Object o) {
                    StartScriptManager.getInstance().startScript(context);
                }

                @Override
                public void onError() {
                    StartScriptManager.getInstance().startScript(context);
                }
            });
        } else {
            Intent intent = new Intent();
            intent.setClassName(getContext(), "com.zalrezo.mobileanjian.vip.service.FloatService");
            getContext().stopService(intent);
        }
    }
}
