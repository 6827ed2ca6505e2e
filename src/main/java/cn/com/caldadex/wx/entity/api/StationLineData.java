/*
 * Holds one line's id, number and name with its ordered list of stations; serializing a line also
 * serializes each StationInfo in station, which is Serializable too.
 */
package cn.com.caldadex.wx.entity.api;

import java.io.Serializable;
import java.util.List;

/**
 * One line with its stations (StationListResult.line_sta).
 */
public class StationLineData implements Serializable {

    private String line_id;
    private String line_no;
    private String line_name;
    /**
     * Stays null when the reply has no station key, so a line can arrive without a list.
     */
    private List<StationInfo> station;

    public String getLine_id() {
        return line_id;
    }

    public void setLine_id(String line_id) {
        this.line_id = line_id;
    }

    public String getLine_no() {
        return line_no;
    }

    public void setLine_no(String line_no) {
        this.line_no = line_no;
    }

    public String getLine_name() {
        return line_name;
    }

    public void setLine_name(String line_name) {
        this.line_name = line_name;
    }

    public List<StationInfo> getStation() {
        return station;
    }

    public void setStation(List<StationInfo> station) {
        this.station = station;
    }
}
