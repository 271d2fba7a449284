/*
 * Encrypts and decrypts text with single DES in ECB mode and returns the ciphertext as Base64
 * text. Because the cipher uses no padding, encryption pads the UTF-8 message with zero bytes up
 * to a multiple of 8, and decryption trims them off afterwards. Any failure is logged and the
 * method returns null instead of throwing.
 */
package com.zalrezo.remotedebugging.util;

import android.util.Base64;
import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class RemoteDebuggingDesUtil {

    private RemoteDebuggingDesUtil() {

    }

    public static String desEncrypt(String message, String key) {
        return desEncrypt(message, key, "UTF-8");
    }

    /**
     * The third argument names the charset used to turn the key into bytes. DESKeySpec needs at
     * least 8 key bytes and uses only the first 8; a shorter key throws, and the method then
     * returns null.
     */
    public static String desEncrypt(String message, String key, String utf8) {
        String encryptValue = null;
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");

            byte[] keyRaw;
            // A null or blank charset name makes the key bytes use the platform default charset.
            if (utf8 == null || utf8.trim().isEmpty()) {
                keyRaw = key.getBytes();
            } else {
                keyRaw = key.getBytes(utf8);
            }

            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(new DESKeySpec(keyRaw));

            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            byte[] values = message.getBytes("utf-8");

            // 8字节补位法
            if (values.length % 8 != 0) {
                // NoPadding rejects input whose length is not a multiple of 8. For example, a
                // 13-byte message has 13 % 8 = 5, so 3 zero bytes are added, giving 16 bytes.
                // Encrypting those and Base64-encoding them gives 24 characters.
                byte[] tmp = new byte[values.length + (8 - values.length % 8)];
                System.arraycopy(values, 0, tmp, 0, values.length);
                values = tmp;
            }

            values = cipher.doFinal(values);

            encryptValue = Base64.encodeToString(values, Base64.NO_WRAP);
        } catch (Exception err) {
            Log.w("RemoteDebuggingDesUtil", "desEncrypt failed", err);
        }
        return encryptValue;
    }

    public static String desDecrypt(String encryptValue, String key) {
        return desDecrypt(encryptValue, key, "UTF-8");
    }

    public static String desDecrypt(String encryptValue, String key, String utf8) {
        String decrypt = null;
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");

            byte[] keyRaw;
            if (utf8 == null || utf8.trim().isEmpty()) {
                keyRaw = key.getBytes();
            } else {
                keyRaw = key.getBytes(utf8);
            }

            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(new DESKeySpec(keyRaw));

            cipher.init(Cipher.DECRYPT_MODE, securekey);

            byte[] values = Base64.decode(encryptValue, Base64.NO_PADDING);
            values = cipher.doFinal(values);

            // trim() removes the zero bytes added during encryption, since they decode to the
            // character U+0000. It also strips any real leading or trailing whitespace from the
            // message.
            decrypt = new String(values, "UTF-8").trim();
        } catch (Exception err) {
            Log.w("RemoteDebuggingDesUtil", "desDecrypt failed", err);
        }
        return decrypt;
    }

}
