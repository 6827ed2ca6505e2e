/*
 * Holds one trip record entirely as strings: account number, service id, entry and exit details
 * (status, line, station, time, confirm type), then trip status and confirmability. Every getter
 * returns its field unchanged except getOut_status, which returns "00" in place of null. Compared
 * with the rows of EFzTripListResponse it has acc_no where those have fellow_no and user_id, has
 * no coordinates, voucher numbers or entry system time, and keeps both statuses as strings instead
 * of ints.
 */
package cn.com.caldadex.wx.entity.api.triplist;

import java.io.Serializable;

public class YSFTripListData implements Serializable{

    private String trip_no;
    private String acc_no;
    private String service_id;
    /**
     * Unlike out_status, the entry status has no fallback, so an unset value reads as null.
     */
    private String in_status;
    private String in_line_no;
    private String in_line_name;
    private String in_station_no;
    private String in_station_name;
    private String in_time;
    private String in_confirm_type;
    /**
     * Left null unless set; the default comes from the getter, not from the field.
     */
    private String out_status;
    private String out_line_no;
    private String out_line_name;
    private String out_station_no;
    private String out_station_name;
    private String out_time;
    /**
     * Only the exit side carries a system time here; there is no entry counterpart in this type.
     */
    private String out_sys_time;
    private String out_confirm_type;
    private String trip_sts;
    /**
     * confirmable and unconfirmable_reason are independent; nothing here requires a reason for
     * either value of the flag.
     */
    private String confirmable;
    private String unconfirmable_reason;

    public String getTrip_no() {
        return trip_no;
    }

    public void setTrip_no(String trip_no) {
        this.trip_no = trip_no;
    }

    public String getAcc_no() {
        return acc_no;
    }

    public void setAcc_no(String acc_no) {
        this.acc_no = acc_no;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getIn_status() {
        return in_status;
    }

    public void setIn_status(String in_status) {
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

    public String getIn_confirm_type() {
        return in_confirm_type;
    }

    public void setIn_confirm_type(String in_confirm_type) {
        this.in_confirm_type = in_confirm_type;
    }

    public String getOut_status() {
        // A null field reads as "00": a fresh object returns "00", after setOut_status("02") it
        // returns "02", and after setOut_status(null) it returns "00" again while the field itself
        // stays null. An empty string is not null and is returned as is.
        return out_status == null ? "00":out_status;
    }

    /**
     * Stores the value exactly as given, null included; the "00" substitute appears only through
     * the getter.
     */
    public void setOut_status(String out_status) {
        this.out_status = out_status;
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

    public String getOut_sys_time() {
        return out_sys_time;
    }

    public void setOut_sys_time(String out_sys_time) {
        this.out_sys_time = out_sys_time;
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
