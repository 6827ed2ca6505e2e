/*
 * Maps the reply listing the stations a found item can be handed to: the BaseResponse envelope
 * plus an id and name per station.
 */
package cn.com.caldadex.wx.entity.api;

import java.util.ArrayList;

/**
 * Stations a found item can be handed over to.
 */
public class TurnOverStationEntity extends BaseResponse {

    /**
     * Declared as ArrayList, not List, so callers get a type they can use wherever an ArrayList is
     * required.
     */
    private ArrayList<TurnOverStationData> result;

    public ArrayList<TurnOverStationData> getResult() {
        return result;
    }

    public void setResult(ArrayList<TurnOverStationData> result) {
        this.result = result;
    }

    public static class TurnOverStationData {

        private String station_id;
        private String station_name;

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
    }
}
