package cn.com.caldadex.wx.bean;

/**
 * Older station reply; only its station type is still used (ComparatorList sorts it by name).
 */
public class StationEntity {

    public static class ResultBean {

        public static class StationInfoResponseBody {

            private String stationName;

            public String getStationName() {
                return stationName;
            }

            public void setStationName(String stationName) {
                this.stationName = stationName;
            }
        }
    }
}
