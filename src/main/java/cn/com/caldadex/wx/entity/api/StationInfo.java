/*
 * Holds one station's id, number, name and phone as strings; Serializable so a station can be put
 * into an Intent extra or Bundle.
 */
package cn.com.caldadex.wx.entity.api;

import java.io.Serializable;

/**
 * One station of a line. station_no is the 4-digit number the trip platforms use.
 */
public class StationInfo implements Serializable {

    private String station_id;
    /**
     * A String, so the four digits keep their leading zeros, e.g. "0101" stays "0101" and does not
     * become 101.
     */
    private String station_no;
    private String station_name;
    private String station_phone;

    public String getStation_id() {
        return station_id;
    }

    public void setStation_id(String station_id) {
        this.station_id = station_id;
    }

    public String getStation_no() {
        return station_no;
    }

    public void setStation_no(String station_no) {
        this.station_no = station_no;
    }

    public String getStation_name() {
        return station_name;
    }

    public void setStation_name(String station_name) {
        this.station_name = station_name;
    }

    public String getStation_phone() {
        return station_phone;
    }

    public void setStation_phone(String station_phone) {
        this.station_phone = station_phone;
    }
}
