/*
 * Common activity base that registers each instance with ActivitysManager on create and removes it
 * on destroy. It also listens for connectivity broadcasts for its whole lifetime. Every change is
 * passed to onNetWorkChange for subclasses, and a lost connection also shows a toast. The BaseView
 * callbacks are empty here, and subclasses can show and dismiss a spinner progress dialog.
 */
package com.zalrezo.mobileanjian.vip.ddy.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.Toast;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.mobileanjian.vip.ddy.manager.ActivitysManager;
import com.zalrezo.mobileanjian.vip.ddy.netstatus.NetworkStatusReceiver;
import com.zalrezo.mobileanjian.vip.ddy.netstatus.NetworkStatusReceiverListener;

/**
 * BaseActivity管理方便对所有Activity的操作
 */

public class BaseActivity extends FragmentActivity implements APPConstant, BaseView {

    protected BaseApplication appContext;
    private NetworkStatusReceiver mNetworkReceiver;
    private NetworkStatusReceiverListener networkStatusListener;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = (BaseApplication) getApplicationContext();
        // This must run before any content is set, so subclasses should call setContentView only
        // after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ActivitysManager.getActivitysManager().addActivity(this);
        //注册网络状态监听器
        networkStatusListener = new NetworkStatusReceiverListener() {
            @Override
            public void onReceive(boolean isConnect) {
                onNetWorkChange(isConnect);
                //没有连接
                if (!isConnect) {
                    Toast.makeText(appContext, R.string.network_off, Toast.LENGTH_LONG).show();
                }
            }
        };
        this.mNetworkReceiver = new NetworkStatusReceiver();
        this.mNetworkReceiver.setNetworkrListener(networkStatusListener);
        // Registered here and unregistered in onDestroy; the two must stay paired, or the receiver
        // leaks or unregisterReceiver throws.
        registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

    }

    /**
     * 当前网络改变
     *
     * @param isConnect 是否已连接
     */
    protected void onNetWorkChange(boolean isConnect) {
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mNetworkReceiver);
        ActivitysManager.getActivitysManager().finishActivity(this);
    }

    /**
     * The BaseView methods below do nothing; subclasses override the ones they need.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showProgressDialog(Context context, int resourceId) {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void onErrorMsg(String errMsg, String tag) {

    }

    /*
     实现ProgressDialog
     */
    protected void showProgressDialog(Context context, int title, int msg) {
        // Each call creates a new dialog and replaces the reference to any earlier one; touching
        // outside cannot cancel it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(context.getString(title));//设置标题
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//设置进度条路的类型为圆形路
        progressDialog.setMessage(context.getString(msg));//设置消息
        progressDialog.setCanceledOnTouchOutside(false);//禁用外部Touch可以取消进度条的效果
        progressDialog.show();
    }

    protected void dismissProgressDialog() {
        // Requires an earlier showProgressDialog call, since progressDialog is only assigned
        // there.
        progressDialog.dismiss();
    }
}
