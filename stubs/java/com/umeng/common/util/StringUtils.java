/*
 * Stand-in for the Umeng string helper: tells an empty text.
 */
package com.umeng.common.util;

public class StringUtils {

    /**
     * @return true for null or ""
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
