/*
 * Unpacks a downloaded script archive in the background and opens the script's settings dialog
 * once the script is parsed. A start intent first posts a loading message. It then fills the
 * shared fields type and myFavoriteInfo, creates the target folder and hands the unzipping to a
 * worker thread. The worker sets mFwScript from the first .prop entry and reports success or
 * failure through mHandler, which runs on the main looper so that dialog work stays on the UI
 * thread. Each outcome message ends with stopSelf, and onDestroy drops any messages still queued.
 */
package com.zalrezo.mobileanjian.vip.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;

import com.zalrezo.mobileanjian.vip.activity.find.receive.DownloadScriptSuccessReceive;
import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.utils.LogUtils;
import com.zalrezo.mobileanjian.vip.utils.PathUtil;
import com.zalrezo.mobileanjian.vip.utils.Util;
import com.zalrezo.mobileanjian.vip.view.floatview.fw.FwUILoading;
import com.zalrezo.mobileanjian.vip.view.floatview.help.PreferenceHelp;
import com.zalrezo.mobileanjian.vip.view.floatview.model.FwScript;
import com.zalrezo.mobileanjian.vip.view.floatview.va.FwScriptUISettingDialogVa;
import com.zalrezo.util.MD5Util;
import com.syterex.gundam.fengwoscript.bean.SZScriptInfo;
import com.syterex.gundam.model.MyFavoriteInfo;

import de.greenrobot.event.EventBus;

import java.io.File;

import net.lingala.zip4j.exception.ZipException;

public class DecompressionZipService extends Service {

    public static final int MSG_UNZIP_SUCCESS = 3;
    public static final int MSG_UNZIP_FAILURE = 4;
    public static final int MSG_LOADING_UI = 5;

    /**
     * Mode passed to the settings or loading dialog: 1 when the caller sent fwui_type_from 3,
     * otherwise 2.
     */
    private int type;
    private MyFavoriteInfo myFavoriteInfo;
    /**
     * Written by the worker thread and read by the handler only after the worker has posted its
     * result message.
     */
    private FwScript mFwScript;
    /**
     * Bound to the main looper so that dialogs and EventBus posts run on the UI thread even when
     * the worker sends the message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOADING_UI:
                    LogUtils.logError("DecompressionZipService MSG_LOADING_UI");
                    // The floating loading dialog opens only when floating windows are enabled and
                    // it is not already showing; the hide-activity event is posted either way.
                    if (PreferenceHelp.isOpenFloat(DecompressionZipService.this)
                            && !FwUILoading.isShowingDialog()) {
                        FwUILoading.showDialog(BaseApplication.getInstance(), myFavoriteInfo.ScriptName, true, 0);
                    }
                    EventBus.getDefault().post(new Event.HideActivityEvent(true));
                    break;

                case MSG_UNZIP_SUCCESS:

                    if (PreferenceHelp.isOpenFloat(DecompressionZipService.this)
                            && !FwScriptUISettingDialogVa.isShowingDialog()) {
                        FwScriptUISettingDialogVa.showDialog(BaseApplication.getInstance(), mFwScript,
                                false, type);
                    }
                    stopSelf();
                    break;

                case MSG_UNZIP_FAILURE:
                    EventBus.getDefault().post(new Event.HideLoadingFwUI());
                    // On failure the loading dialog is shown again with false and the current
                    // type, instead of the settings dialog.
                    if (!FwUILoading.isShowingDialog()) {
                        FwUILoading.showDialog(BaseApplication.getInstance(), myFavoriteInfo.ScriptName, false, type);
                    }
                    stopSelf();
                    break;
            }
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.logError("DecompressionZipService onStartCommand");
        // A null intent skips all work and only returns the default result.
        if (intent != null) {

            mHandler.obtainMessage(MSG_LOADING_UI).sendToTarget();

            //解压的路径
            final String saveZipFile = intent.getStringExtra("local_save_zipfile_path");
            // Example: fwui_type_from 3 gives type 1; any other value gives type 2, including the
            // default 0 when the extra is missing.
            int fwuiTypeFrom = intent.getIntExtra("fwui_type_from", 0);
            if (fwuiTypeFrom == 3) {
                type = 1;
            } else {
                type = 2;
            }

            //脚本参数 文件名字 、 文件路径 、 脚本版本 等等
            myFavoriteInfo = intent.getParcelableExtra(DownloadScriptSuccessReceive.class.getCanonicalName());
            //确定解压路径
            final File file;
            // Each script unpacks into its own subfolder named by the MD5 of its ScriptPath, so
            // repeated downloads of the same path reuse one folder.
            File dirFile = new File(PathUtil.getFengWoScriptZip("Script"));
            if (!dirFile.exists())
                dirFile.mkdir();
            file = new File(dirFile, MD5Util.MD5(myFavoriteInfo.ScriptPath));
            file.mkdir();


            //判空解压
            new Thread() {
                @Override
                public void run() {
                    try {
                        // Only the first .prop file in the returned order is parsed; the loop
                        // breaks after it whether or not parsing succeeded.
                        File[] files = Util.unzip(new File(saveZipFile), file.getAbsolutePath(), null);
                        for (File f : files) {
                            if (f.isFile() && f.getName().endsWith(".prop")) {
                                mFwScript = FwScript.parseFromFile(f);
                                //解密数据
                                if (mFwScript != null) {
                                    mFwScript.setMyFavoriteInfo(myFavoriteInfo);
                                    SZScriptInfo szScriptInfo = BaseApplication.getInstance()
                                            .getScriptService().getVipInfo().ScriptInfo;
                                    LogUtils.logError("DecompressionZipService szScriptInfo = " + szScriptInfo);
                                    // Decoding uses the encryption flag and key from the VIP
                                    // script info when it exists, and otherwise falls back to the
                                    // favorite info.
                                    if (szScriptInfo != null) {
                                        mFwScript.decode(szScriptInfo.IsEncrypt, szScriptInfo.NewEncryptKey);
                                    } else {
                                        mFwScript.decode(myFavoriteInfo);
                                    }
                                }
                                break;
                            }
                        }
                        // If no .prop file is found or parsing returns null, mFwScript stays null
                        // and the result is reported as failure.
                        mHandler.obtainMessage(mFwScript != null ? MSG_UNZIP_SUCCESS : MSG_UNZIP_FAILURE).sendToTarget();
                    } catch (ZipException e) {
                        e.printStackTrace();
                        // The failure message still reaches the handler, so the service stops
                        // after a ZipException too.
                        mHandler.obtainMessage(MSG_UNZIP_FAILURE).sendToTarget();
                    }
                }
            }.start();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes queued loading or result messages so they cannot open dialogs after the service
        // is gone.
        mHandler.removeCallbacksAndMessages(null);
    }
}
