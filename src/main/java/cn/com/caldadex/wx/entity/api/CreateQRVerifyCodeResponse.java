/*
 * Response that nests a QR code string, its validity value and a curr_time string inside an inner
 * result object, next to the inherited BaseResponse fields.
 */
package cn.com.caldadex.wx.entity.api;

public class CreateQRVerifyCodeResponse extends BaseResponse {
	private CreateQRVerifyCodeData result;

	public CreateQRVerifyCodeData getResult() {
		return result;
	}

	public void setResult(CreateQRVerifyCodeData result) {
		this.result = result;
	}

	public class CreateQRVerifyCodeData {
		private String qrCodeString;
		/**
		 * Being a primitive int, this reads 0 whenever it was never set, never null.
		 */
		private int qrCodeValidateTime;
		private String curr_time;

		public String getQrCodeString() {
			return qrCodeString;
		}

		public void setQrCodeString(String qrCodeString) {
			this.qrCodeString = qrCodeString;
		}

		public int getQrCodeValidateTime() {
			return qrCodeValidateTime;
		}

		public void setQrCodeValidateTime(int qrCodeValidateTime) {
			this.qrCodeValidateTime = qrCodeValidateTime;
		}

		public String getCurr_time() {
			return curr_time;
		}

		public void setCurr_time(String curr_time) {
			this.curr_time = curr_time;
		}
	}
}
