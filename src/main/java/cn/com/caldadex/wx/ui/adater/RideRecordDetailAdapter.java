/*
 * Lists the scan events of one trip, each row showing the station, a time labelled by who
 * confirmed it, and an in, out or cancelled badge. The trip's entry and exit QR code times come
 * from the constructor and appear in a header. That header is shown only where the direction
 * differs from the row above, so consecutive rows sharing a direction form one group.
 */
package cn.com.caldadex.wx.ui.adater;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.entity.api.TripDetailResponse;
import cn.com.caldadex.wx.util.CityVersionController;
import cn.com.caldadex.wx.util.TimeUtils;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hellosliu.easyrecyclerview.utils.StringUtils;

import java.util.List;

public class RideRecordDetailAdapter extends BaseItemDraggableAdapter<TripDetailResponse.ResultBean, BaseViewHolder> {

    /**
     * Trip-level times shown in group headers: inTime for direction "0", outTime for any other
     * direction.
     */
    private String inTime, outTime;

    public RideRecordDetailAdapter(List<TripDetailResponse.ResultBean> data,String inTime,String outTime) {
        super(R.layout.item_ride_detail, data);
        this.inTime=inTime;
        this.outTime=outTime;
    }

    @Override
    protected void convert(BaseViewHolder helper, TripDetailResponse.ResultBean item) {
        boolean showHead=true;
        String timeAndType;
        // Notify time is preferred; scan time is used only when notify time is empty.
        if (StringUtils.isEmpty(item.getNotify_time())) {
            timeAndType = item.getScan_time();
        } else {
            timeAndType = item.getNotify_time();
        }
        timeAndType = TimeUtils.dateToMDHMS(timeAndType);
        // Confirm type "1" prefixes the city-specific text, "2" the manager label and "3" the user
        // label; any other type leaves the time without a prefix.
        switch (item.getConfirm_type()) {
            case "1":
                timeAndType = CityVersionController.returnAccOrSystemText(mContext) + " " + timeAndType;
                break;
            case "2":
                timeAndType = mContext.getResources().getString(R.string.journey_manager) + " " +
                        timeAndType;
                break;
            case "3":
                timeAndType = mContext.getResources().getString(R.string.journey_user) + " " + timeAndType;
                break;
            default:
                break;
        }
        helper
                .setText(R.id.tvStationName, item.getStation_name())
                .setText(R.id.tvAccTime, timeAndType)
        ;

        if (item.getDirection().equals("0")) {
            helper.setText(R.id.tvStatus, mContext.getResources().getString(R.string.journey_in));
            helper.setBackgroundRes(R.id.tvStatus, R.drawable.ic_round_green_24dp);
        } else {
            helper.setText(R.id.tvStatus, mContext.getResources().getString(R.string.journey_out));
            helper.setBackgroundRes(R.id.tvStatus, R.drawable.ic_round_orange_24dp);
        }
        // Reset to visible first, because the row view may be recycled from a row whose header was
        // hidden.
        helper.setVisible(R.id.llHead, true);
        if (item.getDirection().equals("0")) {
            helper.setText(R.id.tvQrcodeTime, inTime);
        } else {
            helper.setText(R.id.tvQrcodeTime, outTime);
        }

        // Runs after the direction badge, so a cancelled event replaces its in or out label and
        // colour.
        if (item.getStatus().equals("0")) {//如果是取消状态
            helper.setText(R.id.tvStatus, mContext.getResources().getString(R.string.journey_cancel));
            helper.setBackgroundRes(R.id.tvStatus, R.drawable.ic_round_gray_24dp);
        }
        //方向相同
        if(helper.getAdapterPosition() != 0) {
            String direction = item.getDirection();
            TripDetailResponse.ResultBean lastData = getData().get(helper.getAdapterPosition() - 1);
            String lastDirection = lastData.getDirection();
            boolean sameDirection = direction.equals(lastDirection);
            helper.setVisible(R.id.llHead, sameDirection ? false : showHead);
        }
    }


}
