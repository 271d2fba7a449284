/*
 * Shows how many scripts can be backed up to and downloaded from cloud storage, and drives backups
 * and downloads through CloudStorageApi, whose replies arrive as CloudHandler messages. The script
 * counts are loaded first and fill the two counters. A tap on a row then asks for the names that
 * clash between cloud and local. If there are none, the transfer starts at once; otherwise the
 * user picks overlay or skip. Progress messages update mBaseScriptUpOrDownDialog, and the
 * completion message shows a result dialog, adjusts the counters and pushes them to
 * UserInfoManager and over EventBus; a cancel from the loading dialog stops the API call and drops
 * every pending reply.
 */
package com.zalrezo.mobileanjian.vip.activity.user;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.cloudstorage.CloudStorageApi;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.AJJLBasicActivity;
import com.zalrezo.mobileanjian.vip.analytics.AppBuriedClickAgent;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.fragment.common.LoadingFragment;
import com.zalrezo.mobileanjian.vip.inf.IScriptUpOrDown;
import com.zalrezo.mobileanjian.vip.manager.UserInfoManager;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.view.dialog.BaseScriptUpOrDownDialog;
import com.zalrezo.mobileanjian.vip.view.dialog.CloudCompleteFragment;
import com.zalrezo.mobileanjian.vip.view.dialog.DownloadCloudFragment;
import com.zalrezo.mobileanjian.vip.view.dialog.RealNameVerifyDialog;
import com.zalrezo.mobileanjian.vip.view.dialog.UploadAndDownloadCloudFragment;
import com.zalrezo.mobileanjian.vip.view.dialog.UploadCloudFragment;
import com.zalrezo.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 云脚本的activity
 */
public class CloudScriptActivity extends AJJLBasicActivity implements View.OnClickListener {
    /**
     * Rule: isRun gates every handler message; it is set in onCreate and on each tap, and cleared
     * by removeHandlerMessage, so the replies of a cancelled request are dropped.
     */
    private static final String TAG = CloudScriptActivity.class.getSimpleName();

    private LinearLayout backupCloudLl, downloadLocalLl;
    private TextView mBackUpTv, mDownNumTv;
    private TextView confirmTv;
    private CloudHandler mCloudHandler;
    private boolean isRun;
    /**
     * Set from arg1 of a count reply (what 17) and raised by ExtraNum when an upload completes;
     * while it is zero, a tap on downloadLocalLl does nothing.
     */
    private int downloadScriptNum = 0;
    /**
     * Set from arg2 of a count reply and raised by ExtraNum when a download completes; while it is
     * zero, a tap on backupCloudLl does nothing even after the real-name check passes.
     */
    private int upScriptNum = 0;

    /**
     * Progress dialog of the current transfer, replaced on each transfer; it stays null until the
     * first one, and progress messages are ignored while it is null.
     */
    private BaseScriptUpOrDownDialog mBaseScriptUpOrDownDialog;

