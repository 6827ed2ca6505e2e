/*
 * Maps the JSON reply of a bank card's trip list. BaseResponse carries the common reply fields,
 * and result holds the page count and the rows, each one a YSFTripListData.
 */
package cn.com.caldadex.wx.entity.api.triplist;

import cn.com.caldadex.wx.entity.api.BaseResponse;

import java.util.List;

/**
 * Trip list of a bank card, newest first: result.tripList and result.total_page.
 */
public class YSFTripListResponse extends BaseResponse {

    private YSFTripListResult result;

    public YSFTripListResult getResult() {
        return result;
    }

    public void setResult(YSFTripListResult result) {
        this.result = result;
    }

    public static class YSFTripListResult {

        /**
         * Number of pages the server reports; it reads 0 when the key is absent, since an int
         * field defaults to 0.
         */
        private int total_page;
        /**
         * Rows of the current page; this is null, not an empty list, when the reply has no
         * tripList.
         */
        private List<YSFTripListData> tripList;

        public int getTotal_page() {
            return total_page;
        }

        public void setTotal_page(int total_page) {
            this.total_page = total_page;
        }

        public List<YSFTripListData> getTripList() {
            return tripList;
        }

        public void setTripList(List<YSFTripListData> tripList) {
            this.tripList = tripList;
        }
    }
}
