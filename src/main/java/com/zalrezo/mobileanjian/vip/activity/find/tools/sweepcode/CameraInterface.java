/*
 * Wraps the android.hardware.Camera API as one shared instance for code scanning. A caller opens
 * the camera and calls doStartPreview with a surface holder. Each preview frame then reaches the
 * callback given to setCallBack, since this object registers itself as the camera's preview
 * callback and forwards frames. Once preview starts, autofocus re-runs one second after each focus
 * result while isPreviewing is true. doStopCamera ends that loop, stops preview and releases the
 * camera; isPreviewing and mCamera are the state these steps share.
 */
package com.zalrezo.mobileanjian.vip.activity.find.tools.sweepcode;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.util.ScreenUtil;
import com.zalrezo.util.ToastUtil;

import java.io.IOException;
import java.util.List;

public class CameraInterface implements Camera.PreviewCallback {

    private Camera mCamera;
    private Camera.Parameters mParams;
    private boolean isPreviewing = false;
    private static CameraInterface mCameraInterface;
    /**
     * Receiver of forwarded preview frames; while null, frames are dropped.
     */
    private Camera.PreviewCallback mCallBack;

    public interface CamOpenOverCallback {
        void cameraHasOpened();
    }

    //获取预览的数据
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (mCallBack != null) {
            mCallBack.onPreviewFrame(data, camera);
        }
    }

    private CameraInterface() {
    }

    public static synchronized CameraInterface getInstance() {
        if (mCameraInterface == null) {
            mCameraInterface = new CameraInterface();
        }
        return mCameraInterface;
    }

    /**
     * 打开Camera
     */
    public void doOpenCamera(CamOpenOverCallback callback) {
        // A Camera.open failure propagates from here, so the callback runs only after a successful
        // open.
        mCamera = Camera.open();
        callback.cameraHasOpened();
    }

    /**
     * 打开Camera
     */
    public void doOpenCamera() {
        try {
            // A failure is printed and mCamera keeps its previous value, which may be null.
            mCamera = Camera.open();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 暂停预览
     */
    public void stopPreview() {
        if (null != mCamera) {
            mCamera.stopPreview();
        }
    }

    /**
     * 开启预览
     *
     * @param holder
     */
    public void doStartPreview(SurfaceHolder holder) {
        // A second call while previewing stops the preview and returns without binding the holder
        // again.
        if (isPreviewing) {
            mCamera.stopPreview();
            return;
        }
        if (mCamera != null) {

            try {
                //获取相机参数
                mParams = mCamera.getParameters();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // mParams is null only if no parameters were ever read; the user is then asked to
            // check the camera and its permission.
            if (mParams == null) {
                ToastUtil.showToast(BaseApplication.getInstance(), "请检查相机是否可用或权限是否被禁用");

            } else {
                mParams.setPictureFormat(ImageFormat.JPEG);

                CamParaUtil.getInstance().printSupportPictureSize(mParams);
                CamParaUtil.getInstance().printSupportPreviewSize(mParams);

                // Height goes into w and width into h, so on a 1080x1920 portrait screen
                // propByRate becomes 1920/1080, about 1.78.
                int w = ScreenUtil.getCurrentScreenHeight1(BaseApplication.getInstance());
                int h = ScreenUtil.getCurrentScreenWidth1(BaseApplication.getInstance());

                int PreviewWidth = 0;
                int PreviewHeight = 0;

                List<Camera.Size> sizeList = mParams.getSupportedPreviewSizes();
                if (sizeList != null) {
                    try {
                        //得到一个合适的size
                        if (sizeList.isEmpty()) {
                            return;
                        } else if (sizeList.size() == 1) {
                            PreviewWidth = sizeList.get(0).width;
                            PreviewHeight = sizeList.get(0).height;
                        } else if (sizeList.size() > 1) {

                            float propByRate = w * 1f / h;
                            Camera.Size propPreviewSize = CamParaUtil.getInstance().getPropPreviewSize(sizeList, propByRate, w);

                            PreviewWidth = propPreviewSize.width;
                            PreviewHeight = propPreviewSize.height;

                            // If the chosen size has a zero side, the last listed size is used
                            // instead.
                            if (PreviewWidth == 0 || PreviewHeight == 0) {
                                PreviewWidth = sizeList.get(sizeList.size() - 1).width;
                                PreviewHeight = sizeList.get(sizeList.size() - 1).height;
                            }

                        }

                        //设置预览的像素
                        mParams.setPreviewSize(PreviewWidth, PreviewHeight);
                        //设置屏幕的方向为竖屏
                        mCamera.setDisplayOrientation(90);

                        //给相机重新赋值
                        mCamera.setParameters(mParams);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        //绑定相机
                        mCamera.setPreviewDisplay(holder);
                        //设置预览的回调
                        mCamera.setPreviewCallback(this);
                        //开启预览
                        mCamera.startPreview();
                        //开启自动聚焦
                        mCamera.autoFocus(autoFocusCB);
                    } catch (IOException e) {
                        // If the holder cannot be bound, isPreviewing stays false, so a later call
                        // tries again.
                        e.printStackTrace();
                        return;
                    }
                    // Set once the preview has started, so a later call goes to the stop
                    // branch above.
                    isPreviewing = true;
                    // Read again so mParams holds the values the camera has after setParameters.
                    mParams = mCamera.getParameters();
                }
            }
        }
    }

    /**
     * Each focus result, success or not, schedules another focus attempt one second later.
     */
    Camera.AutoFocusCallback autoFocusCB = new Camera.AutoFocusCallback() {
        public void onAutoFocus(boolean success, Camera camera) {
            autoFocusHandler.postDelayed(doAutoFocus, 1000);
        }
    };

    /**
     * isPreviewing is checked when the post runs, so a step pending after doStopCamera does
     * nothing.
     */
    private Runnable doAutoFocus = new Runnable() {
        public void run() {
            if (isPreviewing) {
                mCamera.autoFocus(autoFocusCB);
            }
        }
    };

    /**
     * Created with the instance, so it posts to the looper of the thread that first called
     * getInstance.
     */
    private Handler autoFocusHandler = new Handler();

    /**
     * 停止预览并释放摄像头资源
     */
    public void doStopCamera() {
        try {
            if (null != mCamera) {
                // The frame callback is cleared before stopping, and isPreviewing drops before
                // release so a pending focus step skips the camera; the pending post is then
                // removed.
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                isPreviewing = false;
                mCamera.release();
                mCamera = null;
                autoFocusHandler.removeCallbacks(doAutoFocus);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setCallBack(Camera.PreviewCallback callback) {
        this.mCallBack = callback;
    }
}
