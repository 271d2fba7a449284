/*
 * Reads a shared script's code from the camera preview, from a picked gallery image or from typed
 * input, and shows the match in a dialog. The activity is the view for SweepCodePresenter: it
 * passes camera frames, image paths and typed codes to the presenter, which reports back through
 * onSweepSuccess, onSweepFail or onSweepError. Camera frames only flow once CAMERA permission is
 * held, because the preview callback is installed on the CameraInterface singleton only then.
 * EventBus registration lasts from onCreate to onDestroy, so a ToShareScriptEvent can close the
 * screen.
 */
package com.zalrezo.mobileanjian.vip.activity.find;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.BasicActivity;
import com.zalrezo.mobileanjian.vip.activity.find.dialog.ScanResultDialog;
import com.zalrezo.mobileanjian.vip.activity.find.inf.ISweepCodeView;
import com.zalrezo.mobileanjian.vip.activity.find.presenter.SweepCodePresenter;
import com.zalrezo.mobileanjian.vip.activity.find.tools.sweepcode.CameraInterface;
import com.zalrezo.mobileanjian.vip.activity.find.tools.sweepcode.CameraSurfaceView;
import com.zalrezo.mobileanjian.vip.activity.find.view.SweepCodeView;
import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.event.ToShareScriptEvent;
import com.zalrezo.mobileanjian.vip.model.bean.ShareScriptDetail;
import com.zalrezo.mobileanjian.vip.runtimePermissions.PermissionsManager;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.util.ToastUtil;
import com.evvario.permission.PermissionCallback;
import com.evvario.permission.PermissionsUtil;

import de.greenrobot.event.EventBus;

