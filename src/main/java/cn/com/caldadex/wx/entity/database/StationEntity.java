/*
 * Keeps one station record as a LitePal model: extending DataSupport gives each instance the
 * library's save, update, delete and query methods, which map these private fields to table
 * columns. Beyond the accessors there is no logic; the class holds the current station's id, name,
 * phone and number, a history flag and an update time.
 */
package cn.com.caldadex.wx.entity.database;

import org.litepal.crud.DataSupport;

public class StationEntity extends DataSupport {

    //当前站点
    private String current_station_id;
    private String current_station_name;
    private String current_station_phone;
    private String current_station_no;
    /**
     * Each new instance starts at "0" until setIsHistory changes it; the flag is a string, not a
     * boolean.
     */
    private String isHistory = "0";
    //更新时间
    private long update_time;


    public String getCurrent_station_id() {
        return current_station_id;
    }

    public void setCurrent_station_id(String current_station_id) {
        this.current_station_id = current_station_id;
    }

    public String getCurrent_station_name() {
        return current_station_name;
    }

    public void setCurrent_station_name(String current_station_name) {
        this.current_station_name = current_station_name;
    }

    public String getCurrent_station_phone() {
        return current_station_phone;
    }

    public void setCurrent_station_phone(String current_station_phone) {
        this.current_station_phone = current_station_phone;
    }

    public String getCurrent_station_no() {
        return current_station_no;
    }

    public void setCurrent_station_no(String current_station_no) {
        this.current_station_no = current_station_no;
    }

    public String getIsHistory() {
        return isHistory;
    }

    public void setIsHistory(String isHistory) {
        this.isHistory = isHistory;
    }

    /**
     * Returns 0 for an entity whose update time was never set.
     */
    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }
}
