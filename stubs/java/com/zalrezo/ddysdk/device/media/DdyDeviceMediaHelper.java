// Stand-in for the cloud-phone SDK's screen streaming (DdyDeviceMediaHelper): a device stand-in.
// playMedia shows the device's generated screen (an ImageView) in the container given to init
// and reports, on the main looper, success and then CONNECTED, the frame rate and one ping sample
// to the listener; changeMedia switches the shown device; uninit removes the screen and reports
// STOPPED. Key events are taken and dropped.
package com.zalrezo.ddysdk.device.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalrezo.ddy.media.bean.DdyUserInfo;
import com.zalrezo.ddy.media.media.ActionCode;
import com.zalrezo.ddy.media.media.listener.IHwySDKListener;
import com.zalrezo.ddysdk.device.base.DdyDeviceScreen;
import com.zalrezo.ddysdk.device.base.constants.DdyDeviceErrorConstants;
import com.zalrezo.ddysdk.order.DdyOrderHelper;

public class DdyDeviceMediaHelper {

    private static final String TAG = "DdyDeviceMediaHelper";
    private static final int SCREEN_WIDTH = 72;
    private static final int SCREEN_HEIGHT = 128;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IHwySDKListener listener;
    private ViewGroup container;
    private ImageView screen;
    private String pullStreamRate;
    private long playingOrderId;

    public DdyDeviceMediaHelper(Context context) {
        this.context = context;
    }

    /** False when there is no user or no container to show the stream in. */
    public boolean init(DdyUserInfo userInfo, String deviceToken, String extra, IHwySDKListener listener,
                        ViewGroup container, boolean debug) {
        if (userInfo == null || container == null) {
            return false;
        }
        this.listener = listener;
        this.container = container;
        return true;
    }

    public void setPullStreamRate(String rate, String extra) {
        pullStreamRate = rate;
    }

    public void playMedia(final long orderId, String ucid, String token, final DdyDeviceMediaContract.Callback callback) {
        if (container == null) {
            fail(callback, DdyDeviceErrorConstants.NOT_INIT, "未初始化");
            return;
        }
        if (orderId <= 0) {
            fail(callback, DdyDeviceErrorConstants.PARAM_ERROR, "参数错误");
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (container == null) {
                    callback.failuer(DdyDeviceErrorConstants.NOT_INIT, "未初始化");
                    return;
                }
                show(orderId);
                Log.i(TAG, "playMedia " + orderId + " rate=" + pullStreamRate);
                callback.success(orderId);
                if (listener != null) {
                    listener.actionCodeCallback(ActionCode.CONNECTED, "connected");
                    listener.upFps("30");
                    listener.upPing("20/30/40/5");
                }
            }
        });
    }

    public void changeMedia(final long orderId, String ucid, String token, final DdyDeviceMediaContract.Callback callback) {
        if (playingOrderId == 0) {
            fail(callback, DdyDeviceErrorConstants.NOT_INIT, "没有正在播放的设备");
            return;
        }
        if (orderId <= 0) {
            fail(callback, DdyDeviceErrorConstants.PARAM_ERROR, "参数错误");
            return;
        }
        if (DdyOrderHelper.getInstance().getOrderStatus(orderId) != DdyOrderHelper.STATUS_RUNNING) {
            fail(callback, DdyDeviceErrorConstants.DEVICE_BUSY, "设备重启或重置中");
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (container == null) {
                    callback.failuer(DdyDeviceErrorConstants.NOT_INIT, "未初始化");
                    return;
                }
                show(orderId);
                callback.success(orderId);
            }
        });
    }

    public void doKeyEvent(long orderId, int keyCode) {
        Log.i(TAG, "doKeyEvent " + orderId + " key=" + keyCode);
    }

    public void uninit() {
        if (container != null && screen != null) {
            container.removeView(screen);
        }
        final IHwySDKListener l = listener;
        screen = null;
        container = null;
        listener = null;
        playingOrderId = 0;
        handler.removeCallbacksAndMessages(null);
        if (l != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    l.actionCodeCallback(ActionCode.STOPPED, "stopped");
                }
            });
        }
    }

    private void show(long orderId) {
        if (screen == null) {
            screen = new ImageView(context);
            screen.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(screen, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        screen.setImageBitmap(DdyDeviceScreen.render(orderId, SCREEN_WIDTH, SCREEN_HEIGHT));
        playingOrderId = orderId;
    }

    private void fail(final DdyDeviceMediaContract.Callback callback, final DdyDeviceErrorConstants error,
                      final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.failuer(error, message);
            }
        });
    }
}
