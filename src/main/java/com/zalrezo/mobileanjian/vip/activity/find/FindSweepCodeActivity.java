package com.zalrezo.mobileanjian.vip.activity.find;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.find.presenter.fw.FindSweepCodePresenter;
import com.zalrezo.util.ToastUtil;

/**
 * 蜂窝脚本扫码：相机预览帧交给 FindSweepCodePresenter 识别二维码，也可手动输入提取码
 */
public class FindSweepCodeActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private FindSweepCodePresenter mPresenter;
    private SurfaceView mSurfaceView;
    private EditText mEtKey;
    private Camera mCamera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_sweep_code);
        mSurfaceView = (SurfaceView) findViewById(R.id.sv_find_sweep_code);
        mEtKey = (EditText) findViewById(R.id.et_find_sweep_code_key);
        mPresenter = new FindSweepCodePresenter(this);
        mSurfaceView.getHolder().addCallback(this);
        findViewById(R.id.btn_find_sweep_code_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String key = mEtKey.getText().toString().trim();
                if (TextUtils.isEmpty(key)) {
                    ToastUtil.showToast(FindSweepCodeActivity.this, "请输入提取码");
                    return;
                }
                mPresenter.inputKey(key);
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // 没有相机权限时只能输入提取码
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            mCamera = Camera.open();
            mCamera.setPreviewDisplay(holder);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            releaseCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        mPresenter.onPreviewFrame(data, camera, mSurfaceView);
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseCamera();
        mPresenter.onCancel();
        mPresenter.onCancelReceiver();
    }
}
