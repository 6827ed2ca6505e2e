/*
 * Supplies a ViewPager with prebuilt RecyclerViews, one per station line. A page's view is added
 * to the container on instantiate and removed on destroy. The page count comes from the view list,
 * and each title comes from the line list at the same index.
 */
package cn.com.caldadex.wx.ui.stationlist;

import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.com.caldadex.wx.entity.api.StationLineData;

import java.util.List;

/**
 * One page per line: the line's station grid, titled with the line name for the tab strip. Both
 * lists run in the same order.
 */
public class ViewPagerAdapter extends PagerAdapter {

    private final List<StationLineData> mLineList;
    private final List<RecyclerView> mViewList;

    public ViewPagerAdapter(List<StationLineData> lineList, List<RecyclerView> viewList) {
        mLineList = lineList;
        mViewList = viewList;
    }

    @Override
    public int getCount() {
        // Only the view list sets the count, so a shorter line list makes getPageTitle throw
        // IndexOutOfBoundsException for the extra pages.
        return mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view itself, because instantiateItem returns the view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RecyclerView view = mViewList.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view stays in mViewList, so instantiating the page again adds the same instance
        // back.
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mLineList.get(position).getLine_name();
    }
}
