/*
 * Keeps one shared instance that builds the common request fields and packs them into a two-entry
 * parameter map. getBaseRequestParams fills a SLBaseRequestInfo with app version, device id,
 * device name, a client timestamp in seconds and OS type 1. One of the two map builders then
 * serializes that object to JSON, passes it with a random integer from 0 to 7 through a des
 * helper, and returns the result under "Data" with the integer under "R". The two builders differ
 * only in which helper they call. Separately, the instance holds an in-memory map from ad id to a
 * show flag.
 */
package com.zalrezo.mobileanjian.vip.manager;

import android.content.Context;

import com.zalrezo.mobileanjian.vip.model.request.SLBaseRequestInfo;
import com.zalrezo.mobileanjian.vip.utils.AppUtil;
import com.zalrezo.mobileanjian.vip.utils.GsonExUtil;
import com.zalrezo.mobileanjian.vip.utils.SLSignUtil;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.remotedebugging.util.RemoteDebuggingSignUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

public class VariableAndConstantsManager {
    private final static String TAG = VariableAndConstantsManager.class.getSimpleName();
    public static long sCurrentTimestamp = 0;

    /**
     * volatile makes sure a thread that sees a non-null reference also sees a fully constructed
     * object, which the unlocked first check in getInstance relies on.
     */
    private static volatile VariableAndConstantsManager sVariableAndConstantManager = null;
    /**
     * Declared as HashMap but built as LinkedHashMap, so entries keep the order of their first
     * insertion.
     */
    private HashMap<Integer, Boolean> mAdsSettingMap = new LinkedHashMap<>();

    private VariableAndConstantsManager() {
    }

    public static VariableAndConstantsManager getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from each creating one.
        if (sVariableAndConstantManager == null) {
            synchronized (VariableAndConstantsManager.class) {
                if (sVariableAndConstantManager == null) {
                    sVariableAndConstantManager = new VariableAndConstantsManager();
                }
            }
        }
        return sVariableAndConstantManager;
    }

    public SLBaseRequestInfo getBaseRequestParams(Context context) {
        SLBaseRequestInfo slBaseRequestInfo = new SLBaseRequestInfo();
        slBaseRequestInfo.setAppVersion(AppUtil.getAppVersion(context));
        slBaseRequestInfo.setDeviceId(AppUtil.getDeviceIdDefault(context));
        slBaseRequestInfo.setDeviceName(AppUtil.getDeviceName());
        // Integer division truncates to whole seconds, so 5,999 ms gives 5.
        long ts = System.currentTimeMillis() / 1000;
        slBaseRequestInfo.setClientTimestamp(ts);
        slBaseRequestInfo.setOSType(1);
        return slBaseRequestInfo;
    }

    public Map<String, String> toMapPrams(SLBaseRequestInfo baseRequestInfo) throws Exception {
        // Both builders hold the instance lock, so they never run at the same time on the same
        // manager.
        synchronized (this) {
            String jsonResult = GsonExUtil.class2Data(baseRequestInfo);
            SlLog.d(TAG, "toSlMapPrams -> jsonResult=" + jsonResult);
            // The same random value both feeds the helper and is sent as "R", so the receiver gets
            // the value that was used to produce "Data".
            int ran = getRandomInt();
            String data = SLSignUtil.des(jsonResult, ran);
            Map<String, String> prams = new HashMap<>();
            prams.put("Data", data);
            prams.put("R", String.valueOf(ran));
            SlLog.d(TAG, "toSlMapPrams -> Data=" + data + ",R=" + ran);
            return prams;
        }
    }

    public Map<String, String> toRemoteDebuggingMapPrams(SLBaseRequestInfo baseRequestInfo) throws Exception {
        synchronized (this) {
            String jsonResult = GsonExUtil.class2Data(baseRequestInfo);
            SlLog.d(TAG, "toSlMapPrams -> jsonResult=" + jsonResult);
            int ran = getRandomInt();
            String data = RemoteDebuggingSignUtil.des(jsonResult, ran);
            Map<String, String> prams = new HashMap<>();
            prams.put("Data", data);
            prams.put("R", String.valueOf(ran));
            SlLog.d(TAG, "toSlMapPrams -> Data=" + data + ",R=" + ran);
            return prams;
        }
    }

    private int getRandomInt() {
        Random random = new Random();
        // nextInt(8) returns a value from 0 to 7 inclusive.
        return random.nextInt(8);
    }

    public boolean getSettingByAdId(int adId) {
        boolean isShow = false;
        try {
            // An unknown id makes get return null, and unboxing that null throws
            // NullPointerException; the catch then leaves isShow false, so unset ads read as not
            // shown.
            isShow = mAdsSettingMap.get(adId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isShow;
    }

    public void putAdSetting(int adId, boolean isShow) {
        try {
            // A repeated adId overwrites the earlier flag.
            mAdsSettingMap.put(adId, isShow);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
