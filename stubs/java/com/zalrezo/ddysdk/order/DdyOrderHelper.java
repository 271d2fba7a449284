// Stand-in for the cloud-phone SDK's order service (DdyOrderHelper): a device stand-in. After
// initKey it answers, on the main looper: SDK login with a UCID made from the open id (no paid
// account behind it), order details of any order id > 0 (status 2 = running), and reboot/reset,
// which put the order into status 5 (rebooting, 3 s) or 7 (resetting, 5 s).
package com.zalrezo.ddysdk.order;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.zalrezo.ddysdk.order.base.bean.DdyOrderInfo;
import com.zalrezo.ddysdk.order.base.bean.SdkLoginRespone;
import com.zalrezo.ddysdk.order.base.constants.DdyOrderErrorConstants;

import java.util.HashMap;
import java.util.Map;

public class DdyOrderHelper {

    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_REBOOTING = 5;
    public static final int STATUS_RESETTING = 7;
    private static final long REBOOT_MILLIS = 3000;
    private static final long RESET_MILLIS = 5000;

    private static final DdyOrderHelper INSTANCE = new DdyOrderHelper();

    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Order id -> {busy status, uptime when it ends}. */
    private final Map<Long, long[]> busy = new HashMap<>();
    private String appKey;

    private DdyOrderHelper() {
    }

    public static DdyOrderHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void initKey(String appKey, String channel) {
        this.appKey = appKey;
    }

    public void requestSDKLogin(String openId, final DdyOrderContract.TCallback<SdkLoginRespone> callback) {
        final DdyOrderErrorConstants error = check(TextUtils.isEmpty(openId) ? -1 : 1);
        final SdkLoginRespone response = new SdkLoginRespone();
        response.UCID = "ucid_" + openId;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onFail(error, message(error));
                } else {
                    callback.onSuccess(response);
                }
            }
        });
    }

    public void requestOrderDetail(long orderId, String ucid, String token, String extra,
                                   final DdyOrderContract.TCallback<DdyOrderInfo> callback) {
        final DdyOrderErrorConstants error = check(orderId);
        final DdyOrderInfo info = new DdyOrderInfo();
        info.OrderId = orderId;
        info.OrderStatus = getOrderStatus(orderId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onFail(error, message(error));
                } else {
                    callback.onSuccess(info);
                }
            }
        });
    }

    public void requestOrderReboot(long orderId, String ucid, String token, String extra,
                                   DdyOrderContract.Callback callback) {
        startBusy(orderId, STATUS_REBOOTING, REBOOT_MILLIS, callback);
    }

    public void requestOrderReset(long orderId, String ucid, String token, String extra,
                                  DdyOrderContract.Callback callback) {
        startBusy(orderId, STATUS_RESETTING, RESET_MILLIS, callback);
    }

    /** The order's status now: 5 or 7 while a reboot or reset lasts, 2 otherwise. */
    public synchronized int getOrderStatus(long orderId) {
        long[] state = busy.get(orderId);
        if (state != null && SystemClock.uptimeMillis() < state[1]) {
            return (int) state[0];
        }
        busy.remove(orderId);
        return STATUS_RUNNING;
    }

    private void startBusy(final long orderId, int status, long millis, final DdyOrderContract.Callback callback) {
        DdyOrderErrorConstants error = check(orderId);
        synchronized (this) {
            if (error == null && getOrderStatus(orderId) != STATUS_RUNNING) {
                error = DdyOrderErrorConstants.DEVICE_BUSY;
            }
            if (error == null) {
                busy.put(orderId, new long[]{status, SystemClock.uptimeMillis() + millis});
            }
        }
        final DdyOrderErrorConstants result = error;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    callback.onFail(result, message(result));
                } else {
                    callback.onSuccess(orderId);
                }
            }
        });
    }

    private synchronized DdyOrderErrorConstants check(long id) {
        if (appKey == null) {
            return DdyOrderErrorConstants.NOT_INIT;
        }
        if (id <= 0) {
            return DdyOrderErrorConstants.PARAM_ERROR;
        }
        return null;
    }

    private static String message(DdyOrderErrorConstants error) {
        switch (error) {
            case NOT_INIT:
                return "SDK未初始化";
            case DEVICE_BUSY:
                return "设备重启或重置中";
            default:
                return "参数错误";
        }
    }
}
