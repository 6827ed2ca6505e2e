package cn.com.caldadex.wx.ui.custom.tablayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's tab strip: the smarttablayout library's SmartTabLayout, which titles one tab per page
 * of the ViewPager given to setViewPager.
 */
public class SmartTabLayout extends com.ogaclejapan.smarttablayout.SmartTabLayout {

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
