/*
 * Static helpers over LitePal's DataSupport for two station tables: HistoryStationsEntity rows
 * grouped by city_id, and StationEntity rows whose isHistory flag is "1" or "0". In both tables
 * the current station is the row with the largest update_time, so the readers sort by update_time
 * descending and take the first row. For StationEntity the call order is saveStationDatas to
 * insert unseen stations with isHistory "0", then addStationToHistroy to flag one and stamp the
 * time. The update only touches rows that already exist.
 */
package cn.com.caldadex.wx.database;

import android.content.ContentValues;

import cn.com.caldadex.wx.entity.api.StationListResponse;
import cn.com.caldadex.wx.entity.database.HistoryStationsEntity;
import cn.com.caldadex.wx.entity.database.StationEntity;

import java.util.List;

import org.litepal.crud.DataSupport;

public class DBHelper {

    /**
     * 查询所有历史
     * 
     * @param cityId
     *            城市id
     */
    public static List<HistoryStationsEntity> getHistoryStationList(String cityId) {
        return DataSupport.where("city_id = ?", cityId).order("update_time desc")
                .find(HistoryStationsEntity.class);
    }

    /**
     * 根据站点ID查询历史站点
     */
    public static List<HistoryStationsEntity> getHistoryStation(String cityId, String stationId) {
        return DataSupport.where("city_id = ? and station_id = ?", cityId, stationId)
                .order("update_time desc").find(HistoryStationsEntity.class);
    }

    /**
     * 获取当前站点
     */
    public static HistoryStationsEntity getCurrentStation(String cityId) {
        // Stays null when the city has no history rows, so callers must handle a null result.
        HistoryStationsEntity entity = null;
        List<HistoryStationsEntity> historyList = DataSupport.where("city_id = ?", cityId)
                .order("update_time desc")
                .find(HistoryStationsEntity.class);
        if (historyList.size() > 0) {
            entity = historyList.get(0);
        }
        return entity;
    }

    /**
     * 添加站点到历史纪录
     */
    public static void addStationToHistroy(HistoryStationsEntity station) {
        // Saving first and then querying puts the new row among those deduplicated: the list comes
        // back newest first, index 0 is kept and every other row for the same city and station is
        // deleted, so three matching rows leave one. The kept row is whichever has the largest
        // update_time.
        station.save();
        // Concatenating with an empty string turns the city id into a string for the query
        // argument.
        List<HistoryStationsEntity> list = getHistoryStation("" + station.getCity_id(), station.getStation_id());
        for (int i = 0; i < list.size(); i++) {
            if (i != 0) {
                list.get(i).delete();
            }
        }
    }
    
    
    /**
     * 查询所有历史
     */
    public static List<StationEntity> getHistoryStationList() {
        return DataSupport.where("isHistory = ?","1").order("update_time desc")
                .find(StationEntity.class);
    }
    
    
    /**
     * 获取当前站点
     */
    public static StationEntity getCurrentStation() {
        StationEntity entity = null;
        List<StationEntity> historyList = DataSupport.where("isHistory = ?", "1")
                .order("update_time desc")
                .find(StationEntity.class);
        if (historyList.size() > 0) {
            entity = historyList.get(0);
        }
        return entity;
    }
    
    
    
    /**
     * 添加站点到历史纪录
     */
    public static void addStationToHistroy(StationListResponse.LineInfo.StationInfo station) {
        ContentValues values = new ContentValues();
        values.put("isHistory", "1");
        // Stamping the current time makes this station the first row that getCurrentStation() and
        // getHistoryStationList() return.
        values.put("update_time", System.currentTimeMillis());
        // If no stored row has this station id, nothing is updated and no row is created.
        DataSupport.updateAll(StationEntity.class, values, "current_station_id = ?", station.getStation_id());
    }    
    
    
    
    /**
     * 根据站点ID查询站点
     */
    public static List<StationEntity> getStationDataById(StationListResponse.LineInfo.StationInfo station) {
        return  DataSupport.where("current_station_id = ?", station.getStation_id()).find(StationEntity.class);
    }  
    
    
    
    /**
     * Inserts only stations whose id is not yet stored; existing rows keep their isHistory flag
     * and update_time, and each station in the list costs one lookup query.
     */
    public static void saveStationDatas(List<StationListResponse.LineInfo.StationInfo> stationList) {
        for (int i = 0; i < stationList.size(); i++) {
            List<StationEntity> data = getStationDataById(stationList.get(i));
            if(data.size() ==0){
                StationEntity station = new StationEntity();
            	station.setCurrent_station_id(stationList.get(i).getStation_id());
                station.setCurrent_station_name(stationList.get(i).getStation_name());
                station.setCurrent_station_no(stationList.get(i).getStation_no());
                station.setCurrent_station_phone(stationList.get(i).getStation_phone());
                station.setIsHistory("0");
                station.setUpdate_time(System.currentTimeMillis());
                station.save();
            }
        }
    }
}
