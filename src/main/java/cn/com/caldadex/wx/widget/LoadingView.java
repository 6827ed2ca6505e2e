/*
 * Overlay for a content area that shows one of three panels from layout_loading: a loading
 * indicator, an error message whose text view is also the retry button, or an empty-data message.
 * Each show method makes the whole view visible, sets exactly one panel VISIBLE and sets the other
 * two GONE, so callers only call the method for the current state. hide removes the whole view
 * from sight. The text setters and setColor change the labels without changing which panel is
 * shown.
 */
package cn.com.caldadex.wx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.caldadex.wx.R;

public class LoadingView extends FrameLayout {
    /**
     * Used only to get the layout inflater in init.
     */
    private Context mContext;
    private View mLayoutLoading;
    private View mLayoutErr;
    private View mLayoutDataEmpty;
    private TextView mTvLoading;
    private TextView mTvErrInfo;
    private TextView mTvEmpty;
    private ImageView mImgErr;
    private ImageView mImgDataEmpty;

    public LoadingView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }


    private void init() {
        // The layout is inflated with no parent and then added, so the layout root's own layout
        // params are dropped and FrameLayout's defaults, MATCH_PARENT in both directions, apply
        // instead.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_loading, null);
        addView(view);
        mLayoutLoading = findViewById(R.id.RelativeLayout_Loading);
        mTvLoading = findViewById(R.id.TextView_Loading_Hint);
        // The error text and the retry button are the same view, so setErrorInfo, showNoNetwork
        // and showDataError all change the button's label.
        mTvErrInfo = findViewById(R.id.Button_loading_retry);
        mTvEmpty = findViewById(R.id.TextView_Loading_Empty_Info);
        mLayoutDataEmpty = findViewById(R.id.LinearLayout_Loading_Data_Empty);
        mImgDataEmpty = findViewById(R.id.ImageView_Loading_Data_Empty);
        mLayoutErr = findViewById(R.id.LinearLayout_Loading_Error);
        mImgErr = findViewById(R.id.ImageView_Loading_Error);
    }

    /**
     * 显示LoadingView
     * 
     */
    public void showLoading() {
        setVisibility(View.VISIBLE);
        mLayoutLoading.setVisibility(VISIBLE);
        mLayoutErr.setVisibility(GONE);
        mLayoutDataEmpty.setVisibility(GONE);
    }

    /**
     * mErrors显示形式一： （这个方法后可不设置重新加载按钮）
     * 
     */
    public void showErrorView() {
        setVisibility(View.VISIBLE);
        mLayoutLoading.setVisibility(GONE);
        mLayoutErr.setVisibility(VISIBLE);
        mLayoutDataEmpty.setVisibility(GONE);
    }

    /**
     * mErrors显示形式二：没有网络（这个方法后可不设置重新加载按钮）
     * 
     */
    public void showNoNetwork() {
        setVisibility(View.VISIBLE);
        mLayoutLoading.setVisibility(GONE);
        mLayoutErr.setVisibility(VISIBLE);
        mLayoutDataEmpty.setVisibility(GONE);
        // Overwrites the error text, so a later showErrorView shows whatever text was set last,
        // here the network message.
        mTvErrInfo.setText(R.string.network_err_info);
    }


    /**
     * mErrors显示形式二：出现错误信息（这个方法后可不设置重新加载按钮）
     * 
     * @param err
     */
    public void showDataError(CharSequence err) {
        setVisibility(View.VISIBLE);
        mLayoutLoading.setVisibility(GONE);
        mLayoutErr.setVisibility(VISIBLE);
        mLayoutDataEmpty.setVisibility(GONE);
        mTvErrInfo.setText(err);
    }

    /**
     * 没有数据需要展示时
     * 
     */
    public void showEmptyView() {
        // Resets the empty text to the default string, which undoes any earlier setHintInfo or
        // showEmptyView(CharSequence).
        mTvEmpty.setText(R.string.data_empty);
        setVisibility(View.VISIBLE);
        mLayoutLoading.setVisibility(GONE);
        mLayoutErr.setVisibility(GONE);
        mLayoutDataEmpty.setVisibility(VISIBLE);
    }

    /**
     * 没有数据需要展示时（可以替换顶部提示信息）
     * 
     * @param emptyMsg
     *            想要显示的消息
     */
    public void showEmptyView(CharSequence emptyMsg) {
        mTvEmpty.setText(emptyMsg);
        setVisibility(View.VISIBLE);
        mLayoutLoading.setVisibility(GONE);
        mLayoutErr.setVisibility(GONE);
        mLayoutDataEmpty.setVisibility(VISIBLE);
    }

    /**
     * 显示空信息提示
     * 
     */
    public void showHintView() {
        // Shows the same panels as showEmptyView but keeps the current empty text, so pair it with
        // setHintInfo.
        setVisibility(View.VISIBLE);
        mLayoutLoading.setVisibility(GONE);
        mLayoutErr.setVisibility(GONE);
        mLayoutDataEmpty.setVisibility(VISIBLE);
    }

    /**
     * 设置加载界面描述文本
     * @param str
     */
    public void setLoadingLabel(CharSequence str){
        mTvLoading.setText(str);
    }

    /**
     * 设置ERROR界面描述文本
     * @param str
     */
    public void setErrorInfo(CharSequence str){
        mTvErrInfo.setText(str);
    }


    /**
     * 设置空界面描述文本
     * @param str
     */
    public void setHintInfo(CharSequence str){
        mTvEmpty.setText(str);
    }

    public void setErrorClickListener(OnClickListener onClickListener) {
        // Looks up the same retry view held in mTvErrInfo, so the listener fires when the error
        // text is tapped.
        findViewById(R.id.Button_loading_retry).setOnClickListener(onClickListener);
    }

    public void hide() {
        // Leaves the panel visibilities as they were; each show method sets them again anyway.
        setVisibility(View.GONE);
    }

    public  void setColor(int color){
        mTvLoading.setTextColor(color);
        mTvEmpty.setTextColor(color);
        mTvErrInfo.setTextColor(color);
    }
}
