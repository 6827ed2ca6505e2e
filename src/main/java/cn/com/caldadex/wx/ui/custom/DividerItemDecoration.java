/*
 * Reserves room after each list item and paints the divider into it: getItemOffsets widens each
 * item's box by the divider size (at the bottom for a vertical list, at the right otherwise), and
 * onDraw then paints the drawable into that strip for every item on screen. Both methods size the
 * strip through size(), so the painted divider and the reserved gap always match.
 */
package cn.com.caldadex.wx.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the given divider after each item of a list: under it for a vertical list (orientation
 * 1, LinearLayoutManager.VERTICAL), to its right for a horizontal one.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Only LinearLayoutManager.VERTICAL is tested; any other value is treated as horizontal.
     */
    private final int mOrientation;
    private final Drawable mDivider;

    public DividerItemDecoration(Context context, int orientation, Drawable divider) {
        mOrientation = orientation;
        mDivider = divider;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Walks only the child views currently attached to the list, so items scrolled off screen
        // get no divider drawn.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts just past the item's bottom margin and spans the list's width
            // inside its padding; with an intrinsic height of 2 it covers the two pixels that
            // getItemOffsets reserved under the item.
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                int top = child.getBottom() + params.bottomMargin;
                mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + size(mDivider.getIntrinsicHeight()));
            } else {
                int left = child.getRight() + params.rightMargin;
                mDivider.setBounds(left, parent.getPaddingTop(), left + size(mDivider.getIntrinsicWidth()),
                        parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Reserves the same size that onDraw paints; a drawable whose intrinsic size is 0 or -1
        // still gets a one-pixel gap.
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, size(mDivider.getIntrinsicHeight()));
        } else {
            outRect.set(0, 0, size(mDivider.getIntrinsicWidth()), 0);
        }
    }

    /**
     * A drawable without a size of its own (-1) takes one pixel.
     */
    private static int size(int intrinsic) {
        return intrinsic > 0 ? intrinsic : 1;
    }
}
