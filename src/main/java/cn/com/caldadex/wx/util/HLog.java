/*
 * Forwards the tag and message straight to android.util.Log.d.
 */
package cn.com.caldadex.wx.util;

import android.util.Log;

/**
 * Debug log.
 */
public class HLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
