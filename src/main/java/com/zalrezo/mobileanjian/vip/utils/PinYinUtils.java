/*
 * Turns a string into a compact key. Whitespace is dropped, ASCII characters are kept as they are,
 * and common Chinese characters are replaced by their uppercase pinyin with no tone marks. For
 * example, "a 中" gives "aZHONG".
 */
package com.zalrezo.mobileanjian.vip.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 拼音工具
 */
public class PinYinUtils {

    public static String getPinYin(String src) {
        StringBuilder sb = new StringBuilder();
        char[] charArr = src.toCharArray();
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();//format来控制匹配时大小写
        // 设置声调样式
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // 设置大小写
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        // Each character is handled on its own. Whitespace is skipped, so it never appears in the
        // result; an empty input gives "".
        for (int i = 0; i < charArr.length; i++) {
            if (Character.isWhitespace(charArr[i])) {
                continue;
            }
            // ASCII字符直接追加
            if (charArr[i] >= -128 && charArr[i] < '\u007f') {
                sb.append(charArr[i]);
                continue;
            }
            // 判断是否为汉字字符,是则转为拼音
            try {
                // Only the range U+4E00 to U+9FA5 is converted. Any other non-ASCII character,
                // such as full-width punctuation, is appended unchanged.
                if (charArr[i] >= '\u4e00' && charArr[i] <= '\u9fa5') {
                    // Only the first reading is used, so a character with several readings always
                    // maps to the same one.
                    String temp = PinyinHelper.toHanyuPinyinStringArray(charArr[i], format)[0];
                    sb.append(temp);
                } else {
                    sb.append(charArr[i]);
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}
