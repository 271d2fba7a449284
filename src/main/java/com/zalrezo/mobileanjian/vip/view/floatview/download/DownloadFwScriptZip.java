package com.zalrezo.mobileanjian.vip.view.floatview.download;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.syterex.gundam.model.MyFavoriteInfo;
import com.syterex.gundam.tools.login.bean.SweepCodeScriptInfo;
import com.zalrezo.mobileanjian.vip.activity.find.receive.DownloadScriptSuccessReceive;
import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.mobileanjian.vip.utils.LogUtils;
import com.zalrezo.mobileanjian.vip.utils.PathUtil;
import com.zalrezo.util.MD5Util;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 扫码得到的蜂窝脚本压缩包下载（无界面）：下载到 FengWoo/zip/&lt;md5(ScriptPath)&gt;.zip，
 * 完成后广播给 DownloadScriptSuccessReceive，由它交给解压服务（来源：扫码，fwui_type_from = 3）
 */
public class DownloadFwScriptZip {

    private static final int FROM_SWEEP_CODE = 3;
    private MyFavoriteInfo mInfo;
    private DownloadScriptSuccessReceive mReceive;
    private Thread mTask;
    private volatile boolean isCancel;

    private Context getContext() {
        return BaseApplication.getInstance();
    }

    public void register() {
        if (mReceive == null) {
            mReceive = new DownloadScriptSuccessReceive();
            getContext().registerReceiver(mReceive, new IntentFilter(DownloadScriptSuccessReceive.class.getName()));
        }
    }

    public void unregister() {
        if (mReceive != null) {
            getContext().unregisterReceiver(mReceive);
            mReceive = null;
        }
    }

    public void setInfo(SweepCodeScriptInfo info) {
        MyFavoriteInfo favoriteInfo = new MyFavoriteInfo();
        favoriteInfo.OnlyID = info.OnlyID;
        favoriteInfo.ScriptName = info.ScriptName;
        favoriteInfo.ScriptID = info.ScriptID;
        favoriteInfo.ScriptAuthorID = info.ScriptAuthor;
        favoriteInfo.EncryptKey = info.EncryptKey;
        favoriteInfo.IsEncrypt = info.IsEncrypt;
        favoriteInfo.ScriptVersion = info.ScriptVersion;
        favoriteInfo.ReleaseDateStr = info.ReleaseDateStr;
        favoriteInfo.ScriptIco = info.ScriptIco;
        favoriteInfo.ScriptPath = info.ScriptPath;
        favoriteInfo.ToolVip = info.ToolVip;
        favoriteInfo.Status = info.Status;
        favoriteInfo.TopicID = info.TopicID;
        favoriteInfo.TwitterID = info.TwitterID;
        this.mInfo = favoriteInfo;
    }

    /**
     * 开始下载
     */
    public void onClicker() {
        if (mInfo == null || mInfo.ScriptPath == null || (mTask != null && mTask.isAlive())) {
            return;
        }
        isCancel = false;
        final MyFavoriteInfo info = mInfo;
        mTask = new Thread() {
            @Override
            public void run() {
                File zip = new File(PathUtil.getFengWoScriptZip(), MD5Util.MD5(info.ScriptPath) + ".zip");
                HttpURLConnection connection = null;
                InputStream in = null;
                OutputStream out = null;
                try {
                    connection = (HttpURLConnection) new URL(info.ScriptPath).openConnection();
                    in = connection.getInputStream();
                    out = new FileOutputStream(zip);
                    byte[] buffer = new byte[8192];
                    int read;
                    while (!isCancel && (read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    out.close();
                    in.close();
                    connection.disconnect();
                    if (isCancel) {
                        zip.delete();
                        return;
                    }
                    Intent intent = new Intent(DownloadScriptSuccessReceive.class.getName());
                    intent.putExtra("local_save_zipfile_path", zip.getAbsolutePath());
                    intent.putExtra("fwui_type_from", FROM_SWEEP_CODE);
                    intent.putExtra(DownloadScriptSuccessReceive.class.getCanonicalName(), info);
                    getContext().sendBroadcast(intent);
                } catch (Exception e) {
                    LogUtils.logError("DownloadFwScriptZip download fail " + e);
                    zip.delete();
                } finally {
                    closeQuietly(out);
                    closeQuietly(in);
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        };
        mTask.start();
    }

    public void cancelTask() {
        isCancel = true;
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
