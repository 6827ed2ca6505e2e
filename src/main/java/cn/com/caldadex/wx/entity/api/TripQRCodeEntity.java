/*
 * Pairs the inherited BaseResponse content with a TripQRCodeData result.
 */
package cn.com.caldadex.wx.entity.api;

public class TripQRCodeEntity extends BaseResponse {
    private TripQRCodeData result;

    public TripQRCodeData getResult() {
        return result;
    }

    public void setResult(TripQRCodeData result) {
        this.result = result;
    }
}
