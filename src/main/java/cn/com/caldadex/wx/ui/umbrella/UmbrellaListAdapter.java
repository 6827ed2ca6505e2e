/*
 * Feeds lending records to an EasyRecyclerView list. OnCreateViewHolder inflates a row, its holder
 * binds the row's text views, and setData fills them from one record. The time shown depends on
 * the adapter's tab status, while the state text depends on the record's own status, so a row's
 * state can differ from its tab.
 */
package cn.com.caldadex.wx.ui.umbrella;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.entity.api.LendingListResponse;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 借伞记录adapter: one row per lending of the list's status tab (1 lent, 2 returned, 3 overdue).
 */
public class UmbrellaListAdapter extends RecyclerArrayAdapter<LendingListResponse.PageInfo.LendingInfo> {

    private Activity mActivity;
    /**
     * The tab's status; the returned tab shows the return time, the others the due time.
     */
    private int mStatus;

    public UmbrellaListAdapter(Activity context, int status) {
        super(context);
        mActivity = context;
        mStatus = status;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent's layout params but not attached, because the RecyclerView
        // attaches the row itself.
        View itemView = LayoutInflater.from(mActivity).inflate(R.layout.list_item_umbrella_manager, parent, false);
        return new InnerViewHolder(itemView);
    }

    class InnerViewHolder extends BaseViewHolder<LendingListResponse.PageInfo.LendingInfo> {
        @BindView(R.id.tv_umbrella_user)
        TextView tvUser;
        @BindView(R.id.tv_umbrella_lend_time)
        TextView tvLendTime;
        @BindView(R.id.tv_umbrella_due_time)
        TextView tvDueTime;
        @BindView(R.id.tv_umbrella_state)
        TextView tvState;

        public InnerViewHolder(View itemView) {
            super(itemView);
            // Fills the four TextView fields from the row view.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(LendingListResponse.PageInfo.LendingInfo data) {
            super.setData(data);
            // The parts are joined by string concatenation, so a null name or phone appears as the
            // text "null".
            tvUser.setText(data.getBorrow_user_name() + "    " + data.getBorrow_mobile_phone());
            tvLendTime.setText("借出: " + data.getLend_time() + "  " + data.getLend_station_name());
            // Tab status 2 shows the return time; tabs 1 and 3 show the due time, so a record in
            // the overdue tab reads "到期: " followed by its due time.
            if (mStatus == 2) {
                tvDueTime.setText("归还: " + data.getReturn_time());
            } else {
                tvDueTime.setText("到期: " + data.getDue_time());
            }
            // The row's own status: 1 days left, 3 days overdue, 2 returned.
            if (data.getStatus() == 1) {
                tvState.setText("距还 " + data.getReturn_remain_day() + "天");
            } else if (data.getStatus() == 3) {
                tvState.setText("逾期 " + data.getDue_over_day() + "天");
            } else {
                // Any status other than 1 or 3 reads as returned, including an unknown code.
                tvState.setText("已归还");
            }
        }
    }
}
