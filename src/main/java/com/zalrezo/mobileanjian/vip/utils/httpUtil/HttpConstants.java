package com.zalrezo.mobileanjian.vip.utils.httpUtil;

/**
 * 网络请求常量
 */
public class HttpConstants {

    /**
     * 请求失败、解析失败时回调给界面的默认状态码
     */
    public static final int STATUS_CODE_DEFAULT_VALUE = -1;

    /**
     * 请求签名用的密钥，按随机数 r (0..7) 取用
     */
    public static final String[] keys = {"SIGNKEY_0", "SIGNKEY_1", "SIGNKEY_2", "SIGNKEY_3", "SIGNKEY_4",
            "SIGNKEY_5", "SIGNKEY_6", "SIGNKEY_7"};

    private HttpConstants() {
    }
}
