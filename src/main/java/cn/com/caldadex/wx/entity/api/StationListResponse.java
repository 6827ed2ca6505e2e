package cn.com.caldadex.wx.entity.api;

/**
 * Older name of the station list reply; its line and station types are the current ones.
 */
public class StationListResponse extends StationListEntity {

    public static class LineInfo extends StationLineData {

        public static class StationInfo extends cn.com.caldadex.wx.entity.api.StationInfo {
        }
    }
}
