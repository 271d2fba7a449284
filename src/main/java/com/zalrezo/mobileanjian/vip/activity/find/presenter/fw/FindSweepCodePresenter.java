/*
 * Turns a scanned QR string or a typed extraction key into a fetched script record, then checks
 * run permission and starts a script download. Camera frames go to ZBarModel, and the decoded text
 * returns through zbarCallback. It is posted to mHandler, checked in sweepCodeResult and passed
 * through load to acquireScriptInfo, the same request that inputKey reaches through loadForKey. A
 * successful reply is stored with SweepCodeDao and sent to FwScriptRunPerPresenter for authority,
 * whose callbacks either show an off-line dialog or post a message that starts
 * downloadFwScriptZip. The public flags isLock, isLoadSweepResult and isLoadKey block re-entry and
 * are cleared together on the request and authority failure paths.
 */
package com.zalrezo.mobileanjian.vip.activity.find.presenter.fw;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.find.inf.fw.FwScriptRunPerInf;
import com.zalrezo.mobileanjian.vip.activity.find.model.bean.SweepCodeInfo;
import com.zalrezo.mobileanjian.vip.activity.find.tools.sweepcode.ZBarModel;
import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.mobileanjian.vip.config.MyFWConfig;
import com.zalrezo.mobileanjian.vip.db.dao.SweepCodeDao;
import com.zalrezo.mobileanjian.vip.utils.LogUtils;
import com.zalrezo.util.SharepreferenceUtil;
import com.zalrezo.mobileanjian.vip.utils.Util;
import com.zalrezo.mobileanjian.vip.view.floatview.download.DownloadFwScriptZip;
import com.zalrezo.mobileanjian.vip.view.floatview.fw.FwOffLineDialog;
import com.zalrezo.mobileanjian.vip.view.floatview.fw.FwSweepCodeDialog;
import com.zalrezo.mobileanjian.vip.view.floatview.help.PreferenceHelp;
import com.zalrezo.rxcore.http.JsonUtil;
import com.zalrezo.util.ToastUtil;
import com.syterex.gundam.fengwoscript.bean.respone.VipAdResultInfo;
import com.syterex.gundam.model.ResultWrapper;
import com.syterex.gundam.sdkcallback.inf.GetDataListener;
import com.syterex.gundam.sdkcallback.model.IBaseModel;
import com.syterex.gundam.tools.login.bean.SweepCodeResultInfo;
import com.syterex.gundam.tools.login.bean.SweepCodeScriptInfo;
import com.syterex.gundam.utils.DesUtils;

public class FindSweepCodePresenter implements ZBarModel.IZbarCallback, FwScriptRunPerInf {
    /**
     * Message codes for mHandler: 17 carries a decoded scan string in msg.obj, and 18 starts the
     * script zip download.
     */
    private static final int SWEEP_CODE_MSG_HANDLER = 17;
    private static final int SCRIPT_AUTHORITY_MSG_HANDLER = 18;

