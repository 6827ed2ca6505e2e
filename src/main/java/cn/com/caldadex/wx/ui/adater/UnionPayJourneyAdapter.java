/*
 * Binds each trip row with a ride number, entry and exit stations and times, and up to two action
 * buttons. Missing fields become empty text, or the data_empty string for the ride number. An in
 * or out status of "00" blanks that side's station and time after they have been set. The
 * four-character confirmable code then decides, one character per action, whether the in and out
 * buttons appear and which label each carries.
 */
package cn.com.caldadex.wx.ui.adater;

import android.view.View;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.entity.api.triplist.YSFTripListData;
import cn.com.caldadex.wx.util.AppUtils;
import cn.com.caldadex.wx.util.TimeUtils;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hellosliu.easyrecyclerview.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnionPayJourneyAdapter extends BaseItemDraggableAdapter<YSFTripListData,BaseViewHolder>{

    private Map<Integer, ConfirmableValue> visibleMap = new HashMap<>();

    public UnionPayJourneyAdapter(List<YSFTripListData> data) {
        super(R.layout.item_ride_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, YSFTripListData item) {
        // This placeholder is used only for a missing trip number; other missing fields show as
        // empty text.
        String emptyStr = mContext.getResources().getString(R.string.data_empty);

        String tripNo;
        if (AppUtils.isEmpty(item.getTrip_no())) {
            tripNo = emptyStr;
        } else {
            tripNo = item.getTrip_no();
        }
        String inStationName;
        if (AppUtils.isEmpty(item.getIn_station_name())) {
            inStationName = "";
        } else {
            inStationName = item.getIn_station_name();
        }
        String outStationName;
        if (AppUtils.isEmpty(item.getOut_station_name())) {
            outStationName = "";
        } else {
            outStationName = item.getOut_station_name();
        }
        String inTime;
        if (AppUtils.isEmpty(item.getIn_time())) {
            inTime = "";
        } else {
            // Times are reformatted and each space becomes a newline, putting date and time on
            // separate lines.
            inTime = TimeUtils.dateToYMDHMS(item.getIn_time()).replace(" ", "\n");
        }
        String outTime;
        if (AppUtils.isEmpty(item.getOut_time())) {
            outTime = "";
        } else {
            outTime = TimeUtils.dateToYMDHMS(item.getOut_time()).replace(" ", "\n");
        }
        helper
                .setText(R.id.tv_trip_no,mContext.getResources().getString(R.string.journey_ride_no)+ tripNo)
                .setText(R.id.tv_start_station, inStationName)
                .setText(R.id.tv_station_time, inTime)
                .setText(R.id.tv_end_station, outStationName)
                .setText(R.id.tv_end_time, outTime);

        // Overrides the station and time set just above, so these steps must stay in this order.
        if(!StringUtils.isEmpty(item.getIn_status())&&item.getIn_status().equals("00")){
            helper
            .setText(R.id.tv_start_station,"")
            .setText(R.id.tv_station_time,"");
        }

        if(!StringUtils.isEmpty(item.getOut_status())&&item.getOut_status().equals("00")){
            helper
            .setText(R.id.tv_end_station,"")
            .setText(R.id.tv_end_time,"");
        }


        // Both action views start INVISIBLE on every bind, keeping their layout space and clearing
        // buttons left over from a recycled row.
        helper.getView(R.id.tv_in_action).setVisibility(View.INVISIBLE);
        helper.getView(R.id.tv_out_action).setVisibility(View.INVISIBLE);

        String confirmableCode;
        // A missing code becomes "0000", so no action button is shown; a code that is present must
        // have at least four characters for the substring checks below.
        if (AppUtils.isEmpty(item.getConfirmable())) {
            confirmableCode = "0000";
        } else {
            confirmableCode = item.getConfirmable();
        }
        // Character 0 enables in-side exception handling; character 1, checked next, enables
        // in-side cancel and overwrites the label if both are "1". E.g. "0110" shows the in-cancel
        // and out-handle buttons.
        if(confirmableCode.substring(0,1).equals("1")) {//in_status in_exception_confirmable
            helper.setVisible(R.id.tv_in_action,true);
            helper.setText(R.id.tv_in_action,mContext.getResources().getString(R.string.journey_inside_handle));
            helper.addOnClickListener(R.id.tv_in_action);
        }
        if(confirmableCode.substring(1,2).equals("1")) {//in_status notify_cancel_confirmable
            helper.setVisible(R.id.tv_in_action,true);
            helper.setText(R.id.tv_in_action,mContext.getResources().getString(R.string.journey_inside_cancel));
            helper.addOnClickListener(R.id.tv_in_action);
        }
        // Characters 2 and 3 do the same for the out-side button, and cancel again wins when both
        // are set.
        if(confirmableCode.substring(2,3).equals("1")){//out_status out_exception_confirmable
            helper.setVisible(R.id.tv_out_action,true);
            helper.setText(R.id.tv_out_action,mContext.getResources().getString(R.string.journey_outside_handle));
            helper.addOnClickListener(R.id.tv_out_action);
        }
        if(confirmableCode.substring(3,4).equals("1")){//out_status  notify_cancel_confirmable
            helper.setVisible(R.id.tv_out_action,true);
            helper.setText(R.id.tv_out_action,mContext.getResources().getString(R.string.journey_outside_cancel));
            helper.addOnClickListener(R.id.tv_out_action);
        }
    }

    private void initPreValue() {
        if (visibleMap.size() == 0) {
            visibleMap.put(0, new ConfirmableValue(1, 1, 1, 1));

            // 已确认, 可确认
            visibleMap.put(3601, new ConfirmableValue(1, 1, 1, 0));

            // 未设置, 可确认
            visibleMap.put(1301, new ConfirmableValue(1, 1, 1, 0));

            // 已确认(充值失败)
            visibleMap.put(3202, new ConfirmableValue(1, 1, 1, 1));

            // 待扣款
            visibleMap.put(3501, new ConfirmableValue(1, 1, 1, 1));

            // 已拦截
            visibleMap.put(2102, new ConfirmableValue(1, 1, 1, 1));

            // 已确认, 已清场
            visibleMap.put(5301, new ConfirmableValue(1, 1, 1, 0));
        }
    }
}
