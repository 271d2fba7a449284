package com.syterex.gundam.utils;

import com.zalrezo.remotedebugging.util.RemoteDebuggingDesUtil;

/**
 * 蜂窝接口加密数据的解密（DES，密钥固定），算法见 RemoteDebuggingDesUtil
 */
public class DesUtils {

    private static final String KEY = "syterexk";

    private DesUtils() {
    }

    /**
     * 解密 Base64 编码的 DES 密文，失败返回 null
     */
    public static String decode(String data) {
        return RemoteDebuggingDesUtil.desDecrypt(data, KEY);
    }
}
