/*
 * Picks one of eight fixed DES key strings by index and passes it to RemoteDebuggingDesUtil to
 * encrypt or decrypt.
 */
package com.zalrezo.remotedebugging.util;

/**
 * 签名工具类
 */
public class RemoteDebuggingSignUtil {

    public static String[] desKeys = {"DESKEY_0", "DESKEY_1", "DESKEY_2", "DESKEY_3", "DESKEY_4", "DESKEY_5",
            "DESKEY_6", "DESKEY_7"};

    private RemoteDebuggingSignUtil() {

    }

    public static String des(String data, int index) {
        // An index outside 0–7 throws here. decode catches that exception and returns null
        // instead.
        String encryptValue = RemoteDebuggingDesUtil.desEncrypt(data, desKeys[index]);

        return encryptValue;
    }

    public static String decode(String data, int index) {
        String decrypt = null;

        try {
            decrypt = RemoteDebuggingDesUtil.desDecrypt(data, desKeys[index]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return decrypt;
    }

}
