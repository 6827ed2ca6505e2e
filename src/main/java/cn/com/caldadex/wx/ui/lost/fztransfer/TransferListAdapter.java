/*
 * Holds the lost-item rows of the transfer list plus a per-position selection set, and turns that
 * selection into item ids. The activity calls toggle, selectAll and unSelectAll from taps. Each
 * rewrites mSelectedArr and rebinds every row, and InnerViewHolder.setData reads the same map to
 * choose the tick icon. getSelectedId maps ticked positions back through mObjects to ids for the
 * transfer request.
 */
package cn.com.caldadex.wx.ui.lost.fztransfer;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.api.ApiConstants;
import cn.com.caldadex.wx.entity.api.LostListResponse;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class TransferListAdapter extends RecyclerArrayAdapter<LostListResponse.PageInfo.LostInfo> {

    private Activity mActivity;
    /**
     * Maps a row position to 1 when the row is ticked. An absent key means unticked, which is why
     * lookups use get(pos, 0).
     */
    private SparseArray<Integer> mSelectedArr = new SparseArray<>();

    public TransferListAdapter(Activity context) {
        super(context);
        mActivity = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mActivity).inflate(R.layout.list_item_lost_transfer,
                parent, false);
        return new InnerViewHolder(itemView);
    }

    /**
     * Walks keys in ascending order, so ids come out in list order. Example: with positions 0 and
     * 2 ticked and rows holding ids 7, 8 and 9, the result is [7, 9]. Nothing ticked gives an
     * empty list.
     */
    public List<Long> getSelectedId() {
        int size = mSelectedArr.size();
        List<Long> idList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            int pos = mSelectedArr.keyAt(i);
            if (mSelectedArr.get(pos, 0) == 1) {
                idList.add(mObjects.get(pos).getId());
            }
        }
        return idList;
    }

    /**
     * Clears the map, then ticks every position currently in mObjects. Rows appended later by
     * another page start unticked.
     */
    public void selectAll() {
        mSelectedArr.clear();
        if (mObjects != null) {
            for (int i = 0; i < mObjects.size(); i++) {
                mSelectedArr.put(i, 1);
            }
        }
        notifyDataSetChanged();
    }

    public void unSelectAll() {
        mSelectedArr.clear();
        notifyDataSetChanged();
    }

    /**
     * Removing the key, rather than storing 0, keeps only ticked positions in the map, which
     * getSelectedId relies on.
     */
    public void toggle(int pos) {
        int state = mSelectedArr.get(pos, 0);
        if (state == 1) {
            mSelectedArr.remove(pos);
        } else {
            mSelectedArr.put(pos, 1);
        }
        notifyDataSetChanged();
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
        @BindView(R.id.iv_lost_select)
        ImageView ivSelect;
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
                simpleDraweeView.setImageURI(Uri.parse("res://" + getContext().getPackageName()
                        + "/" + R.drawable.img_defout));
            } else {
                simpleDraweeView.setImageURI(ApiConstants.getInstance().getQiniuImgDomain() + imgs
                        .split(",")[0]
                        + "?imageView/0/w/200");
            }
            // The selection icon is looked up by adapter position, the same key used by toggle and
            // selectAll.
            int pos = getAdapterPosition();
            if (mSelectedArr.get(pos, 0) == 1) {
                ivSelect.setImageResource(R.drawable.ic_select);
            } else {
                ivSelect.setImageResource(R.drawable.ic_unselect);
            }
        }
    }
}
