/*
 * Lists the auto-run scripts held by AutorunScriptManager, lets the user enable, disable or delete
 * them through the adapter callback, and shows which script runs next. initView registers with
 * EventBus and binds the views, and initData builds the adapter, which needs the RecyclerView
 * bound first. FlashhAuto events refresh the list through mhandler and recompute the header text.
 * onResume shows a dialog guiding the user to grant the floating-window permission while it is
 * missing and dismisses it once granted. The add button proceeds only outside no-root mode,
 * opening the user activity and resetting the manager's type, time and repetition.
 */
package com.zalrezo.mobileanjian.vip.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.SimpleBaseActivity;
import com.zalrezo.mobileanjian.vip.activity.find.model.bean.AutoScript;
import com.zalrezo.mobileanjian.vip.adapter.AutoRunScriptAdapter;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.manager.AutorunScriptManager;
import com.zalrezo.mobileanjian.vip.utils.DeviceTypeUtils;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.util.SharepreferenceUtil;
import com.zalrezo.mobileanjian.vip.utils.ToastUtils;
import com.zalrezo.mobileanjian.vip.view.floatview.dialog.GuideEnableFloatWindowDialog;
import com.zalrezo.util.ToastUtil;
import com.beltato.download.util.Log;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 自启动页面
 */

public class AutoRunScriptActivity extends SimpleBaseActivity {
    private ImageView mAdd_btn;
    private ImageView mBack_btn;
    private TextView mNextNmae;
    private RecyclerView recycler_auto_script_list;
    private GuideEnableFloatWindowDialog guideEnableFloatWindowDialog;
    private AutoRunScriptAdapter autoRunScriptAdapter;
    /**
     * 刷新数据的处理
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e("闹钟", "收到 广播 刷新数据");
            ArrayList<AutoScript> allAutoData = new ArrayList<>();
            // Wrapped in a new ArrayList here, while delete and setApdata pass getAllAutoData's
            // result as returned.
            allAutoData.addAll(AutorunScriptManager.getInstance().getAllAutoData()) ;
            autoRunScriptAdapter.setList(allAutoData);
            autoRunScriptAdapter.notifyDataSetChanged();
        }
    };

    /**
     * 从上下文打开
     */
    public static void toAutoRunScriptActivity(Context mContext) {
        Intent intent = new Intent(mContext, AutoRunScriptActivity.class);
        // NEW_TASK allows starting from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.auto_run_script_layout;
    }

    @Override
    public void initBeforeView() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy; EventBus delivers onEventMainThread handlers on
        // the main thread.
        EventBus.getDefault().register(this);
        mAdd_btn = (ImageView) findViewById(R.id.add_btn);
        mBack_btn = (ImageView) findViewById(R.id.back);
        mNextNmae = (TextView) findViewById(R.id.next_run_name);
        recycler_auto_script_list = (RecyclerView) findViewById(R.id.auto_run_list);
        setTitle();
    }

    /**
     * Checks in order: no scripts at all, then none open, then names the first waiting script if
     * any, else the first open one. Example: two scripts, one open and none waiting, names the
     * open one.
     */
    public void setTitle() {
        if (AutorunScriptManager.getInstance().getAllAutoData().size() == 0) {
            mNextNmae.setText("目前无自启动脚本，请去添加");
        } else if (AutorunScriptManager.getInstance().getOpenAutoData().size() == 0) {
            mNextNmae.setText("未打开自动动脚本，请打开");
        } else if (AutorunScriptManager.getInstance().getWiteAutoData().size() == 0) {
            mNextNmae.setText("下一个将运行\"" + AutorunScriptManager.getInstance().getOpenAutoData().get(0).getName() + "\"");
        } else {
            mNextNmae.setText("下一个将运行\"" + AutorunScriptManager.getInstance().getWiteAutoData().get(0).getName() + "\"");
        }
    }

    /**
     * 设置适配器
     */
    private void setApdata() {
        // Needs recycler_auto_script_list, so initView must have run.
        recycler_auto_script_list.setLayoutManager(new LinearLayoutManager(this));
        autoRunScriptAdapter = new AutoRunScriptAdapter(new AutoRunScriptAdapter.Callback() {
            @Override
            public void delete(AutoScript info) {
                // After a delete the list is reloaded and the header recomputed, since the deleted
                // script may have been the one named.
                AutorunScriptManager.getInstance().delete(info);
                autoRunScriptAdapter.setList(AutorunScriptManager.getInstance().getAllAutoData());
                autoRunScriptAdapter.notifyDataSetChanged();
                setTitle();
            }

            @Override
            public void updata(AutoScript info, boolean ischeack) {
                // The toggle is stored as the string "1" or "0" on the script before the manager
                // persists it.
                if (ischeack)
                    info.setIsrun("1");
                else
                    info.setIsrun("0");
                AutorunScriptManager.getInstance().updata(info);
            }
        });
        autoRunScriptAdapter.setList(AutorunScriptManager.getInstance().getAllAutoData());
        recycler_auto_script_list.setAdapter(autoRunScriptAdapter);
    }

    /**
     * 接收自启动刷新事件
     */
    public void onEventMainThread(Event.FlashhAuto event) {
        // Before initData has built the adapter, the event builds it instead. Afterwards the
        // refresh is queued to mhandler rather than done inline, and setTitle runs in both cases.
        if (autoRunScriptAdapter != null) {
            Message message = new Message();
            message.what = 1;
            mhandler.sendMessage(message);
        } else setApdata();
        setTitle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setApdata();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back with the permission granted closes the guide. A new
        // dialog is created only when none is showing, which avoids stacking duplicates.
        if (!DeviceTypeUtils.isFloatWindowOpAllowed(this)) {
            ToastUtil.showToast(this, "没有开启浮窗权限，请开启!");
            if (guideEnableFloatWindowDialog == null || !guideEnableFloatWindowDialog.isShowing()) {
                guideEnableFloatWindowDialog = new GuideEnableFloatWindowDialog(this, R.style.Dialog);
                guideEnableFloatWindowDialog.show();
            }
        } else {
            if (guideEnableFloatWindowDialog != null && guideEnableFloatWindowDialog.isShowing()) {
                guideEnableFloatWindowDialog.dismiss();
            }
        }
    }

    @Override
    public void initListener() {
        mAdd_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Defaults to the no-root string, so an unset preference counts as no-root mode
                // and blocks adding.
                String currentValue = SharepreferenceUtil.getSharePreString(AutoRunScriptActivity.this, "share_file_name", "script_run_environment", getString(R.string.user_center_script_run_no_root));
                if (currentValue.equals(getString(R.string.user_center_script_run_no_root))) {
                    ToastUtils.showToastLong(AutoRunScriptActivity.this, "自启动只使用root模式，请切换模式再试");
                } else {
                    IntentUtil.toUserActivity(AutoRunScriptActivity.this);
                    AutorunScriptManager.getInstance().setType(1);
                    AutorunScriptManager.getInstance().setCurrentHour("-1");
                    AutorunScriptManager.getInstance().setCurrentMinut("-1");
                    AutorunScriptManager.getInstance().setRepetition("");
                }
            }
        });
        mBack_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Adapter state is saved and restored only when the adapter exists at that moment;
        // otherwise the saved bundle is left unused.
        if (autoRunScriptAdapter != null)
            autoRunScriptAdapter.saveStates(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (autoRunScriptAdapter != null)
            autoRunScriptAdapter.restoreStates(savedInstanceState);
    }
}
