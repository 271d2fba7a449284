package com.zalrezo.mobileanjian.vip.utils.httpUtil;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * xUtils 网络请求封装，目前用于文件下载
 */
public class XUtilsHttpClient {

    private static XUtilsHttpClient sInstance;

    private final HttpUtils mHttpUtils;

    private XUtilsHttpClient(Context context) {
        mHttpUtils = new HttpUtils();
    }

    public static synchronized XUtilsHttpClient getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new XUtilsHttpClient(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * 下载文件到 target
     */
    public void download(String url, String target, RequestCallBack<File> callBack) {
        mHttpUtils.download(url, target, callBack);
    }
}
