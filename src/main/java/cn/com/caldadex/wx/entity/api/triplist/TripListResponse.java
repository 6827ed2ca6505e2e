package cn.com.caldadex.wx.entity.api.triplist;

/**
 * Older name of the trip list; only its row type is still used, and that row is the
 * FzTripListResponse row.
 */
public class TripListResponse {

    public static class ResultBean {

        public static class TripInfo extends FzTripListResponse.ResultBean.TripsBean.RowsBean {
        }
    }
}
