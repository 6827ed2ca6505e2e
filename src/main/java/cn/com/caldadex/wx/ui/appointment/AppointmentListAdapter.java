/*
 * Backs the appointment list: it builds a row for each appointment, shows its service type and
 * status, and turns taps into actions. The confirm and cancel buttons open a confirmation dialog
 * and, once confirmed, call the presenter given through setPresenter; a tap elsewhere on the row
 * opens the detail page. When the presenter reports success, acceptSucc, cancelSucc and
 * completeSucc change the matching item's status in place and redraw. The status codes are 1
 * pending, 2 accepted, 3 completed and 4 cancelled, as showStatus labels them.
 */
package cn.com.caldadex.wx.ui.appointment;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.entity.api.AppointmentListResponse;
import cn.com.caldadex.wx.ui.NavigationHelper;
import cn.com.caldadex.wx.util.DialogUtil;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 预约列表adapter
 */

public class AppointmentListAdapter extends RecyclerArrayAdapter<AppointmentListResponse.PageInfo.AppointmentInfo> implements View.OnClickListener {
    private Activity mActivity;
    /**
     * Stays null until setPresenter is called. The dialog callbacks check for this and do nothing
     * on confirm while it is null.
     */
    private AppointmentListContract.Presenter mPresenter;

    public void setPresenter(AppointmentListContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    public AppointmentListAdapter(Activity context) {
        super(context);
        mActivity = context;
    }

    /**
     * Finds the first item with this id and sets its status to 2. If no item matches, the list is
     * redrawn unchanged. notifyDataSetChanged rebinds every row, so showStatus picks up the new
     * status and button text.
     */
    public void acceptSucc(long appointId){
        for(AppointmentListResponse.PageInfo.AppointmentInfo data : mObjects){
            if(data.getId() == appointId){
                data.setStatus(2);
                break;
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Same lookup as acceptSucc, but it sets status 4, which hides the row's operation buttons.
     */
    public void cancelSucc(long appointId){
        for(AppointmentListResponse.PageInfo.AppointmentInfo data : mObjects){
            if(data.getId() == appointId){
                data.setStatus(4);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Same lookup again, setting status 3, which also hides the operation buttons.
     */
    public void completeSucc(long appointId){
        for(AppointmentListResponse.PageInfo.AppointmentInfo data : mObjects){
            if(data.getId() == appointId){
                data.setStatus(3);
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mActivity).inflate(R.layout.list_item_appointment, parent, false);
        InnerViewHolder holder = new InnerViewHolder(itemView);
        // This adapter is the one listener for all three views. onClick tells them apart by view
        // id and reads the row's item from the tag set in setData.
        holder.btnConfirm.setOnClickListener(this);
        holder.btnCancel.setOnClickListener(this);
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onClick(View v) {
        // The tag comes from setData, so it is the item most recently bound to this holder.
        final  AppointmentListResponse.PageInfo.AppointmentInfo data = (AppointmentListResponse.PageInfo.AppointmentInfo) v.getTag();
        if (v.getId() == R.id.btn_appointment_confirm) {
            // For any status other than 1 or 2, msg stays empty, and confirming then calls neither
            // presenter method.
            String msg = "";
            if (data.getStatus() == 1) {
               msg = "确认接受?";
            } else if (data.getStatus() == 2) {
               msg = "确认完成?";
            }

            DialogUtil.getInstance(mActivity).showConfirm("预约服务", msg, new DialogUtil.onConfrimListener() {
                @Override
                public void onConfirmClick() {
                    if (mPresenter != null){
                        // The status is read again when the user confirms, so the action follows
                        // the item's status at that moment, not when the dialog opened.
                        if (data.getStatus() == 1) {
                            mPresenter.acceptAppointment(data);
                        }
                        else if (data.getStatus() == 2) {
                            mPresenter.completeAppointment(data);
                        }
                    }
                }
            });

        }else if (v.getId() == R.id.btn_appointment_cancel) {

            // Cancel is offered for both status 1 and status 2, because the operation row is
            // visible for both.
            DialogUtil.getInstance(mActivity).showConfirm("预约服务", getContext().getResources().getString(R.string.confirm_cancel),
                    new DialogUtil.onConfrimListener() {
                        @Override
                        public void onConfirmClick() {
                            if (mPresenter != null){
                                mPresenter.cancelAppointment(data);
                            }
                        }
                    });

        }
        else {
            // Any other clicked view, which here is the row itself, opens the detail page for the
            // item's id.
            NavigationHelper.toAppointmentDetailPage(mActivity, data.getId());
        }
    }

    class InnerViewHolder extends BaseViewHolder<AppointmentListResponse.PageInfo.AppointmentInfo> {
        @BindView(R.id.tv_appointment_name)
        TextView tvName;
        @BindView(R.id.tv_appointment_time)
        TextView tvTime;
        @BindView(R.id.tv_appointment_desc)
        TextView tvDesc;
        @BindView(R.id.tv_appointment_status)
        TextView tvStatus;
        @BindView(R.id.ll_appointment_operation)
        LinearLayout layoutOperation;
        @BindView(R.id.btn_appointment_confirm)
        Button btnConfirm;
        @BindView(R.id.btn_appointment_cancel)
        Button btnCancel;
        /**
         * Set in the constructor to the row view, which OnCreateViewHolder gives a click listener
         * and setData tags.
         */
        View itemView;

        public InnerViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // Binding runs once per created holder, and setData only refreshes the contents.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(AppointmentListResponse.PageInfo.AppointmentInfo data) {
            super.setData(data);
            tvName.setText(getServiceType(data.getService_type()));
            // A null appointment time shows as an empty string after the label instead of the text
            // "null".
            tvTime.setText(data.getContact_man() + "    预约时间: " + (data.getAppoint_time() != null ? data.getAppoint_time() : ""));
            tvDesc.setText(data.getApply_desc());
            showStatus(data.getStatus());


            // 设置tag
            btnConfirm.setTag(data);
            // All three tags are reset on every bind because holders are reused, and onClick
            // relies on the tag for the current item.
            btnCancel.setTag(data);
            itemView.setTag(data);
        }

        /**
         * Maps service types 3, 2 and 1 to their labels. Any other value gives an empty name.
         */
        private String getServiceType(int serviceType){
            String stringTag = "";
            if (serviceType == 3) {
                stringTag = "无障碍服务";

            } else if (serviceType == 2) {
                stringTag = "大件行李运送";

            } else if (serviceType == 1) {
                stringTag = "铁地联乘";
            }
            return stringTag;
        }

        private void showStatus(int status){

            // Each branch sets its own label and background and white text. Statuses 1 and 2 show
            // the operation row with the confirm button labelled accept or complete, and 3 and 4
            // hide it. Any other status leaves the status view and the operation row as they were.
            if (status == 1) {
                //待接受
                tvStatus.setText("待接受");
                tvStatus.setBackgroundResource(R.drawable.bg_appoint_wait_receive);
                tvStatus.setTextColor(Color.WHITE);
                layoutOperation.setVisibility(View.VISIBLE);
                btnConfirm.setText("接受");
            } else if (status == 2) {
                //已接受
                tvStatus.setText("已接受");
                tvStatus.setBackgroundResource(R.drawable.bg_appoint_received);
                tvStatus.setTextColor(Color.WHITE);
                layoutOperation.setVisibility(View.VISIBLE);
                btnConfirm.setText("完成");
            } else if (status == 3) {
                //已完成
                tvStatus.setText("已完成");
                tvStatus.setBackgroundResource(R.drawable.bg_appoint_complete);
                tvStatus.setTextColor(Color.WHITE);
                layoutOperation.setVisibility(View.GONE);
            } else if (status == 4) {
                //已取消
                tvStatus.setText("已取消");
                tvStatus.setBackgroundResource(R.drawable.bg_appoint_cancel);
                tvStatus.setTextColor(Color.WHITE);
                layoutOperation.setVisibility(View.GONE);
            }
        }
    }
}
