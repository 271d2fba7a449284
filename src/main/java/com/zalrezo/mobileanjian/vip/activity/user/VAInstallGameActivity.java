package com.zalrezo.mobileanjian.vip.activity.user;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gallelia.moduleva.core.inf.VAppStatueCallback;
import com.gallelia.moduleva.core.models.AppData;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.AJJLBasicActivity;
import com.zalrezo.mobileanjian.vip.activity.find.adapter.SelectInstallAppAdapter;
import com.zalrezo.mobileanjian.vip.activity.find.asyn.ReadInstallAppInfoTask;
import com.zalrezo.mobileanjian.vip.activity.find.manager.FwScriptInfoManager;
import com.zalrezo.mobileanjian.vip.activity.find.model.bean.InstallAppInfo;
import com.zalrezo.mobileanjian.vip.activity.manager.VAManager;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.utils.ToastUtils;
import com.zalrezo.mobileanjian.vip.view.ActionBarFactory;

import java.util.ArrayList;
import java.util.Collections;

import de.greenrobot.event.EventBus;

/**
 * 安装游戏（用户中心）：列出本机安装的应用，点击一个把它装入免ROOT（VA）环境
 */
public class VAInstallGameActivity extends AJJLBasicActivity {

    private ListView mListView;
    private final ArrayList<InstallAppInfo> mApps = new ArrayList<InstallAppInfo>();
    private ReadInstallAppInfoTask mTask;

    @Override
    public void initView() {
        super.initView();
        getLayoutInflater().inflate(R.layout.activity_va_install_game, mFrameLayout, true);
        mListView = (ListView) findViewById(R.id.lv_va_install_game);
    }

    @Override
    protected void initActionBar() {
        new ActionBarFactory().initAbForBack(this, mToolbar, getString(R.string.user_center_install_game_app));
    }

    @Override
    public void initDataAfterView() {
        EventBus.getDefault().register(this);
        // 应用列表读过一次后留在 FwScriptInfoManager 中
        if (FwScriptInfoManager.getInstance().isGetInstallListInfo) {
            showApps();
        } else {
            mTask = new ReadInstallAppInfoTask();
            mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void initListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                installGame(mApps.get(position));
            }
        });
    }

    public void onEventMainThread(Event.ReadInstallAppInfoEvent event) {
        if (event.getType() == 1) {
            showApps();
        }
    }

    private void showApps() {
        mApps.clear();
        mApps.addAll(FwScriptInfoManager.getInstance().installAppInfos);
        Collections.sort(mApps);
        mListView.setAdapter(new SelectInstallAppAdapter(mApps, this));
    }

    private void installGame(final InstallAppInfo app) {
        showProgressDialog(false);
        VAManager.getInstance().checkVAApp(this, app.packageName, null, new VAppStatueCallback() {
            @Override
            public void addCallback(int userId) {
                dismisProgressDialog();
                ToastUtils.showToastShort(VAInstallGameActivity.this, app.getAppName() + " 安装成功");
            }

            @Override
            public void runCallback(int userId, String[] permissions, AppData result, int mode) {
            }

            @Override
            public void failCallback(int code) {
                dismisProgressDialog();
                ToastUtils.showToastShort(VAInstallGameActivity.this, "安装失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mTask != null) {
            mTask.cancel(true);
            mTask = null;
        }
    }
}
