package com.zalrezo.mobileanjian.vip.view.floatview.va;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.model.bean.MyApp;
import com.zalrezo.mobileanjian.vip.model.bean.ScriptTempInfo;
import com.zalrezo.mobileanjian.vip.utils.ProjectHelpUtil;
import com.zalrezo.mobileanjian.vip.view.floatview.dialog.BaseDialog;
import com.zalrezo.mobileanjian.vip.view.floatview.model.Script;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 悬浮窗上的脚本列表（一个分类目录里的脚本）：点一个脚本，以它重新打开悬浮窗服务
 */
public class ScriptDetailListDialog extends BaseDialog implements View.OnClickListener {

    private static ScriptDetailListDialog mDialog;

    private final MyApp mMyApp;
    private final List<Script> mScripts = new ArrayList<Script>();

    private ScriptDetailListDialog(Context context, MyApp myApp) {
        super(context);
        mMyApp = myApp;
    }

    public static boolean isShowingDialog() {
        return mDialog != null && mDialog.isShowing();
    }

    public static void showDialog(Context context, MyApp myApp) {
        mDialog = new ScriptDetailListDialog(context, myApp);
        mDialog.show();
    }

    @Override
    protected void setView() {
        setContentView(R.layout.dialog_float_list_va);
        TextView title = (TextView) findViewById(R.id.flv_title);
        findViewById(R.id.flv_close).setOnClickListener(this);
        ListView list = (ListView) findViewById(R.id.flv_list);
        List<String> names = new ArrayList<String>();
        if (mMyApp != null && mMyApp.dirPathName != null) {
            title.setText(mMyApp.userName);
            File[] files = new File(mMyApp.dirPathName).listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.getName().endsWith(".prop")) {
                        Script script = ProjectHelpUtil.getScriptFromFile(f);
                        if (script != null) {
                            mScripts.add(script);
                            names.add(script.getName());
                        }
                    }
                }
            }
        }
        list.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                runScript(mScripts.get(position));
            }
        });
    }

    private void runScript(Script script) {
        dismiss();
        mDialog = null;
        ScriptTempInfo info = new ScriptTempInfo();
        info.setId(script.getId());
        info.setPropPath(script.getPROPFile().getAbsolutePath());
        info.setCategoryPath(mMyApp.dirPathName);
        info.setmScriptType(script.getType());
        Intent intent = new Intent();
        intent.setClassName(getContext(), "com.zalrezo.mobileanjian.vip.service.FloatService");
        intent.putExtra(ScriptTempInfo.class.getName(), info);
        intent.putExtra(MyApp.class.getName(), mMyApp);
        intent.putExtra("key_service_flag", 1);
        getContext().startService(intent);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        mDialog = null;
    }
}
