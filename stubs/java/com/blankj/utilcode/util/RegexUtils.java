// Stand-in for AndroidUtilCode (com.blankj.utilcode.util.RegexUtils): the real library is served
// only as androidx builds, which clash with support 28 here. Written from the app's callers.
package com.blankj.utilcode.util;

import java.util.regex.Pattern;

public final class RegexUtils {
    private RegexUtils() {
    }

    /** True when the whole input matches the regex; null or empty input never matches. */
    public static boolean isMatch(String regex, CharSequence input) {
        return input != null && input.length() > 0 && Pattern.matches(regex, input);
    }
}
