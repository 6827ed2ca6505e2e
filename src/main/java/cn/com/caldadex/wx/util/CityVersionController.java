/*
 * Returns the journey-system string from the app's resources, using the context only to look it
 * up.
 */
package cn.com.caldadex.wx.util;

import android.content.Context;

import cn.com.caldadex.wx.R;

/**
 * 城市版本控制器
 */

public class CityVersionController {

    /**
     * 返回行程系统文本
     */
    public static String returnAccOrSystemText(Context context){
        return context.getString(R.string.journey_system);
    }
}
