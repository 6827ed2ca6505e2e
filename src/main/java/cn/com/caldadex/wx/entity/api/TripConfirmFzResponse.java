package cn.com.caldadex.wx.entity.api;

/**
 * Reply of the clerk confirmation on the api domain: result 0 failed, 1 or 2 done.
 */
public class TripConfirmFzResponse extends BaseResponse {

    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
