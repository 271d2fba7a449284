package com.zalrezo.remotedebugging.util;

import java.security.SecureRandom;

/**
 * 随机码
 */
public class RandomUtil {

    private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final int VISITOR_CODE_LENGTH = 16;

    private RandomUtil() {
    }

    /**
     * 16 位字母数字组成的游客码
     */
    public static String getRandomVisitorCode() {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder(VISITOR_CODE_LENGTH);
        for (int i = 0; i < VISITOR_CODE_LENGTH; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
