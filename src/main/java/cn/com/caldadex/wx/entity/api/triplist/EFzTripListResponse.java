/*
 * Holds a paged trip-list reply: whatever BaseResponse contributes, plus a result object with
 * paging counters and a list of trip rows. Data is reached by reference, step by step: getResult
 * hands back the ResultBean, its getTrip_list hands back the row list, and each RowsBean in it
 * exposes an entry side and an exit side of one trip. Nothing is computed or checked here, and
 * every getter returns the stored value, so unset int fields read as 0 and unset object fields
 * read as null. ResultBean and RowsBean are non-static inner classes, so code that builds them
 * needs an enclosing instance, e.g. response.new ResultBean() and then result.new RowsBean().
 */
package cn.com.caldadex.wx.entity.api.triplist;

import cn.com.caldadex.wx.entity.api.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Adds only the result payload on top of the fields inherited from BaseResponse.
 */
public class EFzTripListResponse extends BaseResponse{

    /**
     * Stays null until setResult is called, so callers that reach into paging or trip data must
     * check it first.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }
    /**
     * Paging block whose counters are independent fields: nothing derives total_page from
     * total_count and page_size, so for 45 trips at 20 per page the value 3 has to arrive already
     * set.
     */
    public class ResultBean implements Serializable{

        /**
         * Primitive counters, so a missing value reads as 0 rather than null, and a page_size of 0
         * cannot be told apart from one that was never set.
         */
        private int page_no;
        private int total_page;
        private int total_count;
        private int page_size;
        /**
         * Rows of the current page; null until set, and the getter and setter pass the same list
         * object through, so a caller that edits the returned list edits this result.
         */
        private List<RowsBean> trip_list;

        public int getTotal_count() {
            return total_count;
        }

        public void setTotal_count(int total_count) {
            this.total_count = total_count;
        }

        public int getPage_no() {
            return page_no;
        }

        public void setPage_no(int page_no) {
            this.page_no = page_no;
        }

        public int getPage_size() {
            return page_size;
        }

        public void setPage_size(int page_size) {
            this.page_size = page_size;
        }

        public int getTotal_page() {
            return total_page;
        }

        public void setTotal_page(int total_page) {
            this.total_page = total_page;
        }

        public List<RowsBean> getTrip_list() {
            return trip_list;
        }

        public void setTrip_list(List<RowsBean> trip_list) {
            this.trip_list = trip_list;
        }

        /**
         * One trip record split into entry fields (in_ prefix) and exit fields (out_ prefix), each
         * side with line, station, times, coordinates, confirm type and voucher number, followed
         * by trip-level status and confirmability.
         */
        public class RowsBean implements Serializable{

            private String trip_no;
            private String fellow_no;
            /**
             * in_status and out_status are ints here, while the matching fields in YSFTripListData
             * are strings, so moving a row between the two types needs a conversion.
             */
            private int in_status;
            /**
             * Times and coordinates are kept as raw strings; no parsing or format check happens in
             * this class, so any use as numbers or dates needs parsing by the caller.
             */
            private String in_sys_time;
            private String in_line_no;
            private String in_line_name;
            private String in_station_no;
            private String in_station_name;
            private String in_time;
            private String in_sys_lng;
            private String in_sys_lat;
            private String in_confirm_type;
            private String in_voucher_no;
            private String out_line_no;
            private String out_line_name;
            private String out_station_no;
            private String out_station_name;
            private String out_time;
            private String out_sys_time;
            private int out_status;
            private String out_sys_lng;
            private String out_sys_lat;
            private String out_confirm_type;
            private String out_voucher_no;
            private String trip_sts;
            /**
             * confirmable and unconfirmable_reason are separate strings that this class does not
             * tie together; either may be null regardless of the other.
             */
            private String confirmable;
            private String unconfirmable_reason;
            private String user_id;
            private String service_id;

            public String getTrip_no() {
                return trip_no;
            }

            public void setTrip_no(String trip_no) {
                this.trip_no = trip_no;
            }

            public String getFellow_no() {
                return fellow_no;
            }

            public void setFellow_no(String fellow_no) {
                this.fellow_no = fellow_no;
            }

            public String getIn_sys_time() {
                return in_sys_time;
            }

