package cn.com.caldadex.wx.util.sp;

import android.content.Context;

public final class ShareFactory {

    private ShareFactory() {

    }

    /**
     * create a new instance for this factory by name
     */
    public static ShareSettings newInstance(Context context, String name) {
        return new ShareImpl(context, name);
    }
}
