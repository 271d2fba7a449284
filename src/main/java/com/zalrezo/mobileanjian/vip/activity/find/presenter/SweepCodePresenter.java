/*
 * Drives scanning for shared scripts: ZBarModel decodes camera frames or album images, and the
 * decoded text or a typed key goes to ShareScriptDetailPresenter, whose result is forwarded to the
 * ISweepCodeView. Three public flags gate the flow: isLock stops new frames from being decoded,
 * isLoadSweepResult stops a second scan lookup, and isLoadKey stops a second key lookup. Decoded
 * camera results are posted through mHandler, so the lookup starts on the thread that created the
 * presenter. The detail callbacks clear the flags again, and reset() clears all three; onCancel
 * drops queued results and releases the detail presenter.
 */
package com.zalrezo.mobileanjian.vip.activity.find.presenter;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zalrezo.mobileanjian.vip.activity.find.inf.ISweepCodeView;
import com.zalrezo.mobileanjian.vip.activity.find.tools.sweepcode.ZBarModel;
import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.mobileanjian.vip.inf.ShareScriptDetailView;
import com.zalrezo.mobileanjian.vip.model.bean.ShareScriptDetail;
import com.zalrezo.mobileanjian.vip.presenter.ShareScriptDetailPresenter;
import com.zalrezo.mobileanjian.vip.utils.LogUtils;
import com.zalrezo.mobileanjian.vip.view.floatview.fw.FwSweepCodeDialog;
import com.zalrezo.util.ToastUtil;

/**
 * 扫码逻辑处理
 */
public class SweepCodePresenter implements ZBarModel.IZbarCallback {
    private static final String TAG = "SweepCodePresenter";
    private static final int SWEEP_CODE_MSG_HANDLER = 17;//扫码
    private static final int SCRIPT_AUTHORITY_MSG_HANDLER = 18;
    private ISweepCodeView mView;
    /**
     * 是否处于处理中状态
     */
    public boolean isLock = false;
    public boolean isLoadKey = false;
    public boolean isLoadSweepResult = false;

    /**
     * On success isLoadSweepResult stays true, so further camera scans are ignored until reset()
     * or a failure clears it, while key lookups are unlocked again.
     */
    private ShareScriptDetailPresenter shareScriptDetailPresenter = new ShareScriptDetailPresenter(new ShareScriptDetailView() {
        @Override
        public void onShareScriptSuccess(ShareScriptDetail detailInfo) {
            mView.onSweepSuccess(detailInfo);
            isLoadKey = false;
            isLock = false;
        }

        @Override
        public void onShareScriptFail(String msg) {
            mView.onSweepFail(msg);
            isLoadSweepResult = false;
            isLoadKey = false;
            isLock = false;
        }


        @Override
        public void onShareScriptError() {
            mView.onSweepError();
            isLoadSweepResult = false;
            isLoadKey = false;
            isLock = false;
        }
    });

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, whatever thread
     * ZBarModel calls back on. Only SWEEP_CODE_MSG_HANDLER is handled; other what values are
     * ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case SWEEP_CODE_MSG_HANDLER://验证扫码结果是否正确
                    try {
                        sweepCodeResult((String) msg.obj);
                    } catch (Exception e) {
                        e.printStackTrace();
                        isLock = false;
                    }
                    break;
            }
        }
    };


    private ZBarModel mZBarModel;

    public SweepCodePresenter(ISweepCodeView mView) {
        // One decoder is created here and used for both camera frames and album images.
        this.mZBarModel = new ZBarModel();
        mZBarModel.create();
        this.mView = mView;
    }

    public void onPreviewFrame(byte[] data, Camera camera, View scanner_ll_preview) {
        // Frames that arrive while isLock is set are dropped. The lock is released by error(), by
        // the detail callbacks, by the handler's catch, or by reset().
        if (isLock || mZBarModel == null) return;
        isLock = true;
        mZBarModel.execute(data, camera, scanner_ll_preview, this);
    }

    @Override
    public void zbarCallback(String content) {
        Message message = mHandler.obtainMessage();
        message.obj = content;
        message.what = SWEEP_CODE_MSG_HANDLER;
        mHandler.sendMessage(message);
    }

    @Override
    public void error() {
        // No code was found in the frame, so this unlocks and lets the next frame be decoded.
        isLock = false;
    }


    public void inputKey(String key) {
        LogUtils.logError(TAG + " inputKey isLock = " + isLock);
        // isLock is set without being checked, so a typed key also pauses camera-frame decoding
        // until the lookup's callback clears it.
        isLock = true;
        try {
            loadForKey(key);
        } catch (Exception e) {
            e.printStackTrace();
            isLock = false;
        }
    }

    /**
     * 通过key请求
     */
    private void loadForKey(String key) {
        // If a key lookup is already in flight, this does nothing; the caller's isLock then stays
        // set until that lookup's callback clears it.
        if (isLoadKey) {
            return;
        }
        LogUtils.logError(TAG + " loadForKey isLoadSweepResult = " + isLoadSweepResult + ", isLoadKey" + isLoadKey);
        isLoadKey = true;
        shareScriptDetailPresenter.acquireScriptInfo(key);
    }


    /**
     * @param scanResult 获取分享脚本详情 code
     */
    private void sweepCodeResult(final String scanResult) throws Exception {

        LogUtils.logError(TAG + " sweepCodeResult scanResult = " + scanResult);
        // While the sweep-code dialog is showing, the result is discarded by throwing, and the
        // handler's catch clears isLock.
        if (FwSweepCodeDialog.isShowDialog()) {
            throw new Exception();
        } else {
            isLock = true;
            load(scanResult);
        }
    }

    private void load(String scanResult) {
        LogUtils.logError(TAG + " load isLoadSweepResult = " + isLoadSweepResult);
        // A repeat scan while a lookup is in flight is dropped here, and isLock stays true until
        // the pending callback clears it.
        if (!isLoadSweepResult) {
            isLoadSweepResult = true;
            LogUtils.logError(TAG + " sweepCodeResult isLock = " + isLock);
            shareScriptDetailPresenter.acquireScriptInfo(scanResult);
        }
    }

    public void onCancel() {
        // Removing queued messages keeps already-decoded results from reaching sweepCodeResult
        // after cancellation.
        mHandler.removeCallbacksAndMessages(null);
        onDestory();
    }

    public void onCancelReceiver() {
    }

    /**
     * 加载相册二维码
     */
    public void loadQrCodeImage(String path) {
        // Album results go through loadForKey instead of load, so they use the isLoadKey guard and
        // never touch isLock.
        mZBarModel.processBitmapData(path, new ZBarModel.IZbarCallback() {
            @Override
            public void zbarCallback(String qrcode) {
                loadForKey(qrcode);
            }

            @Override
            public void error() {
                ToastUtil.showToast(BaseApplication.getInstance(), "未发现二维码");
            }
        });
    }


    public void onDestory() {
        // The null check means repeated calls only release the detail presenter once.
        if (shareScriptDetailPresenter != null) {
            shareScriptDetailPresenter.onDestory();
            shareScriptDetailPresenter = null;
        }
    }

    /**
     * After a successful scan this is what re-enables camera lookups, because the success callback
     * leaves isLoadSweepResult set.
     */
    public void reset() {
        isLoadSweepResult = false;
        isLoadKey = false;
        isLock = false;
    }
}
