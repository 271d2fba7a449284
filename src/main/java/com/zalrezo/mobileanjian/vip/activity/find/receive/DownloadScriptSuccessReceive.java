package com.zalrezo.mobileanjian.vip.activity.find.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalrezo.mobileanjian.vip.service.DecompressionZipService;

/**
 * 蜂窝脚本下载完成：把下载结果（压缩包路径、来源界面、脚本信息）交给解压服务
 */
public class DownloadScriptSuccessReceive extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, DecompressionZipService.class);
        service.putExtras(intent);
        context.startService(service);
    }
}
