/*
 * Fills one borrowing-record row per lending entry with the item type label, a damage or loss note
 * and the lend time. For umbrellas it also shows a countdown, an overdue count or a returned
 * label, and the return button is visible only while the item is not returned. One shared red span
 * highlights just the day number inside the countdown and overdue texts.
 */
package cn.com.caldadex.wx.ui.adater;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.entity.api.LendingListResponse;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BorrowListAdapter extends BaseItemDraggableAdapter<LendingListResponse.PageInfo.LendingInfo, BaseViewHolder> {

    /**
     * One span instance colours the day number in every row's countdown or overdue text.
     */
    ForegroundColorSpan mColorSpan = new ForegroundColorSpan(0xffdc6368);

    public BorrowListAdapter(List<LendingListResponse.PageInfo.LendingInfo> data) {
        super(R.layout.list_item_umbrella_borrow, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LendingListResponse.PageInfo.LendingInfo info) {

        String umbrellaStatus = "";
        // Property status 2 or 3 yields the goods_error text; any other value, or null, leaves the
        // status line empty.
        if (info.getProperty_status() != null) {
            //2-物品损坏（具体原因详询客服） 3-物品遗失
            if (info.getProperty_status().equals("2") || info.getProperty_status().equals("3")) {
                umbrellaStatus = mContext.getResources().getString(R.string.goods_error);
            } else {
                umbrellaStatus = "";
            }
        }

        helper.setText(R.id.tv_umbrella_name, info.getLend_type() == 1 ? "雨伞" : "雨披")
                .setText(R.id.tv_umbrella_status, umbrellaStatus)
                .setText(R.id.tv_umbrella_borrow_time, info.getLend_time());

        if (info.getLend_type() == 1) {
            int status = info.getStatus();
            if (status == 1) {
                int returnRemainDays = info.getReturn_remain_day();
                SpannableString ss = new SpannableString("距还 " + returnRemainDays + "天");
                // The prefix "距还 " is three characters, so the span runs from index 3 over the
                // digits only; e.g. 12 days gives "距还 12天" with indices 3 to 5 coloured.
                ss.setSpan(mColorSpan, 3, ("" + returnRemainDays).length() + 3, 0);
                helper
                        .setText(R.id.tv_umbrella_due_days, ss).setVisible(R.id.tv_umbrella_return, true);
            } else if (status == 3) {
                int overDueDays = info.getDue_over_day();
                SpannableString ss = new SpannableString("逾期 " + overDueDays + "天");
                ss.setSpan(mColorSpan, 3, ("" + overDueDays).length() + 3, 0);
                helper.setText(R.id.tv_umbrella_due_days, ss).setVisible(R.id.tv_umbrella_return, true);
            } else if(status == 2){
                helper.setText(R.id.tv_umbrella_due_days, "已归还");
                helper.setVisible(R.id.tv_umbrella_return, false);
            }
        } else {
            helper
                    .setText(R.id.tv_umbrella_due_days, "")
                    .setVisible(R.id.tv_umbrella_return, false);
        }

        // Registered on every row, including rows where the return button is hidden, so taps on it
        // reach the adapter's child-click listener.
        helper.addOnClickListener(R.id.tv_umbrella_return);
    }
}
