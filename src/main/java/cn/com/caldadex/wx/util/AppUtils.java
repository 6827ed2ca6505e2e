package cn.com.caldadex.wx.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * App工具类
 */
public class AppUtils {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private AppUtils() {
    }

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * 打开软键盘 for the given view.
     */
    public static void showSoftKeyboard(Context context, View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 关闭软键盘. A fragment may call this before it is attached, with a null activity.
     */
    public static void closeSoftKeyboard(Activity activity) {
        if (activity == null || activity.getCurrentFocus() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * versionName of this app, "" if it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Android version of the device, e.g. "7.1.1".
     */
    public static String getSystemVersionName() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Module size (printer dots) for printing the QR code of the text on the 384-dot line: the
     * longer the text, the more modules the code has and the smaller each is drawn. Systems
     * before Android 7 get one size less.
     */
    public static int getQrCodeTextSize(String systemVersion, String qrCode) {
        int length = qrCode == null ? 0 : qrCode.length();
        int size;
        if (length <= 64) {
            size = 8;
        } else if (length <= 128) {
            size = 6;
        } else if (length <= 256) {
            size = 5;
        } else {
            size = 4;
        }
        if (systemVersion != null && systemVersion.matches("[1-6](\\..*)?")) {
            size--;
        }
        return size;
    }

    /**
     * Error correction level for the QR code of the text (0 L, 1 M, 2 Q, 3 H): the longer the
     * text, the lower the level, so the code keeps modules big enough to scan.
     */
    public static int getQrCodeErrorlevel(String qrCode) {
        int length = qrCode == null ? 0 : qrCode.length();
        if (length <= 64) {
            return 3;
        } else if (length <= 128) {
            return 2;
        } else if (length <= 256) {
            return 1;
        }
        return 0;
    }

    /**
     * BCD (packed) bytes as text, two hex digits a byte.
     */
    public static String Bcd2String(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * true when assets holds the file.
     */
    public static boolean isFileExists(Context context, String assetName) {
        try {
            context.getAssets().open(assetName).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Copies an asset to the given path; true when it was written whole.
     */
    public static boolean copyFilesFassets(Context context, String assetName, String destPath) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(assetName);
            out = new FileOutputStream(destPath);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the system installer for the apk file.
     */
    public static void install(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * true when the amount (fen) is empty or zero.
     */
    public static boolean isEmptyAmount(String amount) {
        return TextUtils.isEmpty(amount) || new BigDecimal(amount).signum() == 0;
    }

    /**
     * An amount in fen as yuan text with two decimals, e.g. "150" -> "1.50".
     */
    public static String transformAmount(String amount) {
        return new BigDecimal(amount).movePointLeft(2).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
