/*
 * Builds the tag views that TagFlowLayout.setAdapter asks for, one padded TextView per string,
 * each with its own click handler. The layout reads getCount, then calls getView once per index.
 */
package cn.com.caldadex.wx.ui.custom.flexbox;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.util.DensityUtils;

import java.util.Collections;
import java.util.List;

/**
 * Makes one tag per string for TagFlowLayout. Tapping a tag selects it alone and reports it, with
 * its index in the list, to the listener.
 */
public class StringTagAdapter {

    private Context mContext;
    /**
     * Read on every getCount, getView and tap, so the list must not shrink while tags built from
     * it are still showing.
     */
    private List<String> mDataList;
    /**
     * May stay null; a tap then does nothing.
     */
    private OnFlexboxSubscribeListener<String> mListener;

    public StringTagAdapter(Context context, List<String> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    public void setOnSubscribeListener(OnFlexboxSubscribeListener<String> listener) {
        mListener = listener;
    }

    public int getCount() {
        return mDataList.size();
    }

    /**
     * Makes a new view on each call and never reuses one; the click handler keeps the index it was
     * built for.
     */
    public View getView(ViewGroup parent, final int position) {
        TextView tag = new TextView(mContext);
        int padH = DensityUtils.dp2px(mContext, 16);
        int padV = DensityUtils.dp2px(mContext, 8);
        tag.setPadding(padH, padV, padH, padV);
        tag.setBackgroundResource(R.drawable.bg_tag);
        tag.setTextColor(mContext.getResources().getColor(R.color.text_primary));
        tag.setText(mDataList.get(position));
        tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The listener first gets a one-element list holding only the tapped string,
                    // then its index.
                    mListener.onSubscribe(Collections.singletonList(mDataList.get(position)));
                    mListener.onSelectedItem(position);
                }
            }
        });
        return tag;
    }
}