    /**
     * Set while a frame is being decoded or a lookup is pending. onPreviewFrame and inputKey do
     * nothing while it is true, so only one decode or key lookup runs at a time.
     */
    public boolean isLock = false;
    /**
     * 是否正在加载扫码结果
     */
    public boolean isLoadSweepResult = false;
    /**
     * 表示是否已经点击过提取按钮
     */
    public boolean isLoadKey = false;
    private Context mContext;
    private IBaseModel iBaseModel;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates the presenter. Scan results and the download start run on that thread, whatever
     * thread zbarCallback is called on.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SWEEP_CODE_MSG_HANDLER:
                    // An exception here releases only isLock, which lets the next preview frame be
                    // decoded. The other two flags are untouched because no request was made.
                    try {
                        sweepCodeResult((String) msg.obj);
                    } catch (Exception e) {
                        e.printStackTrace();
                        isLock = false;
                    }
                    break;
                case SCRIPT_AUTHORITY_MSG_HANDLER:
                    // downloadFwScriptZip already received its script info in acquireScriptInfo,
                    // before authority was requested.
                    downloadFwScriptZip.onClicker();
                    break;
                default:
                    break;
            }
        }
    };
    private FwScriptRunPerPresenter scriptRunPerPresenter;
    private DownloadFwScriptZip downloadFwScriptZip;

    /**
     * ZBarModel is created and initialised here, once per presenter, before any frame can reach
     * onPreviewFrame.
     */
    public FindSweepCodePresenter(Context context) {
        this.mZBarModel = new ZBarModel();
        this.mZBarModel.create();
        this.downloadFwScriptZip = new DownloadFwScriptZip();
        mContext = context;
    }

    private ZBarModel mZBarModel;

    /**
     * Drops the frame while isLock is set; otherwise it locks and hands the frame to ZBarModel
     * with this as the callback. The lock is released by error(), by a rejected scan in mHandler,
     * or by the request and authority callbacks.
     */
    public void onPreviewFrame(byte[] data, Camera camera, View v) {
        if (!isLock && mZBarModel != null) {
            isLock = true;
            mZBarModel.execute(data, camera, v, this);
        }
    }


    /**
     * Only posts the decoded text as message 17. isLock stays set until the handler either accepts
     * the text or rejects it.
     */
    @Override
    public void zbarCallback(final String str) {
        Message message = mHandler.obtainMessage();
        message.obj = str;
        message.what = SWEEP_CODE_MSG_HANDLER;
        mHandler.sendMessage(message);
    }

    /**
     * Releases the lock so the next preview frame is accepted.
     */
    @Override
    public void error() {
        isLock = false;
    }

    /**
     * Entry point for a typed key. It shares isLock with the camera path, so a key is ignored
     * while a frame decode or lookup is running. An exception thrown synchronously from loadForKey
     * releases the lock again.
     */
    public void inputKey(final String key) {
        LogUtils.logError("SweepCodePresenter inputKey isLock = " + isLock);
        if (!isLock) {
            isLock = true;
            try {
                loadForKey(key);
            } catch (Exception e) {
                e.printStackTrace();
                isLock = false;
            }
        }
    }

    private void loadForKey(final String key) {
        // isLoadKey blocks a second key request until a callback clears it.
        if (!isLoadKey) {
            LogUtils.logError("SweepCodePresenter loadForKey isLoadSweepResult = " + isLoadSweepResult + ", isLoadKey" + isLoadKey);
            isLoadKey = true;
            FwSweepCodeDialog.dismissDialog();
            acquireScriptInfo(key);
        }
    }

    /**
     * The scanned text and a typed key are both sent as the same argument to scanQRCode. The
     * returned IBaseModel is kept so onCancel can stop the request.
     */
    private void acquireScriptInfo(final String key) {
        iBaseModel = MyFWConfig.get().scanQRCode(new GetDataListener() {
            @Override
            public void onSuccess(Object object) {
                ResultWrapper<String> resultWrapper = (ResultWrapper<String>) object;
                // Code 1 is success. The data is decoded with DesUtils, parsed as
                // SweepCodeResultInfo, and its twitterInfo is used as the script.
                if (resultWrapper != null && resultWrapper.getCode() == 1) {
                    try {
                        String result = DesUtils.decode(resultWrapper.getData());
                        SweepCodeResultInfo sweepCodeResult = (SweepCodeResultInfo) JsonUtil
                                .parsData(result, SweepCodeResultInfo.class);
                        SweepCodeScriptInfo scriptInfo = sweepCodeResult.twitterInfo;
                        SweepCodeDao sweepCodeDao = new SweepCodeDao(mContext);
                        // The record is stored before authority is checked, so it stays in the
                        // database even when authority is later refused.
                        sweepCodeDao.insertInfo(convertSweepCodeInfo(scriptInfo));
                        LogUtils.logError("SweepCodePresenter " + "script name = " + scriptInfo.ScriptName + ",addTime = " + scriptInfo.addTime
                                + "ReleaseDateStr = " + scriptInfo.ReleaseDateStr);
                        // Created lazily and reused across scans. Passing this presenter as the
                        // FwScriptRunPerInf routes acquireSuccessAuthority and
                        // acquireFailureAuthority back here.
                        if (scriptRunPerPresenter == null) {
                            scriptRunPerPresenter = new FwScriptRunPerPresenter(FindSweepCodePresenter.this);
                        }
                        scriptRunPerPresenter.acquireScriptAuthority(scriptInfo.OnlyID, scriptInfo.ScriptID, scriptInfo.TopicID);
                        // The receiver is registered and the info is set now, but the download
                        // starts only when message 18 arrives. The flags stay set until an
                        // authority callback clears them.
                        downloadFwScriptZip.register();
                        downloadFwScriptZip.setInfo(scriptInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                        isLoadSweepResult = false;
                        isLoadKey = false;
                        isLock = false;
                        ToastUtil.showToast(mContext, mContext.getString(R.string.sweep_code_error3));
                    }
                } else {
                    // Code 0 shows the extraction-code toast only when the message equals that
                    // exact text. Any other code, or a null wrapper, shows the generic error
                    // toast.
                    if (resultWrapper != null && resultWrapper.getCode() == 0) {
                        if ("提取码无效".equals(resultWrapper.getMsg())) {
                            ToastUtil.showToast(mContext, mContext.getString(R.string.fw_extraction_code_error));
                        }
                    } else {
                        ToastUtil.showToast(mContext, mContext.getString(R.string.sweep_code_error3));
                    }

                    isLoadSweepResult = false;
                    isLoadKey = false;
                    isLock = false;
                }
            }

            // A transport-level failure clears all three flags, logs the code and shows the
            // generic error toast.
            @Override
            public void onFaulure(int i) {
                LogUtils.logError("SweepCodePresenter onFaulure isLoadSweepResult = " + isLoadSweepResult + ", isLoadKey" + isLoadKey);
                isLock = false;
                isLoadSweepResult = false;
                isLoadKey = false;
                LogUtils.logError("SweepCodePresenter onFaulure = " + i);
                ToastUtil.showToast(mContext, mContext.getString(R.string.sweep_code_error3));
            }
        }, key);
    }

    /**
     * Rejects a scan by throwing, which mHandler catches to release isLock. It rejects when a
     * sweep-code dialog is already showing, or, with a toast, when the text lacks the expected API
     * address. Accepted text is sent whole as the request argument.
     */
    private void sweepCodeResult(final String str) throws Exception {
        LogUtils.logError("SweepCodePresenter sweepCodeResult scanResult = "
                + str);
        if (FwSweepCodeDialog.isShowDialog()) {
            throw new Exception();
        } else {
            if (!str.contains("http://app.vendor.example/api/")) {
                ToastUtil.showToast(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.sweep_code_error));
                throw new Exception();
            }
        }
        // Keeps the lock held while the request is pending. Only the request or authority
        // callbacks release it.
        isLock = true;
        load(str);
    }

    private void load(String str) {
        LogUtils.logError("SweepCodePresenter load isLoadSweepResult = "
                + isLoadSweepResult);
        // isLoadSweepResult blocks a second scan request while one is pending.
        if (!isLoadSweepResult) {
            isLoadSweepResult = true;
            LogUtils.logError("SweepCodePresenter sweepCodeResult isLock = "
                    + isLock);
            acquireScriptInfo(str);
        }
    }

    /**
     * Stops the authority lookup, the script-info request and the download task. It also drops
     * queued handler messages, so a pending scan result or download start is not processed
     * afterwards.
     */
    public void onCancel() {
        if (scriptRunPerPresenter != null) {
            scriptRunPerPresenter.stopCancel();
        }
        if (iBaseModel != null) {
            iBaseModel.stopRequest();
        }
        downloadFwScriptZip.cancelTask();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Pairs with the register call in acquireScriptInfo.
     */
    public void onCancelReceiver() {
        downloadFwScriptZip.unregister();
    }

    /**
     * When the user is kicked out and the floating-window preference is on, it shows an off-line
     * dialog with the server message instead of downloading. A kick with the floating window off
     * takes the download branch. That branch sets a preference flag, marks the script service as
     * started from a scan, stores the VIP info and posts message 18.
     */
    @Override
    public void acquireSuccessAuthority(VipAdResultInfo vipAdResultInfo) {
        if (vipAdResultInfo.RunPerm.KickedOut
                && PreferenceHelp.isOpenFloat(mContext)) {
            FwOffLineDialog fwOffLineDialog = new FwOffLineDialog(
                    mContext, vipAdResultInfo.Msg, true);
            fwOffLineDialog.show();
            LogUtils.logError("SweepCodePresenter acquireSuccessAuthority isLoadSweepResult = "
                    + isLoadSweepResult + ", isLoadKey" + isLoadKey);
            isLoadSweepResult = false;
            isLoadKey = false;
        } else {
            SharepreferenceUtil.putSharePreBoolean(BaseApplication.getInstance(), "share_file_name", "fwoo_ui_statis", true);
            BaseApplication.getInstance().getScriptService().isSweepCodeFrom = true;
            BaseApplication.getInstance().getScriptService().setVipInfo(vipAdResultInfo);
            mHandler.obtainMessage(SCRIPT_AUTHORITY_MSG_HANDLER).sendToTarget();
            isLoadSweepResult = false;
            isLoadKey = false;
        }
        isLock = false;
    }

    /**
     * Refused or failed authority shows a toast and clears all three flags, so a new scan or key
     * is accepted.
     */
    @Override
    public void acquireFailureAuthority() {
        Util.showToast(mContext.getString(R.string.acquire_script_per_fail));
        LogUtils.logError("SweepCodePresenter acquireFailureAuthority isLoadSweepResult = "
                + isLoadSweepResult + ", isLoadKey" + isLoadKey);
        isLoadSweepResult = false;
        isLoadKey = false;
        isLock = false;
    }

    /**
     * Copies the fields one by one, except addTime, which is set to the current time instead of
     * the server value.
     */
    private SweepCodeInfo convertSweepCodeInfo(SweepCodeScriptInfo convertInfo) {
        SweepCodeInfo sweepCodeInfo = new SweepCodeInfo();
        sweepCodeInfo.OnlyID = convertInfo.OnlyID;
        sweepCodeInfo.ScriptName = convertInfo.ScriptName;
        sweepCodeInfo.AuthorName = convertInfo.AuthorName;
        sweepCodeInfo.ScriptID = convertInfo.ScriptID;
        sweepCodeInfo.ScriptAuthor = convertInfo.ScriptAuthor;
        sweepCodeInfo.EncryptKey = convertInfo.EncryptKey;
        sweepCodeInfo.IsEncrypt = convertInfo.IsEncrypt;
        sweepCodeInfo.ScriptVersion = convertInfo.ScriptVersion;
        sweepCodeInfo.ReleaseDateStr = convertInfo.ReleaseDateStr;
        sweepCodeInfo.ScriptIco = convertInfo.ScriptIco;
        sweepCodeInfo.ScriptPath = convertInfo.ScriptPath;
        sweepCodeInfo.ToolVip = convertInfo.ToolVip;
        sweepCodeInfo.Status = convertInfo.Status;
        sweepCodeInfo.TopicID = convertInfo.TopicID;
        // addTime is the local insert time in milliseconds.
        sweepCodeInfo.addTime = System.currentTimeMillis();
        sweepCodeInfo.TwitterID = convertInfo.TwitterID;
        sweepCodeInfo.StarLevel = convertInfo.StarLevel;
        sweepCodeInfo.UpdateTime = convertInfo.UpdateTime;
        sweepCodeInfo.IsRunLast = convertInfo.IsRunLast;
        sweepCodeInfo.IsVip = convertInfo.IsVip;
        return sweepCodeInfo;
    }
}
