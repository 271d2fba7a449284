package com.zalrezo.mobileanjian.vip.ddy.netstatus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 监听网络连接变化，把是否已连接告诉监听者
 */
public class NetworkStatusReceiver extends BroadcastReceiver {

    private NetworkStatusReceiverListener mListener;

    public void setNetworkrListener(NetworkStatusReceiverListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mListener == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        mListener.onReceive(info != null && info.isConnected());
    }
}
