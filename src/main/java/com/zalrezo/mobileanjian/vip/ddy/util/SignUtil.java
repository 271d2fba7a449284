package com.zalrezo.mobileanjian.vip.ddy.util;

import android.util.Base64;

import com.zalrezo.remotedebugging.util.RemoteDebuggingDesUtil;
import com.zalrezo.remotedebugging.util.RemoteDebuggingSignUtil;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * 云手机接口的加解密与签名工具类
 * des/decode 与 RemoteDebuggingSignUtil 使用同一组密钥；cmDes/cmDecode 使用云手机接口的密钥
 */
public class SignUtil {

    private static final String SIGN_ALGORITHMS = "SHA1WithRSA";

    /**
     * 云手机接口 DES 密钥，按随机数 r (0..7) 取用
     */
    private static final String[] CM_DES_KEYS = {"CMDESK_0", "CMDESK_1", "CMDESK_2", "CMDESK_3", "CMDESK_4",
            "CMDESK_5", "CMDESK_6", "CMDESK_7"};

    /**
     * 测试用 RSA 密钥对（PKCS8 私钥签名请求，X509 公钥校验返回），替代服务端使用同一对密钥
     */
    private static final String RSA_PRIVATE_KEY = "MIICeAIBADANBgkqhkiG9w0BAQEFAASCAmIwggJeAgEAAoGBALExKC7cS5H/4IE7wNlhRqUrwr1ofi1C11SnYAKT+ZCcHhwgl/ryWOixoIg3/HC9gXPbiqXasyE3iVyPf3HCSOVp1HLGwctblABjZOy/+z+7Xsp9RcmNY6quEIILKCg5JzInEEtxpfZHaw+9nac4oUy2xevsRBJeVj78W34eUx/hAgMBAAECgYEApdbWPxWb/Se5XfspAcuTrR+KAnB8N6xpkSeeKouIdppHbBftZsfQAunMz/FmabZUJLWDzLsmEJ7EB0efBj/KrK0TgJ9jvj/SR+zZ3ACpad8BGZ/5hZDVeln4zPRKMU8gRNKMV3///nhXisTWUUl/KRp4DNWSd5zYKc/GokWnJ+kCQQDndTRmnM365R0eIQ2kJwRn2ZEgD2JGsBJq6Bl+MhTyWn1WElOvy5rxkO6XoBs0ftkmBqd9P7vb5lFXEcie/Uw/AkEAw/rvzLtITcqPTSu6Vk/X03Qo6EWdKgZLNjK9BQfhrAtitcI36Y3nJBxxeu1JPUkyU0guTGmTeNBYDk935NkL3wJBAInEwMEHOq/JalCBuh3oP34VCYX8wjFzIjNSHcJ4yvEKnan61KdB2ONKskm8OhVAH767nTw3EHmumOHrqu+/s38CQFSvNzWxa7HpqHiBP7iSMcG2fQK5KguBwrg9vn3RBQwRs2q07PIoFkv9Wm/y3uXzniJsm0z7hfT7mkE8x6MEwuMCQQDK9Cq+/cAt6V2T8Uh9aIUwpkTjzb0THcriPuXkORjzxeU4nqurKueOywrZQ1lH5+xB8kcHnwDFgo16t+jyYRlN";
    private static final String RSA_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCxMSgu3EuR/+CBO8DZYUalK8K9aH4tQtdUp2ACk/mQnB4cIJf68ljosaCIN/xwvYFz24ql2rMhN4lcj39xwkjladRyxsHLW5QAY2Tsv/s/u17KfUXJjWOqrhCCCygoOScyJxBLcaX2R2sPvZ2nOKFMtsXr7EQSXlY+/Ft+HlMf4QIDAQAB";

    private SignUtil() {
    }

    public static String des(String data, int index) {
        return RemoteDebuggingSignUtil.des(data, index);
    }

    public static String decode(String data, int index) {
        return RemoteDebuggingSignUtil.decode(data, index);
    }

    public static String cmDes(String data, int index) {
        return RemoteDebuggingDesUtil.desEncrypt(data, CM_DES_KEYS[index]);
    }

    public static String cmDecode(String data, int index) {
        String decrypt = null;
        try {
            decrypt = RemoteDebuggingDesUtil.desDecrypt(data, CM_DES_KEYS[index]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decrypt;
    }

    /**
     * RSA 签名，返回 Base64；失败返回 null
     */
    public static String rsaSign(String content) {
        try {
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(RSA_PRIVATE_KEY, Base64.DEFAULT));
            PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
            Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
            signature.initSign(privateKey);
            signature.update(content.getBytes("UTF-8"));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * RSA 验签
     */
    public static boolean rsaVerify(String content, String sign) {
        if (content == null || sign == null) {
            return false;
        }
        try {
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64.decode(RSA_PUBLIC_KEY, Base64.DEFAULT));
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(keySpec);
            Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
            signature.initVerify(publicKey);
            signature.update(content.getBytes("UTF-8"));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
