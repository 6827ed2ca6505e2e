/*
 * Stores a station choice through LitePal, which maps each field to a column of this class's table
 * and gives every instance, through DataSupport, its own save, update and query calls. A choice is
 * recorded by filling the city, line and station fields through the setters and stamping
 * update_time, so that rows can be compared by that value.
 */
package cn.com.caldadex.wx.entity.database;

import org.litepal.crud.DataSupport;

/**
 * LitePal model of a station picked before, one row per city and station; the newest
 * update_time is the current station.
 */
public class HistoryStationsEntity extends DataSupport {

    //城市id
    private int city_id;
    //线路
    private String line_id;
    private String line_name;
    //站点
    private String station_id;
    private String station_name;
    /**
     * Kept as text, so any leading zeros or letters in the number are stored as given.
     */
    private String station_no;
    private String station_phone;
    //更新时间
    private long update_time;


    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public void setLine_id(String line_id) {
        this.line_id = line_id;
    }

    public void setLine_name(String line_name) {
        this.line_name = line_name;
    }

    public String getStation_id() {
        return station_id;
    }

    public void setStation_id(String station_id) {
        this.station_id = station_id;
    }

    public String getStation_name() {
        return station_name;
    }

    public void setStation_name(String station_name) {
        this.station_name = station_name;
    }

    public String getStation_no() {
        return station_no;
    }

    public void setStation_no(String station_no) {
        this.station_no = station_no;
    }

    public void setStation_phone(String station_phone) {
        this.station_phone = station_phone;
    }

    /**
     * Every row must use the same time unit here, or the newest row cannot be found by comparing
     * this value; a long holds millisecond times without overflow.
     */
    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }
}