            public void setIn_sys_time(String in_sys_time) {
                this.in_sys_time = in_sys_time;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getService_id() {
                return service_id;
            }

            public void setService_id(String service_id) {
                this.service_id = service_id;
            }

            public String getIn_voucher_no() {
                return in_voucher_no;
            }

            public void setIn_voucher_no(String in_voucher_no) {
                this.in_voucher_no = in_voucher_no;
            }

            /**
             * Returns 0 both for a row whose entry status was never set and for one explicitly set
             * to 0.
             */
            public int getIn_status() {
                return in_status;
            }

            public void setIn_status(int in_status) {
                this.in_status = in_status;
            }

            public String getIn_line_no() {
                return in_line_no;
            }

            public void setIn_line_no(String in_line_no) {
                this.in_line_no = in_line_no;
            }

            public String getIn_line_name() {
                return in_line_name;
            }

            public void setIn_line_name(String in_line_name) {
                this.in_line_name = in_line_name;
            }

            public String getIn_station_no() {
                return in_station_no;
            }

            public void setIn_station_no(String in_station_no) {
                this.in_station_no = in_station_no;
            }

            public String getIn_station_name() {
                return in_station_name;
            }

            public void setIn_station_name(String in_station_name) {
                this.in_station_name = in_station_name;
            }

            public String getIn_time() {
                return in_time;
            }

            public void setIn_time(String in_time) {
                this.in_time = in_time;
            }

            public String getIn_sys_lng() {
                return in_sys_lng;
            }

            public void setIn_sys_lng(String in_sys_lng) {
                this.in_sys_lng = in_sys_lng;
            }

            public String getIn_sys_lat() {
                return in_sys_lat;
            }

            public void setIn_sys_lat(String in_sys_lat) {
                this.in_sys_lat = in_sys_lat;
            }

            public String getIn_confirm_type() {
                return in_confirm_type;
            }

            public void setIn_confirm_type(String in_confirm_type) {
                this.in_confirm_type = in_confirm_type;
            }

            public String getOut_voucher_no() {
                return out_voucher_no;
            }

            public void setOut_voucher_no(String out_voucher_no) {
                this.out_voucher_no = out_voucher_no;
            }

            public String getOut_line_no() {
                return out_line_no;
            }

            public void setOut_line_no(String out_line_no) {
                this.out_line_no = out_line_no;
            }

            public String getOut_line_name() {
                return out_line_name;
            }

            public void setOut_line_name(String out_line_name) {
                this.out_line_name = out_line_name;
            }

            public String getOut_station_no() {
                return out_station_no;
            }

            public void setOut_station_no(String out_station_no) {
                this.out_station_no = out_station_no;
            }

            public String getOut_station_name() {
                return out_station_name;
            }

            public void setOut_station_name(String out_station_name) {
                this.out_station_name = out_station_name;
            }

            public String getOut_time() {
                return out_time;
            }

            public void setOut_time(String out_time) {
                this.out_time = out_time;
            }

            /**
             * Same as the entry status: an unset exit status reads as 0.
             */
            public int getOut_status() {
                return out_status;
            }

            public void setOut_status(int out_status) {
                this.out_status = out_status;
            }

            public String getOut_sys_time() {
                return out_sys_time;
            }

            public void setOut_sys_time(String out_sys_time) {
                this.out_sys_time = out_sys_time;
            }

            public String getOut_sys_lng() {
                return out_sys_lng;
            }

            public void setOut_sys_lng(String out_sys_lng) {
                this.out_sys_lng = out_sys_lng;
            }

            public String getOut_sys_lat() {
                return out_sys_lat;
            }

            public void setOut_sys_lat(String out_sys_lat) {
                this.out_sys_lat = out_sys_lat;
            }

            public String getOut_confirm_type() {
                return out_confirm_type;
            }

            public void setOut_confirm_type(String out_confirm_type) {
                this.out_confirm_type = out_confirm_type;
            }

            public String getTrip_sts() {
                return trip_sts;
            }

            public void setTrip_sts(String trip_sts) {
                this.trip_sts = trip_sts;
            }

            public String getConfirmable() {
                return confirmable;
            }

            public void setConfirmable(String confirmable) {
                this.confirmable = confirmable;
            }

            public String getUnconfirmable_reason() {
                return unconfirmable_reason;
            }

            public void setUnconfirmable_reason(String unconfirmable_reason) {
                this.unconfirmable_reason = unconfirmable_reason;
            }
        }
    }
}
