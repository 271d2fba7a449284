package com.zalrezo.mobileanjian.vip.activity.find;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.BasicActivity;
import com.zalrezo.mobileanjian.vip.activity.find.manager.FwScriptInfoManager;
import com.zalrezo.mobileanjian.vip.activity.manager.VAManager;
import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.mobileanjian.vip.model.bean.MyApp;
import com.zalrezo.mobileanjian.vip.model.bean.ScriptTempInfo;
import com.zalrezo.mobileanjian.vip.runtimePermissions.PermissionsManager;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.utils.PathUtil;
import com.zalrezo.mobileanjian.vip.utils.SlFileUtil;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.utils.ToastUtils;
import com.zalrezo.mobileanjian.vip.view.dialog.PermissionPromptDialog;
import com.gallelia.moduleva.core.ft.IntentToAssistService;
import com.gallelia.moduleva.core.inf.VAppStatueCallback;
import com.gallelia.moduleva.core.models.AppData;
import com.lody.virtual.client.ipc.VActivityManager;
import com.evvario.permission.PermissionCallback;
import com.evvario.permission.PermissionsUtil;

import java.lang.ref.WeakReference;

/**
 * 免Root插件启动页
 */
public class FreeRootLoadingDialogActivity extends BasicActivity {
    private static final String TAG = FreeRootLoadingDialogActivity.class.getSimpleName();
    /**
     * 权限授权成功后
     */
    private static final int MSG_REQUEST_PERMISSION_SUCCESS = 301;
    /**
     * 权限授权失败后
     */
    private static final int MSG_REQUEST_PERMISSION_FAILURE = 302;
    private MyHandler mHandler;
    private String prompt;
    FrameLayout flClose;
    ImageView ivCenterLoading;
    ImageView ivFirstLoadingFinish;
    ImageView ivFirstLoadingGray;
    TextView tvFirstText;
    ImageView ivSecondLoadingFinish;
    ImageView ivSecondLoadingGray;
    TextView tvSecondText;
    ImageView ivThirdLoadingFinish;
    ImageView ivThirdLoadingGray;
    TextView tvThirdText;
    /*将要启动的 应用包名*/
    private String mApplicationPackageName;
    /*将要启动的 应用版本名*/
    private String mApplicationVersionName;

    /**
     * Holds the activity only weakly, so queued permission messages do not keep a finished
     * activity alive. Once the activity is collected, its messages are dropped.
     */
    private static class MyHandler extends Handler {

        private WeakReference<FreeRootLoadingDialogActivity> mWeakReference;

        private MyHandler(FreeRootLoadingDialogActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // This is null when the activity has already been collected, and the message is then
            // ignored.
            FreeRootLoadingDialogActivity dialog = mWeakReference.get();
            if (dialog != null) {
                switch (msg.what) {
                    case MSG_REQUEST_PERMISSION_SUCCESS:
                        dialog.requestPermissionSuccessOperate();
                        break;
                    case MSG_REQUEST_PERMISSION_FAILURE:
                        dialog.requestPermissionFailureOperate();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_root_loading);
    }

    @Override
    protected void initActionBar() {

    }

    @Override
    public void initDataBeforView() {

    }

    @Override
    public void initView() {
        flClose = (FrameLayout) this.findViewById(R.id.fl_close);
        ivCenterLoading = (ImageView) this.findViewById(R.id.iv_center_loading);
        ivFirstLoadingFinish = (ImageView) this.findViewById(R.id.iv_first_loading_finish);
        ivFirstLoadingGray = (ImageView) this.findViewById(R.id.iv_first_loading_gray);
        tvFirstText = (TextView) this.findViewById(R.id.tv_first_text);
        ivSecondLoadingFinish = (ImageView) this.findViewById(R.id.iv_second_loading_finish);
        ivSecondLoadingGray = (ImageView) this.findViewById(R.id.iv_second_loading_gray);
        tvSecondText = (TextView) this.findViewById(R.id.tv_second_text);
        ivThirdLoadingFinish = (ImageView) this.findViewById(R.id.iv_third_loading_finish);
        ivThirdLoadingGray = (ImageView) this.findViewById(R.id.iv_third_loading_gray);
        tvThirdText = (TextView) this.findViewById(R.id.tv_third_text);
    }

    @Override
    public void initDataAfterView() {

        // Created before the permission flow can start, because the permission callbacks post
        // through it. A no-arg Handler binds to the looper of the thread that creates it.
        mHandler = new MyHandler(this);

        Intent intent = getIntent();
        if (null != intent) {
            mApplicationPackageName = intent.getStringExtra("application_package_name");
            mApplicationVersionName = intent.getStringExtra("application_version_name");
        }

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.img_animation);
        LinearInterpolator lin = new LinearInterpolator();//设置动画匀速运动
        animation.setInterpolator(lin);

        // Both animations load the same resource. The three gray indicators share this one
        // Animation instance.
        Animation myAnimationGray = AnimationUtils.loadAnimation(this, R.anim.img_animation);
        LinearInterpolator linGray = new LinearInterpolator();//设置动画匀速运动
        myAnimationGray.setInterpolator(linGray);

        ivCenterLoading.startAnimation(animation);
        ivFirstLoadingGray.startAnimation(myAnimationGray);
        ivSecondLoadingGray.startAnimation(myAnimationGray);
        ivThirdLoadingGray.startAnimation(myAnimationGray);

        // The first step is marked done at once. The second and third steps are marked from the
        // checkVApp callbacks, which start after the marker file is written.
        throughInit();

        //创建启动标识文件
        dealWithResult("0");

    }