    public CloudScriptActivity() {
        // The no-argument Handler binds to the looper of the thread that constructs the activity,
        // the main thread, so every reply runs there and can touch views.
        mCloudHandler = new CloudHandler(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isRun starts false, so replies are ignored until this line or a tap opens the gate.
        isRun = true;
    }

    @Override
    protected void initActionBar() {

    }

    @Override
    public void initView() {
        super.initView();
        // The layout goes into the base class's mFrameLayout, so the view lookups below depend on
        // this inflate running first.
        LayoutInflater.from(this).inflate(R.layout.activity_cloud_script, mFrameLayout);
        backupCloudLl = (LinearLayout) super.findViewById(R.id.acs_backup_cloud);
        downloadLocalLl = (LinearLayout) super.findViewById(R.id.acs_download_local);
        mDownNumTv = (TextView) findViewById(R.id.script_donw_num_tv);
        mBackUpTv = (TextView) findViewById(R.id.script_backup_num_tv);
        confirmTv = (TextView) super.findViewById(R.id.acs_confirm);
    }

    @Override
    public void initDataAfterView() {
        mToolbar.setVisibility(View.GONE);
        // Asks for the cloud and local script counts; the reply comes back to mCloudHandler as
        // what 17 with the counts in arg1 and arg2, or as what 18 on failure.
        CloudStorageApi.getInstance().GetCloudAndLocalScriptsNum(mCloudHandler, UserInfoManager.getInstance().getUserInfo().UserName);
    }

    @Override
    public void initListener() {
        backupCloudLl.setOnClickListener(this);
        downloadLocalLl.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each tap reopens the gate that an earlier cancel closed, so the new request's replies
        // are handled.
        isRun = true;
        if (v == backupCloudLl) {
            // A backup first needs real-name verification; the rest of the work runs in the
            // callback, and an unverified user gets RealNameVerifyDialog instead.
            UserInfoManager.getInstance().isRealNameVerified(new UserInfoManager.RealNameAuthCheckCallBack() {
                @Override
                public void isRealNameAuth(boolean result) {
                    if (result) {
                        if (upScriptNum != 0) {
                            // Cancelling the loading dialog stops the API call, and
                            // removeHandlerMessage clears isRun and the queue so that late replies
                            // are dropped.
                            showProgressDialog(false, new LoadingFragment.LoadingCallback() {
                                @Override
                                public void callback() {
                                    CloudStorageApi.getInstance().Cancel();
                                    removeHandlerMessage();
                                }
                            });
                            // Argument 1 asks for the clashes of an upload, which the handler
                            // receives as what 9.
                            CloudStorageApi.getInstance().GetCoverLapScripts(mCloudHandler, UserInfoManager.getInstance().getUserInfo().UserName, 1);
                        }
                    } else {
                        RealNameVerifyDialog dialog = new RealNameVerifyDialog(CloudScriptActivity.this);
                        dialog.show();
                    }
                }
            });
        } else if (v == downloadLocalLl) {
            if (downloadScriptNum != 0) {
                showProgressDialog(false, new LoadingFragment.LoadingCallback() {
                    @Override
                    public void callback() {
                        CloudStorageApi.getInstance().Cancel();
                        removeHandlerMessage();
                    }
                });
                // Argument 2 asks for the clashes of a download, which the handler receives as
                // what 16.
                CloudStorageApi.getInstance().GetCoverLapScripts(mCloudHandler, UserInfoManager.getInstance().getUserInfo().UserName, 2);
            }
        } else if (v == confirmTv) {
            // finish is overridden below so this exit plays the slide-down animation.
            finish();
        }
    }


    /**
     * 显示选择上传或下载dialog
     *
     * @param mOverlayList
     */
    private void showUploadAndDownloadDialog(final int type, List<String> mOverlayList) {
        // The loading dialog is replaced by a dialog that lists the clashing names; type is the
        // reply code (9 for upload, 16 for download) and decides which transfer the user's choice
        // starts.
        dismisProgressDialog();
        UploadAndDownloadCloudFragment uploadAndDownloadCloudFragment = UploadAndDownloadCloudFragment.getInstance(mOverlayList);
        uploadAndDownloadCloudFragment.show(getSupportFragmentManager(), UploadAndDownloadCloudFragment.class.getSimpleName());
        uploadAndDownloadCloudFragment.setIScriptUpOrDown(new IScriptUpOrDown() {
            @Override
            public void overlay() {
                // Overlay hands off to the shared helpers, which assign the progress dialog and
                // start the transfer.
                if (type == 9) {
                    // 覆盖存在同名文件
                    // 显示更新进度弹出框
                    showUpScriptDialog();
                } else if (type == 16) {
                    // 覆盖存在同名文件
                    // 显示下载进度弹出框
                    showDownloadScriptDialog();
                }
            }

            @Override
            public void skip() {
                // Skip builds the same progress dialog inline; the loading dialog was already
                // dismissed at the top of this method.
                if (type == 9) {
                    // 跳越存在同名文件
                    // 显示更新进度弹出框
                    mBaseScriptUpOrDownDialog = UploadCloudFragment.getInstance();
                    // 备份脚本
                    CloudStorageApi.getInstance().UploadScripts(mCloudHandler, UserInfoManager.getInstance().getUserInfo().UserName);
                } else if (type == 16) {
                    // 跳越存在同名文件
                    // 显示下载进度弹出框
                    mBaseScriptUpOrDownDialog = DownloadCloudFragment.getInstance();
                    // 下载脚本
                    CloudStorageApi.getInstance().DownloadScripts(mCloudHandler, UserInfoManager.getInstance().getUserInfo().UserName);
                }
                // The handler passes only 9 or 16 to this method, so one branch above has always
                // assigned the dialog before it is shown here.
                mBaseScriptUpOrDownDialog.show(getSupportFragmentManager(), mBaseScriptUpOrDownDialog.getClass().getSimpleName());
            }

            // Cancel starts no transfer and leaves the counters unchanged.
            @Override
            public void cancle() {

            }
        });
    }

    /**
     * 显示上传脚本Dialog
     */
    private void showUpScriptDialog() {
        // Dismissed here because this helper is also reached straight from the what 9 reply while
        // the loading dialog is still showing.
        dismisProgressDialog();
        // 显示更新进度弹出框
        mBaseScriptUpOrDownDialog = UploadCloudFragment.getInstance();
        // 备份脚本
        CloudStorageApi.getInstance().UploadScripts(mCloudHandler, UserInfoManager.getInstance().getUserInfo().UserName);
        // Progress replies (what 8) are handled later on the same thread, after this method
        // returns, so they find this dialog already assigned.
        mBaseScriptUpOrDownDialog.show(getSupportFragmentManager(), mBaseScriptUpOrDownDialog.getClass().getSimpleName());
    }

    /**
     * 显示下载对话框
     */
    private void showDownloadScriptDialog() {
        dismisProgressDialog();
        // 显示下载进度弹出框
        mBaseScriptUpOrDownDialog = DownloadCloudFragment.getInstance();
        // 下载脚本
        CloudStorageApi.getInstance().DownloadScripts(mCloudHandler, UserInfoManager.getInstance().getUserInfo().UserName);
        // Same order as the upload helper: the dialog is assigned, the download started, then the
        // dialog shown.
        mBaseScriptUpOrDownDialog.show(getSupportFragmentManager(), mBaseScriptUpOrDownDialog.getClass().getSimpleName());
    }

    /**
     * 脚本下载或者更新完成
     *
     * @param completeNum
     * @param errorNum
     */
    private void createCompleteDialog(int completeNum, int errorNum, int tips) {
        SlLog.i(TAG, "createCompleteDialog --> successNum=" + completeNum + ", falidNum=" + errorNum);
        // With completeNum 3 and errorNum 1 the summary reads 成功：3,失败：1 and is sent as the
        // analytics content.
        String s = "成功：" + completeNum + ",失败：" + errorNum;
        // tips is a string resource id; only script_download_complete is reported as a download,
        // and any other value is counted as an upload.
        if (R.string.script_download_complete == tips) {
            SlLog.i(TAG, "createCompleteDialog --> 下载完成 buriedContent=" + s);
            AppBuriedClickAgent.get().onEvent(this, 1037, "云脚本下载", s);
        } else {
            SlLog.i(TAG, "createCompleteDialog --> 上传完成 buriedContent=" + s);
            AppBuriedClickAgent.get().onEvent(this, 1038, "云脚本上传", s);
        }
        CloudCompleteFragment completeFragment = CloudCompleteFragment.getInstance(completeNum, errorNum, tips);
        completeFragment.show(getSupportFragmentManager(), CloudCompleteFragment.class.getSimpleName());

        // Posted after the result dialog on every completion, so subscribers refresh their script
        // lists once a transfer ends.
        EventBus.getDefault().post(new Event.RefreshUserMyAppEvent());
    }

    @Override
    protected void onDestroy() {
        // removeHandlerMessage dereferences mCloudHandler, so it must run before the field is
        // nulled; reversing these two lines would throw a NullPointerException.
        removeHandlerMessage();
        mCloudHandler = null;
        super.onDestroy();
    }

    /**
     * Inner class that handles every CloudStorageApi reply on the main thread, reading and writing
     * the activity's views and counters directly.
     */
    private class CloudHandler extends Handler {
        private WeakReference<CloudScriptActivity> mActivityWeakReference;
        private Activity mActivity;

        public CloudHandler(CloudScriptActivity mActivityWeakReference) {
            this.mActivityWeakReference = new WeakReference<CloudScriptActivity>(mActivityWeakReference);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 9 and 16 read this list; a null obj gives a null list, which both treat as
            // having no clashes.
            List<String> mOverlayList = (List<String>) msg.obj;
            mActivity = mActivityWeakReference.get();
            // Drops the message after a cancel has cleared isRun, or once the activity is no
            // longer reachable.
            if (mActivity == null || !isRun) {
                return;
            }

            switch (msg.what) {
                // 获取脚本数
                case 17:
                    // arg1 fills mDownNumTv and becomes downloadScriptNum, and arg2 fills
                    // mBackUpTv and becomes upScriptNum; for example, arg1 0 and arg2 5 leave the
                    // download row inert but let a backup start.
                    String downNumStr = getString(R.string.script_backup_num, msg.arg1);
                    mDownNumTv.setText(downNumStr);

                    String upNumStr = getString(R.string.script_download_num, msg.arg2);
                    mBackUpTv.setText(upNumStr);

                    downloadScriptNum = msg.arg1;
                    upScriptNum = msg.arg2;

                    //通知用户界面刷新脚本数量的显示
                    EventBus.getDefault().post(new Event.CloudScriptNumberEvent(downloadScriptNum, upScriptNum));
                    // The same pair is stored in UserInfoManager as well as broadcast.
                    UserInfoManager.getInstance().setmDownScriptNumber(msg.arg1);
                    UserInfoManager.getInstance().setmUpScriptNumber(msg.arg2);

                    AppBuriedClickAgent.get().onEvent(CloudScriptActivity.this, 1036, "云脚本", String.valueOf(msg.arg1));
                    break;

                // 获取脚本数失败
                case 18:
                    ToastUtil.showToast(getApplicationContext(), "获取脚本个数失败");
                    break;

                // 下载脚本请求获取云端和本地重名脚本回调
                case 16:
                    // With no clashes the download starts at once; otherwise the user chooses
                    // first.
                    if (mOverlayList == null || mOverlayList.isEmpty()) {
                        // 显示下载进度弹出框
                        showDownloadScriptDialog();
                    } else {
                        // 显示更新或者下载重名脚本
                        showUploadAndDownloadDialog(16, mOverlayList);
                    }
                    break;

                // 上传脚本请求获取云端和本地重名脚本回调
                case 9:
                    if (mOverlayList == null || mOverlayList.isEmpty()) {
                        // 显示更新进度弹出框
                        showUpScriptDialog();
                    } else {
                        // 显示更新或者下载重名脚本
                        showUploadAndDownloadDialog(9, mOverlayList);
                    }
                    break;

                // Only logged; no dialog is dismissed or shown for this code.
                case 1:
                    Log.e("FFF", "上传失败");
                    break;

                // 脚本更新或下载增加进度
                case 8:
                    // Progress that arrives before any transfer dialog exists is ignored.
                    if (mBaseScriptUpOrDownDialog != null) {
                        mBaseScriptUpOrDownDialog.setProgress(msg.arg1);
                    }
                    break;

                // 上传脚本完成回调
                case 2:
                case 4:
                    // Bundle.getInt gives 0 for a missing key, so a missing count reads as zero
                    // and a missing ExtraNum leaves the counters unchanged.
                    Bundle bundle = msg.getData();
                    int sucNum = bundle.getInt("SucNum");
                    int failedNum = bundle.getInt("FailedNum");
                    // 显示更新结果窗口
                    createCompleteDialog(sucNum, failedNum, R.string.script_backup_complete);
                    int aa = bundle.getInt("ExtraNum");
                    // An upload's ExtraNum raises downloadScriptNum: with 5 shown and ExtraNum 3,
                    // the row reads 8, and the new pair is broadcast and stored.
                    if (aa > 0) {
                        downloadScriptNum = downloadScriptNum + aa;
                        mDownNumTv.setText(getString(R.string.script_backup_num, downloadScriptNum));
                        //通知用户界面刷新脚本数量的显示
                        EventBus.getDefault().post(new Event.CloudScriptNumberEvent(downloadScriptNum, upScriptNum));
                        UserInfoManager.getInstance().setmDownScriptNumber(downloadScriptNum);
                    }
                    break;

                // 下载脚本完成回调
                case 6:
                case 7:
                    Bundle downBundle = msg.getData();
                    // 显示下载结果窗口
                    createCompleteDialog(downBundle.getInt("SucNum"), downBundle.getInt("FailedNum"), R.string.script_download_complete);
                    int extraDownNum = downBundle.getInt("ExtraNum");
                    // A download's ExtraNum raises upScriptNum instead; for example, 2 plus an
                    // ExtraNum of 1 gives 3.
                    if (extraDownNum > 0) {
                        upScriptNum = upScriptNum + extraDownNum;
                        mBackUpTv.setText(getString(R.string.script_download_num, upScriptNum));
                        //通知用户界面刷新脚本数量的显示
                        EventBus.getDefault().post(new Event.CloudScriptNumberEvent(downloadScriptNum, upScriptNum));
                        UserInfoManager.getInstance().setmUpScriptNumber(upScriptNum);
                    }
                    break;
            }
        }
    }

    /**
     * 移除handler中message信息
     */
    private void removeHandlerMessage() {
        // Clearing isRun makes the handler ignore replies posted after the cancel, until the next
        // tap sets it again; removeCallbacksAndMessages(null) then empties the queue of every code
        // and callback, listed or not.
        isRun = false;
        mCloudHandler.removeMessages(9);
        mCloudHandler.removeMessages(16);
        mCloudHandler.removeMessages(8);
        mCloudHandler.removeMessages(1);
        mCloudHandler.removeMessages(2);
        mCloudHandler.removeMessages(3);
        mCloudHandler.removeMessages(4);
        mCloudHandler.removeMessages(5);
        mCloudHandler.removeMessages(6);
        mCloudHandler.removeMessages(7);
        mCloudHandler.removeMessages(17);
        mCloudHandler.removeMessages(18);
        mCloudHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the slide-down transition replaces the default one on every
        // exit, including the confirm button.
        overridePendingTransition(R.anim.slide_down_open_activity, R.anim.slide_down_close_activity);
    }
}
