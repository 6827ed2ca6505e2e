/*
 * Models a confirmation reply whose result carries one String, confirm_no, next to the inherited
 * BaseResponse content.
 */
package cn.com.caldadex.wx.entity.api;

public class TripConfirmEFzResponse extends BaseResponse {
    private TripConfirmEfzResult result;

    public TripConfirmEfzResult getResult() {
        return result;
    }

    public void setResult(TripConfirmEfzResult result) {
        this.result = result;
    }

    /**
     * A non-static inner class, so creating one directly takes an enclosing instance, as in
     * response.new TripConfirmEfzResult().
     */
    public class TripConfirmEfzResult {
        private String confirm_no;

        public String getConfirm_no() {
            return confirm_no;
        }

        public void setConfirm_no(String confirm_no) {
            this.confirm_no = confirm_no;
        }
    }
}
