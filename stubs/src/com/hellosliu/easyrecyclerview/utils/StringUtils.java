/*
 * Small stand-in for StringUtils of the hellosliu easyrecyclerview library, which no registry
 * serves. Only the member the app calls.
 */
package com.hellosliu.easyrecyclerview.utils;

public class StringUtils {

    /**
     * True for null and for a text of length 0.
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
