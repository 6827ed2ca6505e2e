/*
 * Places child views in rows with a fixed gap, wrapping to a new row when the next one would pass
 * the right padding. onMeasure and onLayout walk the children with the same wrap rule, so
 * onMeasure's height matches where onLayout puts them; any change to one must be made in the
 * other. setAdapter fills the children from a StringTagAdapter.
 */
package cn.com.caldadex.wx.ui.custom.flexbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.com.caldadex.wx.util.DensityUtils;

/**
 * Lays the adapter's tags out left to right, starting a new row when the next tag does not fit.
 */
public class TagFlowLayout extends ViewGroup {

    /**
     * Gap between tags, both across and down.
     */
    private int mSpacing;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Eight dp, turned into pixels once, so the gap scales with screen density.
        mSpacing = DensityUtils.dp2px(context, 8);
    }

    /**
     * Replaces the tags with one view per item of the adapter, in its order.
     */
    public void setAdapter(StringTagAdapter adapter) {
        // Old tags are dropped first, so calling this again replaces the tags rather than adding
        // to them.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(this, i));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int maxRight = width - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // A tag wraps only when it is not first in its row, so a tag wider than the row still
            // gets a row of its own. Example: width 300, no padding, spacing 16, tags 120, 120,
            // 80: x goes 0, then 136 (256 fits), then 272, and 272 + 80 > 300 wraps the third.
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + mSpacing;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + mSpacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The last row's height is added here because the loop adds a row's height only when it
        // wraps; resolveSize then keeps the result within the height spec.
        int height = y + rowHeight + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the width actually given, which the wrap rule needs to match the width from
        // onMeasure.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + mSpacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
