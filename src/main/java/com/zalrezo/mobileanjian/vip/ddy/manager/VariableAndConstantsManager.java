/*
 * Process-wide singleton that builds the common request parameters and packs them into encrypted
 * form for HTTP calls and WebView URLs. getBaseRequestParams fills in the device identity, values
 * from MyConfig, an installed-package flag and a timestamp in seconds. toMapPrames signs that JSON
 * with RSA, DES-encrypts the signed wrapper and returns it together with the random value R given
 * to the cipher. The CM and pay variants skip signing and encrypt the JSON directly, either into a
 * map or appended to a base URL as a query. Each packing step runs under a lock on the instance.
 */
package com.zalrezo.mobileanjian.vip.ddy.manager;

import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.mobileanjian.vip.ddy.entity.SignaClass;
import com.zalrezo.mobileanjian.vip.ddy.entity.request.BaseRequestValueInfo;
import com.zalrezo.mobileanjian.vip.ddy.entity.request.CMBaseRequestValueInfo;
import com.zalrezo.mobileanjian.vip.ddy.entity.request.DeviceInfo;
import com.zalrezo.mobileanjian.vip.ddy.entity.response.AliCloudServerResponse;
import com.zalrezo.mobileanjian.vip.ddy.util.AppUtils;
import com.zalrezo.mobileanjian.vip.ddy.util.SignUtil;
import com.zalrezo.mobileanjian.vip.model.bean.AJVipPayH5Info;
import com.zalrezo.mobileanjian.vip.utils.GsonExUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class VariableAndConstantsManager {


    /**
     * 全局变量维护类
     */
    private static volatile VariableAndConstantsManager sVariableAndConstantManager;

    /**
     * 上下文实例
     */
    private Context mContext;
    /**
     * Read by isAppFree; callers set it directly.
     */
    public int templateType;
    public AliCloudServerResponse mAliCloudServerResponse;
    /**
     * Seconds from the latest getBaseRequestParams call; it is static, so each call overwrites it
     * for all readers.
     */
    public static long sCurrentTimestamp;
    /**
     * Cache of the device identifiers, filled by the first getBaseRequestParams call that finds
     * either field empty.
     */
    public DeviceInfo mDeviceInfo = new DeviceInfo();

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        // Keeps the application context so the singleton does not hold on to an activity; a null
        // context throws here.
        this.mContext = context.getApplicationContext();
    }

    private VariableAndConstantsManager() {

    }

    public static VariableAndConstantsManager getInstance() {
        // Double-checked locking: the volatile field makes a fully built instance visible to other
        // threads, and the second check inside the lock stops two threads from both creating one.
        if (sVariableAndConstantManager == null) {
            synchronized (VariableAndConstantsManager.class) {
                if (sVariableAndConstantManager == null) {
                    sVariableAndConstantManager = new VariableAndConstantsManager();
                }
            }
        }
        return sVariableAndConstantManager;
    }

    /**
     * 获取公共请求参数
     *
     * @param context 上下文
     * @return
     */
    public BaseRequestValueInfo getBaseRequestParams(Context context) {
        BaseRequestValueInfo mBaseRequestValueInfo = new BaseRequestValueInfo();
        // Identifiers are looked up only when either cached field is empty, and both are then
        // replaced together.
        if (TextUtils.isEmpty(mDeviceInfo.DeviceCode)
                || TextUtils.isEmpty(mDeviceInfo.DeviceId)) {
            DeviceInfo deviceInfo = AppUtils.acquireDevicesId(context);
            mDeviceInfo.DeviceId = deviceInfo.DeviceId;
            mDeviceInfo.DeviceCode = deviceInfo.DeviceCode;
        }
        mBaseRequestValueInfo.DeviceId = mDeviceInfo.DeviceId;
        mBaseRequestValueInfo.DeviceCode = mDeviceInfo.DeviceCode;

        mBaseRequestValueInfo.TemplateVersion = MyConfig.getTempVersionNumber();

        // IsRedFinger becomes 1 when this fixed package is installed on the device, else 0.
        boolean isInstall = AppUtils.isPackageInstalled(context, "com.redfinger.appstore");


        if (isInstall) {
            mBaseRequestValueInfo.IsRedFinger = 1;
        } else {
            mBaseRequestValueInfo.IsRedFinger = 0;
        }


        mBaseRequestValueInfo.AppId = MyConfig.getAppid();
        mBaseRequestValueInfo.TemplateFileId = MyConfig.getTemplateFileId();
        mBaseRequestValueInfo.AppVersion = MyConfig.getAppVersion();
        mBaseRequestValueInfo.AppInfo = MyConfig.getAppInfo();
        // Milliseconds are divided by 1000 and truncated, for example 12345678 ms gives 12345; the
        // value is also stored in the static field.
        sCurrentTimestamp = System.currentTimeMillis() / 1000;
        mBaseRequestValueInfo.ClientTimestamp =  sCurrentTimestamp;

        return mBaseRequestValueInfo;
    }

    /**
     * 公共请求参数
     * @param context
     * @return
     */
    public CMBaseRequestValueInfo getCMBaseRequestParams(Context context){
        CMBaseRequestValueInfo info=new CMBaseRequestValueInfo();
        // Only AppId is filled in; the context is not used.
        info.AppId = MyConfig.getAppid();
        return info;
    }

    /**
     * 公共请求参数
     * @param context
     * @return
     */
    public AJVipPayH5Info getAjVipPayInfo(Context context){
        // Returns an empty info object; the context is not used.
        AJVipPayH5Info info=new AJVipPayH5Info();
        return info;
    }

    /**
     * 转换成map格式的参数
     *
     * @param baseRequestValueInfo 最原始的参数
     * @return
     */
    public Map<String, String> toMapPrames(BaseRequestValueInfo baseRequestValueInfo) throws Exception {
        // 为了防止多线程操作，最后生成参数的时候锁一下
        synchronized (this) {
            // The request JSON is RSA-signed, then the JSON and its signature are wrapped,
            // serialized again and DES-encrypted with r, so both travel in one cipher text.
            SignaClass signaClass = new SignaClass();
            signaClass.SignContent = (GsonExUtil.class2Data(baseRequestValueInfo));
            signaClass.Signature = (SignUtil.rsaSign(signaClass.SignContent));

            // r ranges from 0 to 7 and is sent beside the data as R, so the same value must reach
            // both the cipher and the map.
            int r = getRandomInt();

            String des = toDesJson(signaClass, r);

            Map<String, String> map = new HashMap<String, String>();
            map.put("Data", des);
            map.put("R", String.valueOf(r));
            return map;
        }
    }


    /**
     * 每次请求参数只能使用一次，防止多线程mBaseRequestValueInfo的ClientTimestamp设置成一样的值
     * @param baseRequestValueInfo
     * @return
     * @throws Exception
     */
    public Map<String, String> toCMMapPrams(CMBaseRequestValueInfo baseRequestValueInfo) throws Exception {
        synchronized (this) {
            // No signature in this variant: the JSON itself is encrypted with cmDes.
            String jsonResult = GsonExUtil.class2Data(baseRequestValueInfo);
            int ran = getRandomInt();
            String desData = SignUtil.cmDes(jsonResult, ran);
            Map<String, String> map = new HashMap<String, String>();
            map.put("Data", desData);
            map.put("R", String.valueOf(ran));
            return map;
        }
    }

    /**
     * 每次请求参数只能使用一次，防止多线程mBaseRequestValueInfo的ClientTimestamp设置成一样的值
     * @param baseUrl
     * @param baseRequestValueInfo
     * @return
     */
    public String toCMWebViewPrams(String baseUrl,CMBaseRequestValueInfo baseRequestValueInfo){
        synchronized (this) {
            StringBuffer stringBuffer=new StringBuffer(baseUrl);
            try {
                String jsonResult = GsonExUtil.class2Data(baseRequestValueInfo);
                int ran = getRandomInt();
                String desData = SignUtil.cmDes(jsonResult, ran);
                // The cipher text is URL-encoded as UTF-8 so characters reserved in a query string
                // survive in the URL; R follows as a plain number.
                stringBuffer.append("?Data=")
                        .append(URLEncoder.encode(desData, "UTF-8"));
                stringBuffer.append("&R=").append(ran);
            } catch (Exception e) {
                // Any failure is printed and the URL is returned as built so far, so callers never
                // see an exception.
                e.printStackTrace();
            }
            
            return stringBuffer.toString();
        }
    }

    /**
     * Same packing as toCMWebViewPrams, applied to the pay info object.
     */
    public String toAjPayMWebViewPrams(String baseUrl,AJVipPayH5Info ajVipPayH5Info){
        synchronized (this) {
            StringBuffer stringBuffer=new StringBuffer(baseUrl);
            try {
                String jsonResult = GsonExUtil.class2Data(ajVipPayH5Info);
                int ran = getRandomInt();
                String desData = SignUtil.cmDes(jsonResult, ran);
                stringBuffer.append("?Data=")
                        .append(URLEncoder.encode(desData, "UTF-8"));
                stringBuffer.append("&R=").append(ran);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return stringBuffer.toString();
        }
    }
    /**
     * 获取随机数
     *
     * @return
     */
    private int getRandomInt() {
        Random mRandom = new Random();
        // nextInt(8) returns 0 to 7 inclusive, using a new Random on each call.
        return mRandom.nextInt(8);
    }

    /**
     * 获取参数
     *
     * @return
     */
    private String toDesJson(Object object, int ran) throws Exception {

        String json = GsonExUtil.class2Data(object);
        // Empty JSON gives an empty string instead of being encrypted.
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        return SignUtil.des(json, ran);
    }

    /**
     * 是否是免费应用
     *
     * @return true  是，false  不是
     */
    public boolean isAppFree() {
        // Free only when templateType is exactly 1; any other value, including the default 0,
        // counts as not free.
        return templateType == 1;
    }

    /**
     * 功能特殊处理的时候想要卸载的包名集合
     *
     * @return
     */
    public List<String> getUninstallAppList() {
        // Builds a new list of two fixed package names on each call, so callers may modify it.
        List<String> packageNameList = new ArrayList<String>();
        packageNameList.add("com.zalrezo.gps");
        packageNameList.add("com.zalrezo.filemanager");
        return packageNameList;
    }

}
