/*
 * Resolves a mipmap resource name to its id in the app's own package. getIdentifier returns 0 when
 * nothing matches.
 */
package cn.com.caldadex.wx.util;

import android.content.Context;

/**
 * Looks resources up by name.
 */
public class ResUtil {

    public static int getMipmapId(Context context, String name) {
        return context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
    }
}
