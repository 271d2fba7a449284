// Stand-in for the cloud-phone SDK's device commands (DdyDeviceCommandHelper): a device stand-in.
// It keeps the apps installed on each device (order), answers a screenshot with a small generated
// PNG (a tenth of the size asked for), and reports on the main looper. A device that is rebooting
// or resetting (see DdyOrderHelper) answers DEVICE_BUSY.
package com.zalrezo.ddysdk.device.command;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zalrezo.ddysdk.device.base.DdyDeviceScreen;
import com.zalrezo.ddysdk.device.base.constants.DdyDeviceErrorConstants;
import com.zalrezo.ddysdk.order.DdyOrderHelper;
import com.zalrezo.ddysdk.order.base.bean.DdyOrderInfo;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DdyDeviceCommandHelper {

    private static final DdyDeviceCommandHelper INSTANCE = new DdyDeviceCommandHelper();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Long, Set<String>> installedApps = new HashMap<>();
    private final Map<Long, String> presetUcid = new HashMap<>();

    private DdyDeviceCommandHelper() {
    }

    public static DdyDeviceCommandHelper getInstance() {
        return INSTANCE;
    }

    public void screencap(final DdyOrderInfo orderInfo, final long width, final long height,
                          final DdyDeviceCommandContract.ScreenCap.IView view) {
        final DdyDeviceErrorConstants error = check(orderInfo);
        final long orderId = orderInfo == null ? 0 : orderInfo.OrderId;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    view.updateScreenCapFailure(orderId, error, message(error));
                    return;
                }
                Bitmap bitmap = DdyDeviceScreen.render(orderId, (int) (width / 10), (int) (height / 10));
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                bitmap.recycle();
                view.updateScreenCap(orderId, out.toByteArray());
            }
        });
    }

    /** Installs the package on the device; success carries 0. */
    public void installApp(DdyOrderInfo orderInfo, String apkUrl, String packageName, String activityName,
                           boolean autoStart, String extra, DdyDeviceCommandContract.Callback<Integer> callback) {
        DdyDeviceErrorConstants error = check(orderInfo);
        if (error == null && (TextUtils.isEmpty(apkUrl) || TextUtils.isEmpty(packageName))) {
            error = DdyDeviceErrorConstants.PARAM_ERROR;
        }
        if (error == null) {
            synchronized (this) {
                Set<String> apps = installedApps.get(orderInfo.OrderId);
                if (apps == null) {
                    apps = new LinkedHashSet<>();
                    installedApps.put(orderInfo.OrderId, apps);
                }
                apps.add(packageName);
            }
        }
        answer(callback, error, 0);
    }

    /** Removes the packages from the device; success carries how many were installed. */
    public void uninstallApps(DdyOrderInfo orderInfo, List<String> packageNames,
                              DdyDeviceCommandContract.Callback<Integer> callback) {
        DdyDeviceErrorConstants error = check(orderInfo);
        int removed = 0;
        if (error == null && packageNames != null) {
            synchronized (this) {
                Set<String> apps = installedApps.get(orderInfo.OrderId);
                if (apps != null) {
                    for (String packageName : packageNames) {
                        if (apps.remove(packageName)) {
                            removed++;
                        }
                    }
                }
            }
        }
        answer(callback, error, removed);
    }

    /** Sets up the device's preset apps for the user. */
    public void setPresetApp(DdyOrderInfo orderInfo, String ucid, DdyDeviceCommandContract.Callback<Boolean> callback) {
        DdyDeviceErrorConstants error = check(orderInfo);
        if (error == null) {
            synchronized (this) {
                presetUcid.put(orderInfo.OrderId, ucid);
            }
        }
        answer(callback, error, Boolean.TRUE);
    }

    private <T> void answer(final DdyDeviceCommandContract.Callback<T> callback, final DdyDeviceErrorConstants error,
                            final T data) {
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.failuer(error, message(error));
                } else {
                    callback.success(data);
                }
            }
        });
    }

    private static DdyDeviceErrorConstants check(DdyOrderInfo orderInfo) {
        if (orderInfo == null || orderInfo.OrderId <= 0) {
            return DdyDeviceErrorConstants.PARAM_ERROR;
        }
        if (DdyOrderHelper.getInstance().getOrderStatus(orderInfo.OrderId) != DdyOrderHelper.STATUS_RUNNING) {
            return DdyDeviceErrorConstants.DEVICE_BUSY;
        }
        return null;
    }

    private static String message(DdyDeviceErrorConstants error) {
        switch (error) {
            case DEVICE_BUSY:
                return "设备重启或重置中";
            case NOT_INIT:
                return "未初始化";
            default:
                return "参数错误";
        }
    }
}
