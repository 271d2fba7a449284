package com.zalrezo.mobileanjian.vip.utils;

import com.google.gson.Gson;
import com.zalrezo.mobileanjian.vip.model.response.BaseInfo;
import com.zalrezo.remotedebugging.util.RemoteDebuggingSignUtil;

/**
 * 接口数据加解密工具类，与 RemoteDebuggingSignUtil 使用同一组密钥
 */
public class SLSignUtil {

    private static final String TAG = SLSignUtil.class.getSimpleName();

    private SLSignUtil() {
    }

    public static String des(String data, int index) {
        return RemoteDebuggingSignUtil.des(data, index);
    }

    public static String decode(String data, int index) {
        return RemoteDebuggingSignUtil.decode(data, index);
    }

    /**
     * 解析 Data/R 信封并解密，失败返回 null
     */
    public static String decodeResult(String rawJson) {
        String result = null;
        if (rawJson != null) {
            try {
                BaseInfo baseInfo = new Gson().fromJson(rawJson, BaseInfo.class);
                result = decode(baseInfo.Data, baseInfo.R);
                SlLog.d(TAG, "decodeResult -> result=" + result);
            } catch (Exception e) {
                e.printStackTrace();
                SlLog.d(TAG, "decodeResult -> ex=" + e.getMessage());
            }
        }
        return result;
    }
}
