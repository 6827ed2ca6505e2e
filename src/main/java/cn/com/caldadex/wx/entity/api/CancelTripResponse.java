/*
 * Response to a trip cancellation: the inherited BaseResponse fields plus a result object whose
 * only value is the confirm_no string.
 */
package cn.com.caldadex.wx.entity.api;

public class CancelTripResponse extends BaseResponse {
	private CancelResult result;

	public CancelResult getResult() {
		return result;
	}

	public void setResult(CancelResult result) {
		this.result = result;
	}

	public class CancelResult {
		private String confirm_no;

		public String getConfirm_no() {
			return confirm_no;
		}

		public void setConfirm_no(String confirm_no) {
			this.confirm_no = confirm_no;
		}
	}
}