public class SweepCodeActivity extends BasicActivity implements View.OnClickListener, ISweepCodeView {
    private CameraSurfaceView surfaceView = null;
    private View mScanCodeRootView;
    private SweepCodeView mSweepCodeView;
    private View mNoScanView;
    /**
     * 手动输入编号
     */
    private EditText mEditScan;
    private SweepCodePresenter sweepCodePresenter;
    /**
     * Created on the first success and reused after that, so later results replace its content
     * instead of stacking dialogs.
     */
    ScanResultDialog scanResultDialog;
    /**
     * 相册
     */
    public static final int CHOOSE_PHOTO = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_sweep_code);
        // Registered here and unregistered in onDestroy; onEventMainThread receives events only in
        // between.
        EventBus.getDefault().register(this);
        boolean permission = PermissionsManager.getInstance().hasPermission(this, Manifest.permission.CAMERA);
        if (!permission) {
            requestPermission();
        } else {
            afterRequestPermission();
        }
    }

    /**
     * Both kinds of denial finish the activity, so the scanner never runs without camera access.
     */
    private void requestPermission() {
        PermissionsUtil.requestPermissions(this, new PermissionCallback() {
            @Override
            public void requestPermissionsSuccess() {
                afterRequestPermission();
            }

            @Override
            public void denyPermission(@NonNull String[] strings) {
                SweepCodeActivity.this.finish();
            }

            @Override
            public void denyNotRemindPermission(@NonNull String[] strings) {
                SweepCodeActivity.this.finish();
            }
        }, Manifest.permission.CAMERA);
    }

    /**
     * Hands the preview callback to the camera singleton. previewCb is a field initializer, so it
     * already exists when this runs from onCreate.
     */
    private void afterRequestPermission() {
        CameraInterface.getInstance().setCallBack(previewCb);
    }


    @Override
    protected void initActionBar() {

    }

    @Override
    public void initDataBeforView() {

    }

    @Override
    public void initView() {
        surfaceView = (CameraSurfaceView) findViewById(R.id.camera_surfaceview);
        mScanCodeRootView = findViewById(R.id.sweep_code_ry);
        mSweepCodeView = (SweepCodeView) findViewById(R.id.sweep_code_view);
        mEditScan = (EditText) findViewById(R.id.edit_scan);
        mNoScanView = (LinearLayout) findViewById(R.id.ll_no_qrcode);
    }

    @Override
    public void initDataAfterView() {
        sweepCodePresenter = new SweepCodePresenter(SweepCodeActivity.this);
    }

    @Override
    public void initListener() {
        findViewById(R.id.iv_pick_picture).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.iv_search).setOnClickListener(this);
        mNoScanView.setOnClickListener(this);
    }

    /**
     * Each preview frame goes to the presenter along with the scan root view; decoding happens
     * there.
     */
    Camera.PreviewCallback previewCb = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            sweepCodePresenter.onPreviewFrame(data, camera, mScanCodeRootView);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the presenter's scanning and its receiver before unregistering from the bus.
        sweepCodePresenter.onCancel();
        sweepCodePresenter.onCancelReceiver();
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CHOOSE_PHOTO:
                // A cancelled pick leaves the scanner as it was.
                if (resultCode == RESULT_OK) {
                    handleImageOnKitKat(data);
                }
                break;
            // For request code 1003, any result code posts a GetAjVipState event.
            case 1003:
                EventBus.getDefault().post(new Event.GetAjVipState());
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions.length > 0 && grantResults.length > 0) {
            SlLog.i("TAG", "onRequestPermissionsResult --> permissions[0]=" + permissions[0] + ",grantResults[0]=" + grantResults[0]);
        }
        // Every result is passed to the permission manager so its pending callbacks can fire.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    private void openAlbum() {
        // ACTION_PICK on external image content returns a content Uri to onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, CHOOSE_PHOTO); // 打开相册
    }

    /**
     * Resolves the picked Uri to a file path through the DATA column and passes the path to the
     * presenter for decoding. Any exception during the lookup, including a missing cursor, is
     * caught and printed, and in that case the presenter is not called.
     */
    private void handleImageOnKitKat(Intent data) {
        try {
            Uri uri = data.getData();
            String[] proj = {MediaStore.Images.Media.DATA};

            Cursor actualimagecursor = getContentResolver().query(uri, proj, null, null, null);
            String imagePath;
            try {
                actualimagecursor.moveToFirst();
                int actual_image_column_index = actualimagecursor.getColumnIndex(proj[0]);
                imagePath = actualimagecursor.getString(actual_image_column_index);
            } finally {
                if (actualimagecursor != null) {
                    actualimagecursor.close();
                }
            }

            sweepCodePresenter.loadQrCodeImage(imagePath);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * EventBus delivers this on the main thread because of the method name. The dialog is
     * dismissed before finishing so it is not left attached to the closing activity.
     */
    public void onEventMainThread(ToShareScriptEvent event) {
        if (scanResultDialog != null) {
            scanResultDialog.dismiss();
        }
        this.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close: {
                finish();
            }
            break;
            case R.id.iv_pick_picture: {
                openAlbum();
            }
            break;
            case R.id.iv_search: {
                toSearch();
            }
            break;
            case R.id.ll_no_qrcode: {
                // Tapping the no-code panel resets the presenter so scanning resumes, then hides
                // the panel.
                sweepCodePresenter.reset();
                mNoScanView.setVisibility(View.GONE);
            }
            break;
        }
    }

    private void toSearch() {
        // Input is upper-cased and trimmed, so " a123 " becomes "A123", which matches the
        // A-prefixed codes shown on the share screen.
        String editInput = mEditScan.getText().toString().toUpperCase().trim();
        // Whitespace-only input is empty after trimming and gets the prompt toast instead of a
        // lookup.
        if (TextUtils.isEmpty(editInput)) {
            ToastUtil.showToast(BaseApplication.getInstance(), "请输入脚本编号");
        } else {
            sweepCodePresenter.inputKey(editInput);
        }
    }

    @Override
    public void onSweepSuccess(ShareScriptDetail scriptToolDetail) {

        if (scanResultDialog == null) {
            scanResultDialog = new ScanResultDialog(SweepCodeActivity.this, scriptToolDetail);
            // Dismissing the dialog resets the presenter so the camera scan picks up again.
            scanResultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (sweepCodePresenter != null) {
                        sweepCodePresenter.reset();
                    }
                }
            });
        } else {
            scanResultDialog.setScriptDetail(scriptToolDetail);
        }

        // Showing only when hidden keeps a repeated success from calling show on a dialog that is
        // already visible.
        if (!scanResultDialog.isShowing()) {
            scanResultDialog.show();
        }
    }

    @Override
    public void onSweepFail(String message) {
        ToastUtil.showToast(BaseApplication.getInstance(), message);
    }

    @Override
    public void onSweepError() {
        // Server errors show a fixed string resource rather than a message from the presenter.
        ToastUtil.showToast(BaseApplication.getInstance(), getString(R.string.service_error));
    }
}