    @Override
    public void initListener() {

    }

    private void throughInit() {
        ivFirstLoadingGray.clearAnimation();
        ivFirstLoadingGray.setVisibility(View.GONE);
        ivFirstLoadingFinish.setVisibility(View.VISIBLE);
        tvFirstText.setTextColor(ContextCompat.getColor(this, R.color.c_3b83ff));
    }

    private void throughLoading() {
        ivSecondLoadingGray.clearAnimation();
        ivSecondLoadingGray.setVisibility(View.GONE);
        ivSecondLoadingFinish.setVisibility(View.VISIBLE);
        tvSecondText.setTextColor(ContextCompat.getColor(this, R.color.c_3b83ff));
    }

    private void throughStarting() {
        ivThirdLoadingGray.clearAnimation();
        ivThirdLoadingGray.setVisibility(View.GONE);
        ivThirdLoadingFinish.setVisibility(View.VISIBLE);
        tvThirdText.setTextColor(ContextCompat.getColor(this, R.color.c_3b83ff));

    }

    /**
     * 判断是否缺少权限
     */
    private boolean lackPermission(String[] permissions) {
        // Returns true at the first denied permission. An empty array gives false.
        boolean lackPermission = false;
        for (int i = 0; i < permissions.length; i++) {
            if (checkCallingOrSelfPermission(permissions[i]) == PackageManager.PERMISSION_DENIED) {
                lackPermission = true;
                break;
            }
        }
        return lackPermission;
    }

    /**
     * 请求权限
     */
    private void requestPermission(String[] permissions) {
        SlLog.i(TAG, "requestPermissions --> ");
        // Every outcome is posted through mHandler, so the follow-up runs in handleMessage on the
        // handler's looper rather than inside the library callback. Plain denial and
        // deny-without-reminder both lead to the same prompt dialog.
        PermissionsUtil.requestPermissions(this, new PermissionCallback() {
            @Override
            public void requestPermissionsSuccess() {
                SlLog.i(TAG, "requestPermissionsSuccess --> ");
                mHandler.sendEmptyMessage(MSG_REQUEST_PERMISSION_SUCCESS);
            }

            @Override
            public void denyPermission(@NonNull String[] strings) {
                SlLog.i(TAG, "denyPermission --> ");
                mHandler.sendEmptyMessage(MSG_REQUEST_PERMISSION_FAILURE);
            }

            @Override
            public void denyNotRemindPermission(@NonNull String[] strings) {
                SlLog.i(TAG, "denyNotRemindPermission --> ");
                mHandler.sendEmptyMessage(MSG_REQUEST_PERMISSION_FAILURE);
            }
        }, permissions);
    }

    /**
     * 请求权限成功  操作
     */
    private void requestPermissionSuccessOperate() {
        // Launches under user 0, not under the userId that runCallback reported.
        launchVApp(0, mApplicationPackageName);
        finish();
    }

