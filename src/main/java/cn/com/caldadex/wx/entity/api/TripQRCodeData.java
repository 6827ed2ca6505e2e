/*
 * Holds trip QR code data: voucher and trip numbers, creation time, expiry and the QR code data.
 * Every field is a String, so values are kept as text and never converted here. TripQRCodeEntity
 * uses it as its result.
 */
package cn.com.caldadex.wx.entity.api;

public class TripQRCodeData {
    private String voucher_no;
    private String trip_no;
    private String create_time;
    /**
     * A String here, unlike the int expires_in in OutVoucherResponse.CodeInfo, so any arithmetic
     * on it needs parsing first, and an absent key leaves null rather than 0.
     */
    private String expires_in;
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

    public String getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }

    public String getQrcode_data() {
        return qrcode_data;
    }

    public void setQrcode_data(String qrcode_data) {
        this.qrcode_data = qrcode_data;
    }
}
