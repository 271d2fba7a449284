package com.zalrezo.mobileanjian.vip.constants;

import android.net.Uri;

/**
 * 常量
 */
public class Constants {

    /**
     * 登录界面：是否从收藏进入
     */
    public static final String KEY_COLLECTION = "key_collection";

    private static final String SCHEME = "http";
    /**
     * 按键精灵应用接口服务器
     */
    private static final String API_AUTHORITY = "api.appvendor.example";
    private static final String API_PATH = "AjApp";

    /**
     * 应用接口地址：http://服务器/AjApp/method，参数由调用方追加
     */
    public static Uri.Builder getBuilder(String method) {
        return new Uri.Builder().scheme(SCHEME).encodedAuthority(API_AUTHORITY).appendPath(API_PATH).appendEncodedPath(method);
    }
}
