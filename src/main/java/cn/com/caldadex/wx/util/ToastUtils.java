package cn.com.caldadex.wx.util;

import android.widget.Toast;

import cn.com.caldadex.wx.BaseApplication;

/**
 * Toasts shown through the application context, so callers need no Context of their own.
 */
public class ToastUtils {

    public static void showMessage(String msg) {
        Toast.makeText(BaseApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLongMessage(String msg) {
        Toast.makeText(BaseApplication.getContext(), msg, Toast.LENGTH_LONG).show();
    }
}
