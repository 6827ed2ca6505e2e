/*
 * Maps a passenger's trip list reply, nested three levels deep: the BaseResponse envelope, result,
 * trips, then rows. Each row is one trip with its passenger, entry and exit stations, times and
 * status codes. Only the row type is Serializable, so a single trip can be passed to another
 * screen without the rest of the reply.
 */
package cn.com.caldadex.wx.entity.api.triplist;

import cn.com.caldadex.wx.entity.api.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Trip list of a passenger on the api domain, newest first: result.trips.rows. Times are
 * "yyyy-MM-dd HH:mm:ss".
 */
public class FzTripListResponse extends BaseResponse {

    /**
     * Stays null when the reply carries no result key, as on a failed call.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * Reached as getResult().getTrips().getRows(); any of the three levels may be null when
         * the reply leaves it out.
         */
        private TripsBean trips;

        public TripsBean getTrips() {
            return trips;
        }

        public void setTrips(TripsBean trips) {
            this.trips = trips;
        }

        public static class TripsBean {

            /**
             * Kept in the order the server sends; this class does no sorting.
             */
            private List<RowsBean> rows;

            public List<RowsBean> getRows() {
                return rows;
            }

            public void setRows(List<RowsBean> rows) {
                this.rows = rows;
            }

            /**
             * One trip; passed to the detail page as the "record" extra. inStatus and outStatus
             * are 0 or 1 (leg not set / set); trip_status 1, 2 or 3 picks the row icon.
             */
            public static class RowsBean implements Serializable {

                /**
                 * RowsBean is a static nested class, so serializing it for the extra does not pull
                 * in TripsBean or the response, which are not Serializable.
                 */
                private String tripId;
                /**
                 * tripNo and tripId are separate strings; neither is derived from the other here.
                 */
                private String tripNo;
                private String userName;
                private String idNo;
                private String mobilePhone;
                /**
                 * A primitive int, so a missing key reads as 0, the same as a leg not set.
                 */
                private int inStatus;
                /**
                 * Same rule as inStatus: an absent key gives 0.
                 */
                private int outStatus;
                /**
                 * A separate field from trip_status; both are kept as the server sent them.
                 */
                private int status;
                /**
                 * An absent key reads as 0, which matches none of the three icon values.
                 */
                private int trip_status;
                private String inStationName;
                /**
                 * Because the format is fixed-width with the largest unit first, comparing two
                 * such strings character by character gives the same order as comparing the times.
                 */
                private String inTime;
                /**
                 * Kept apart from inTime; this class neither compares nor picks between them.
                 */
                private String inSysTime;
                private String outStationName;
                private String outTime;
                /**
                 * An exit that has not happened may leave the out fields null, so readers should
                 * check before formatting them.
                 */
                private String outSysTime;

                public String getTripId() {
                    return tripId;
                }

                public void setTripId(String tripId) {
                    this.tripId = tripId;
                }

                public String getTripNo() {
                    return tripNo;
                }

                public void setTripNo(String tripNo) {
                    this.tripNo = tripNo;
                }

                public String getUserName() {
                    return userName;
                }

                public void setUserName(String userName) {
                    this.userName = userName;
                }

                public String getIdNo() {
                    return idNo;
                }

                public void setIdNo(String idNo) {
                    this.idNo = idNo;
                }

                public String getMobilePhone() {
                    return mobilePhone;
                }

                public void setMobilePhone(String mobilePhone) {
                    this.mobilePhone = mobilePhone;
                }

                public int getInStatus() {
                    return inStatus;
                }

                public void setInStatus(int inStatus) {
                    this.inStatus = inStatus;
                }

                public int getOutStatus() {
                    return outStatus;
                }

                public void setOutStatus(int outStatus) {
                    this.outStatus = outStatus;
                }

                public int getStatus() {
                    return status;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public int getTrip_status() {
                    return trip_status;
                }

                public void setTrip_status(int trip_status) {
                    this.trip_status = trip_status;
                }

                public String getInStationName() {
                    return inStationName;
                }

                public void setInStationName(String inStationName) {
                    this.inStationName = inStationName;
                }

                public String getInTime() {
                    return inTime;
                }

                public void setInTime(String inTime) {
                    this.inTime = inTime;
                }

                public String getInSysTime() {
                    return inSysTime;
                }

                public void setInSysTime(String inSysTime) {
                    this.inSysTime = inSysTime;
                }

                public String getOutStationName() {
                    return outStationName;
                }

                public void setOutStationName(String outStationName) {
                    this.outStationName = outStationName;
                }

                public String getOutTime() {
                    return outTime;
                }

                public void setOutTime(String outTime) {
                    this.outTime = outTime;
                }

                public String getOutSysTime() {
                    return outSysTime;
                }

                public void setOutSysTime(String outSysTime) {
                    this.outSysTime = outSysTime;
                }
            }
        }
    }
}
