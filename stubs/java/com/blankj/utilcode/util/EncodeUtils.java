// Stand-in for AndroidUtilCode (com.blankj.utilcode.util.EncodeUtils): the real library is served
// only as androidx builds, which clash with support 28 here. Written from the app's callers: URL
// (form) encoding and decoding, UTF-8 unless a charset is named.
package com.blankj.utilcode.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public final class EncodeUtils {
    private EncodeUtils() {
    }

    public static String urlEncode(String input) {
        return urlEncode(input, "UTF-8");
    }

    /** "" for null or empty input; the input itself when the charset is unknown. */
    public static String urlEncode(String input, String charsetName) {
        if (input == null || input.length() == 0) {
            return "";
        }
        try {
            return URLEncoder.encode(input, charsetName);
        } catch (UnsupportedEncodingException e) {
            return input;
        }
    }

    public static String urlDecode(String input) {
        return urlDecode(input, "UTF-8");
    }

    /** "" for null or empty input; the input itself when it cannot be decoded. */
    public static String urlDecode(String input, String charsetName) {
        if (input == null || input.length() == 0) {
            return "";
        }
        try {
            return URLDecoder.decode(input, charsetName);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return input;
        }
    }
}
