/*
 * Shows LostListResponse.PageInfo.LostInfo items in an easyrecyclerview list. Each item gets one
 * inflated row, and InnerViewHolder.setData fills it with name, publish time, description and a
 * thumbnail. The thumbnail falls back to a bundled drawable when the item has no image.
 */
package cn.com.caldadex.wx.ui.lost;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.api.ApiConstants;
import cn.com.caldadex.wx.entity.api.LostListResponse;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class LostListAdapter extends RecyclerArrayAdapter<LostListResponse.PageInfo.LostInfo> {

    private Activity mActivity;

    public LostListAdapter(Activity context) {
        super(context);
        mActivity = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout parameters on the row's root in XML are not
        // applied.
        View itemView = LayoutInflater.from(mActivity).inflate(R.layout.list_item_lost_manager, null);
        return new InnerViewHolder(itemView);
    }

    class InnerViewHolder extends BaseViewHolder<LostListResponse.PageInfo.LostInfo> {

        @BindView(R.id.iv_lost_thumb)
        SimpleDraweeView simpleDraweeView;
        @BindView(R.id.tv_lost_name)
        TextView tvName;
        @BindView(R.id.tv_lost_time)
        TextView tvTime;
        @BindView(R.id.tv_lost_desc)
        TextView tvDesc;
        View itemView;

        public InnerViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(LostListResponse.PageInfo.LostInfo data) {
            super.setData(data);
            tvName.setText(data.getProperty_name());
            tvTime.setText(data.getPublish_time());
            tvDesc.setText(data.getProperty_desc());
            String imgs = data.getImage();
            if (TextUtils.isEmpty(imgs)) {
                // 无图片时显示默认资源图
                simpleDraweeView.setImageURI(Uri.parse("res://" + getContext().getPackageName() + "/" + R.drawable.img_defout));
            } else {
                // image holds comma-separated keys, and only the first is shown. For example,
                // "a.jpg,b.jpg" loads the image domain + "a.jpg?imageView/0/w/200".
                simpleDraweeView.setImageURI(ApiConstants.getInstance().getQiniuImgDomain() + imgs.split(",")[0] + "?imageView/0/w/200");
            }
        }
    }

}
