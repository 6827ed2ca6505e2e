/*
 * Models a QR code reply: BaseResponse content plus a static nested CodeInfo holding a super-user
 * flag, the QR code string, a validity time and a current-time string. CodeInfo's field names mix
 * camelCase and snake_case, so its JSON keys follow each field name as written.
 */
package cn.com.caldadex.wx.entity.api;

public class TripQRCodeResponse extends BaseResponse {
	private CodeInfo result;

	public CodeInfo getResult() {
		return result;
	}

	public void setResult(CodeInfo result) {
		this.result = result;
	}

	public static class CodeInfo {
		/**
		 * The field is named isSuperUser, so under default Gson naming its JSON key is
		 * isSuperUser, while the accessors are isSuperUser() and setSuperUser(). Renaming the
		 * field changes the key.
		 */
		private boolean isSuperUser;
		private String qrCodeString;
		/**
		 * qrCodeValidateTime is an int and defaults to 0 when absent. curr_time is kept as an
		 * unparsed String.
		 */
		private int qrCodeValidateTime;
		private String curr_time;

		public boolean isSuperUser() {
			return isSuperUser;
		}

		public void setSuperUser(boolean superUser) {
			isSuperUser = superUser;
		}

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
