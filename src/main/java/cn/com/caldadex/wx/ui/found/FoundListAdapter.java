/*
 * Shows found-item records in a recycler list and turns taps into presenter calls or navigation.
 * Each row holder fills its views in setData and tags both buttons and the row with the record, so
 * the adapter's single onClick can recover which record was tapped. Confirm and cancel open a
 * confirmation dialog that, once accepted, calls find or notFind on the presenter given by
 * setPresenter. A tap elsewhere on the row opens the detail page. changeStatus updates a record in
 * place after such an action.
 */
package cn.com.caldadex.wx.ui.found;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.api.ApiConstants;
import cn.com.caldadex.wx.entity.api.FoundListResponse;
import cn.com.caldadex.wx.ui.NavigationHelper;
import cn.com.caldadex.wx.util.DialogUtil;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class FoundListAdapter extends RecyclerArrayAdapter<FoundListResponse.PageInfo.FoundInfo>
        implements View.OnClickListener {

    class InnerViewHolder extends BaseViewHolder<FoundListResponse.PageInfo.FoundInfo> {
        @BindView(R.id.iv_found_thumb)
        SimpleDraweeView simpleDraweeView;
        @BindView(R.id.tv_found_name)
        TextView tvName;
        @BindView(R.id.tv_found_time)
        TextView tvTime;
        @BindView(R.id.tv_found_goods_desc)
        TextView tvDesc;
        @BindView(R.id.tv_found_lost_desc)
        TextView tvLostDesc;

        @BindView(R.id.ll_found_operation)
        LinearLayout llOperation;

        @BindView(R.id.btn_found_confirm)
        Button btnConfirm;
        @BindView(R.id.btn_found_cancel)
        Button btnCancel;

        View itemView;

        public InnerViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(final FoundListResponse.PageInfo.FoundInfo data) {
            super.setData(data);
            tvName.setText(data.getLost_name());
            tvTime.setText("发布时间: " + data.getPublish_time());

            tvDesc.setText(data.getProperty_desc());
            tvLostDesc.setText(data.getLost_desc());
            // 状态为1时显示找到/未找到操作按钮
            if (data.getStatus() == 1) {
                // Statuses 2 and 3, which the fragment sets after an action, fall to the else
                // branch and hide the buttons.
                llOperation.setVisibility(View.VISIBLE);
            } else {
                llOperation.setVisibility(View.GONE);
            }
            String imgs = data.getImage();
            // With no image, a bundled default drawable is shown; otherwise only the first
            // comma-separated entry is loaded, prefixed with the image domain: "a.jpg,b.jpg"
            // becomes domain + "a.jpg" plus the fixed query suffix.
            if (TextUtils.isEmpty(imgs)) {
                simpleDraweeView.setImageURI(Uri.parse("res://" + getContext().getPackageName() + "/"
                        + R.drawable.bg_default));
            } else {
                simpleDraweeView.setImageURI(ApiConstants.getInstance().getQiniuImgDomain() + imgs.split(",")[0] + "?imageView/0/w/200");
            }
            // The tags carry the record to onClick; they are reset on every bind, so recycled rows
            // never report the previous record.
            btnConfirm.setTag(data);
            btnCancel.setTag(data);
            itemView.setTag(data);
        }
    }

    private Activity mActivity;
    private FoundListContract.Presenter mPresenter;

    public FoundListAdapter(Activity context) {
        super(context);
        mActivity = context;
    }

    /**
     * Scans mObjects for the first record with a matching id and changes it in place;
     * notifyDataSetChanged runs even when nothing matched, which rebinds every visible row.
     */
    public void changeStatus(long id, int newStatus){

        for(FoundListResponse.PageInfo.FoundInfo data : mObjects){
            if(data.getId() == id){
                data.setStatus(newStatus);
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void setPresenter(FoundListContract.Presenter presenter){
        this.mPresenter = presenter;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mActivity).inflate(R.layout.list_item_found_manager, parent, false);
        InnerViewHolder viewHolder = new InnerViewHolder(itemView);

        // The adapter itself listens to the row and to both buttons; onClick tells them apart by
        // view id.
        itemView.setOnClickListener(this);
        viewHolder.btnConfirm.setOnClickListener(this);
        viewHolder.btnCancel.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onClick(View v) {
        final FoundListResponse.PageInfo.FoundInfo data
                = (FoundListResponse.PageInfo.FoundInfo)v.getTag();

        // Confirm maps to find and cancel maps to notFind; the presenter is checked at click time,
        // so nothing is sent if setPresenter was never called.
        if(v.getId() == R.id.btn_found_confirm || v.getId() == R.id.btn_found_cancel){
            final boolean isFind = v.getId() == R.id.btn_found_confirm;
            DialogUtil.getInstance(mActivity)
                    .showConfirm("寻物启事", isFind ? "确认找到?" : "确认未找到?",
                            new DialogUtil.onConfrimListener() {
                                @Override
                                public void onConfirmClick() {
                                    if(isFind){
                                        //确认找到
                                        if(mPresenter != null){
                                            mPresenter.find(data);
                                        }
                                    } else {
                                        //确认未找到
                                        if(mPresenter != null){
                                            mPresenter.notFind(data);
                                        }
                                    }

                                }
                            });
        } else { //点击条目，进入详情页
            // Any other click comes from the row itself, whose tag holds the record.
            NavigationHelper.toFoundDetailPage(mActivity, data.getId());
        }
    }
}
