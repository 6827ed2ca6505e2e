/*
 * Models a voucher reply: BaseResponse content plus a CodeInfo result carrying the voucher and
 * trip numbers, creation time, expiry, QR code mode, direction and QR code data.
 */
package cn.com.caldadex.wx.entity.api;

public class OutVoucherResponse extends BaseResponse {
	private CodeInfo result;

	public CodeInfo getResult() {
		return result;
	}

	public void setResult(CodeInfo result) {
		this.result = result;
	}

	/**
	 * A static nested class, so it can be created without an OutVoucherResponse. It has the same
	 * simple name as TripQRCodeResponse.CodeInfo, but the two share no fields, so imports must
	 * name the right one.
	 */
	public static class CodeInfo {
		private String voucher_no;
		private String trip_no;
		private String create_time;
		/**
		 * Here expires_in is an int, while TripQRCodeData declares it as a String, so the two
		 * models cannot be swapped without converting the value. The three ints default to 0 when
		 * absent.
		 */
		private int expires_in;
		private int qrcode_mode;
		private int direction;
		private String qrcode_data;

		public String getVoucher_no() {
			return voucher_no;
		}

		public void setVoucher_no(String voucher_no) {
			this.voucher_no = voucher_no;
		}

		public String getTrip_no() {
			return trip_no;
		}

		public void setTrip_no(String trip_no) {
			this.trip_no = trip_no;
		}

		public String getCreate_time() {
			return create_time;
		}

		public void setCreate_time(String create_time) {
			this.create_time = create_time;
		}

		public int getExpires_in() {
			return expires_in;
		}

		public void setExpires_in(int expires_in) {
			this.expires_in = expires_in;
		}

		public int getQrcode_mode() {
			return qrcode_mode;
		}

		public void setQrcode_mode(int qrcode_mode) {
			this.qrcode_mode = qrcode_mode;
		}

		public int getDirection() {
			return direction;
		}

		public void setDirection(int direction) {
			this.direction = direction;
		}

		public String getQrcode_data() {
			return qrcode_data;
		}

		public void setQrcode_data(String qrcode_data) {
			this.qrcode_data = qrcode_data;
		}
	}
}
