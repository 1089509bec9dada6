/*
 * Turns backslash-u escapes in text into the characters they encode and leaves everything else as
 * it is.
 */
package com.melrario.news.support.utils;

/**
 * 字符串工具类
 */
public class StringUtils {
    /**
     * 把服务端正文里的 \\uXXXX 转义还原成字符, 其余内容原样保留
     */
    public static String getStrFromUniCode(String unicode) {
        if (unicode == null) {
            // Null becomes "", so the result is never null.
            return "";
        }
        StringBuilder sb = new StringBuilder(unicode.length());
        int i = 0;
        int len = unicode.length();
        while (i < len) {
            char c = unicode.charAt(i);
            // An escape needs a backslash, u or U, and four hex digits inside the string. Anything
            // shorter or invalid, such as a G among the digits or a cut-off escape at the end, is
            // copied unchanged.
            if (c == '\\' && i + 6 <= len && (unicode.charAt(i + 1) == 'u' || unicode.charAt(i + 1) == 'U')
                    && isHex(unicode, i + 2, i + 6)) {
                sb.append((char) Integer.parseInt(unicode.substring(i + 2, i + 6), 16));
                i += 6;
            } else {
                sb.append(c);
                i++;
            }
        }
        return sb.toString();
    }

    private static boolean isHex(String s, int from, int to) {
        for (int i = from; i < to; i++) {
            // Character.digit with radix 16 accepts both upper and lower case hex letters.
            if (Character.digit(s.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }
}