    /**
     * 请求权限失败后  操作
     */
    private void requestPermissionFailureOperate() {

        // Nothing here finishes the activity, so it stays open behind the dialog.
        PermissionPromptDialog permissionPromptDialog = new PermissionPromptDialog(FreeRootLoadingDialogActivity
                .this);
        permissionPromptDialog.show();

    }

    /**
     * 检查VA插件是否安装
     */
    private void checkVApp() {
        SlLog.i(TAG, "checkVApp -->　mApplicationPackageName＝" + mApplicationPackageName);
        // The callbacks drive the progress steps. addCallback marks step two, and runCallback
        // marks step three before deciding how to launch.
        VAManager.getInstance().checkVAApp(this, mApplicationPackageName, null, new VAppStatueCallback() {

            @Override
            public void addCallback(int userId) {
                throughLoading();
            }

            @Override
            public void runCallback(int userId, String[] permissions, AppData result, int i) {
                SlLog.i(TAG, "checkVApp -->　runCallback userId＝" + userId + ",i=" + i);
                throughStarting();

                // A value of 1 launches immediately, and 2 checks permissions first. Any other
                // value marks step three but neither launches nor finishes the activity.
                if (i == 1) {
                    launchVApp(userId, mApplicationPackageName);
                } else if (i == 2) {
                    // Below Android 6.0, permissions are granted at install time, so no runtime
                    // request is made.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (lackPermission(permissions)) {
                            requestPermission(permissions);
                        } else {
                            requestPermissionSuccessOperate();
                        }
                    } else {
                        requestPermissionSuccessOperate();
                    }
                }
            }

            @Override
            public void failCallback(int i) {
                SlLog.i(TAG, "checkVApp -->　failCallback i=" + i);
                // A value of 0 finishes silently and 1 shows the install-failure toast. Every
                // value ends by finishing the activity.
                switch (i) {
                    case 0:
                        break;
                    case 1://安装失败
                        ToastUtils.showToastShort(FreeRootLoadingDialogActivity.this, "安装失败");
                        break;
                    default:
                        break;
                }

                finish();

            }
        });

    }

    /**
     * 启动VA插件
     */
    private void launchVApp(int userId, String packageName) {
        SlLog.i(TAG, "launchVApp -->　userId ＝" + userId + ",packageName=" + packageName);
        VActivityManager.get().launchApp(userId, packageName);
        // The script service is notified on every launch, whether or not the float service is
        // started next.
        IntentToAssistService.toScriptServiceForKey(BaseApplication.getInstance(), 1003);

        // The float service starts only when both the script info and its owning app are set. The
        // launched package name is recorded only in that case.
        if (FwScriptInfoManager.getInstance().scriptTempInfo != null && FwScriptInfoManager.getInstance()
                .myAppOwn != null) {
            //记录当前启动的虚拟应用包名
            FwScriptInfoManager.getInstance().isContainPackage = packageName;
            toFloatService(FwScriptInfoManager.getInstance().scriptTempInfo, FwScriptInfoManager.getInstance()
                    .myAppOwn);
        }

        // Finishes in every case. When reached from requestPermissionSuccessOperate, that method
        // calls finish() again afterwards.
        finish();

    }

    /**
     * 启动悬浮窗服务
     */
    protected void toFloatService(ScriptTempInfo scriptTempInfo, MyApp myAppOwn) {
        IntentUtil.toFloatService(this, scriptTempInfo, myAppOwn, BaseApplication.homeResultClass);
    }

    private void dealWithResult(String soAddr) {
        MyAsyncTask myAsyncTask = new MyAsyncTask();
        myAsyncTask.execute(soAddr);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the grant results to PermissionsManager, so listeners registered there learn
        // the outcome.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    /**
     * 创建文件的异步任务
     */
    private class MyAsyncTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            // dealWithResult always passes exactly one value.
            String soAddr = params[0];
            // The marker file is written before checkVApp starts. Both run on the AsyncTask worker
            // thread, not the main thread.
            SlFileUtil.writeFile(PathUtil.getSDCardPackageNameDir() + "/1.txt", soAddr, false);
            checkVApp();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

        }
    }

}
