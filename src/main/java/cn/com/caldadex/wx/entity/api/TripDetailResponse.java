/*
 * Maps a trip detail reply: the BaseResponse envelope, the list of scan events in result, and the
 * fare fields beside it at the top level. Amounts are int fen, so no rounding happens on the
 * client.
 */
package cn.com.caldadex.wx.entity.api;

import java.util.List;

/**
 * Detail of one trip: its scan events in result, and the fares in fen (fee charged, orignalFee
 * before discount, overtimeFee) or, for a ticket card, totalCardCounts rides.
 */
public class TripDetailResponse extends BaseResponse {

    private List<ResultBean> result;
    /**
     * In fen: 350 stands for 3.50 yuan.
     */
    private int fee;
    /**
     * orignalFee minus fee is the discount: 400 and 350 give 50 fen off.
     */
    private int orignalFee;
    private int overtimeFee;
    /**
     * A primitive int, so a reply without the key reads as 0 rides.
     */
    private int totalCardCounts;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public int getOrignalFee() {
        return orignalFee;
    }

    public void setOrignalFee(int orignalFee) {
        this.orignalFee = orignalFee;
    }

    public int getOvertimeFee() {
        return overtimeFee;
    }

    public void setOvertimeFee(int overtimeFee) {
        this.overtimeFee = overtimeFee;
    }

    public int getTotalCardCounts() {
        return totalCardCounts;
    }

    public void setTotalCardCounts(int totalCardCounts) {
        this.totalCardCounts = totalCardCounts;
    }

    /**
     * One event: direction "0" entry, else exit; status "0" cancelled; confirm_type "1" system,
     * "2" clerk, "3" passenger. notify_time, when set, is shown instead of scan_time.
     */
    public static class ResultBean {

        private String station_name;
        /**
         * Compared as a string with "0"; any other string counts as exit.
         */
        private String direction;
        /**
         * Only "0" has a meaning listed here; other strings are not cancelled.
         */
        private String status;
        /**
         * A string code, so "1" and 1 are different values here.
         */
        private String confirm_type;
        private String scan_time;
        private String notify_time;

        public String getStation_name() {
            return station_name;
        }

        public void setStation_name(String station_name) {
            this.station_name = station_name;
        }

        public String getDirection() {
            return direction;
        }

        public void setDirection(String direction) {
            this.direction = direction;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getConfirm_type() {
            return confirm_type;
        }

        public void setConfirm_type(String confirm_type) {
            this.confirm_type = confirm_type;
        }

        public String getScan_time() {
            return scan_time;
        }

        public void setScan_time(String scan_time) {
            this.scan_time = scan_time;
        }

        public String getNotify_time() {
            return notify_time;
        }

        public void setNotify_time(String notify_time) {
            this.notify_time = notify_time;
        }
    }
}
