package com.zalrezo.util;

import java.util.regex.Pattern;

/**
 * 正则匹配
 */
public class RegexUtil {

    private RegexUtil() {
    }

    /**
     * value 整体是否匹配 regex
     */
    public static boolean match(String regex, String value) {
        return value != null && Pattern.compile(regex).matcher(value).matches();
    }
}
