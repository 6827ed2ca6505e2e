/*
 * Splits a scanned QR code string into named string fields, and each field has a plain getter and
 * setter. The constructor picks one of two layouts. A code that starts and ends with "bwt" yields
 * only accountNo, while any other code of at least 180 characters is cut into sixteen fixed-width
 * slices covering offsets 0 to 180. Null or empty input, and unframed input shorter than 180
 * characters, leave every field null. Setters store whatever they are given with no width check.
 */
package cn.com.caldadex.wx.bean;

import android.text.TextUtils;

public class QRBean {

    private String accountNo;
    private String idNo;
    private String authDate;
    private String Reserved1;
    private String kid1;
    private String kid2;
    private String randomStr1;
    private String sec1;
    private String currTime;
    private String feeType; 
    private String authMode;
    private String effeTime;
    private String stationId;
    private String randomStr2;
    private String sec2;
    private String qrcodeSerial;
    public QRBean(String qrCode){
    	if(!TextUtils.isEmpty(qrCode)){
    		// code wrapped as "bwt<accountNo>bwt"
    		if(qrCode.startsWith("bwt")&&qrCode.endsWith("bwt")&&qrCode.length()>6){
    			// Because startsWith and endsWith both held, start is 0 and end is length minus 3;
    			// for "bwt12345bwt" the slice is substring(3, 8), giving "12345".
    			int start=qrCode.indexOf("bwt");
    			int end=qrCode.lastIndexOf("bwt");
				accountNo=qrCode.substring(start+3, end);
			}else {
				// fixed-width layout of at least 180 characters
				if(qrCode.length()>=180){
		    		// Each slice begins where the previous one ends, with widths 16, 16, 8, 12, 1,
		    		// 1, 16, 32, 14, 1, 1, 4, 4, 6, 32, 16 summing to 180, so changing one width
		    		// shifts every later offset; characters past index 179 are ignored.
		    		accountNo=qrCode.substring(0, 16);
		    		idNo=qrCode.substring(16, 32);
		    		authDate=qrCode.substring(32,40);
		    		Reserved1=qrCode.substring(40,52);
		    		kid1=qrCode.substring(52, 53);
		    		kid2=qrCode.substring(53,54);
		    		randomStr1=qrCode.substring(54,70);
		    		sec1=qrCode.substring(70,102);
		    		currTime=qrCode.substring(102,116);
		    		feeType=qrCode.substring(116, 117);
		    		authMode=qrCode.substring(117,118);
		    		effeTime=qrCode.substring(118,122);
		    		stationId=qrCode.substring(122, 126);
		    		randomStr2=qrCode.substring(126, 132);
		    		sec2=qrCode.substring(132, 164);
		    		qrcodeSerial=qrCode.substring(164, 180);
		    	}
			}
    	}
    }
	public String getQrcodeSerial() {
		return qrcodeSerial;
	}
	public void setQrcodeSerial(String qrcodeSerial) {
		this.qrcodeSerial = qrcodeSerial;
	}
	public String getAccountNo() {
		return accountNo;
	}
	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}
	public String getIdNo() {
		return idNo;
	}
	public void setIdNo(String idNo) {
		this.idNo = idNo;
	}
	public String getAuthDate() {
		return authDate;
	}
	public void setAuthDate(String authDate) {
		this.authDate = authDate;
	}
	public String getReserved1() {
		return Reserved1;
	}
	public void setReserved1(String reserved1) {
		Reserved1 = reserved1;
	}
	public String getKid1() {
		return kid1;
	}
	public void setKid1(String kid1) {
		this.kid1 = kid1;
	}
	public String getKid2() {
		return kid2;
	}
	public void setKid2(String kid2) {
		this.kid2 = kid2;
	}
	public String getRandomStr1() {
		return randomStr1;
	}
	public void setRandomStr1(String randomStr1) {
		this.randomStr1 = randomStr1;
	}
	public String getSec1() {
		return sec1;
	}
	public void setSec1(String sec1) {
		this.sec1 = sec1;
	}
	public String getCurrTime() {
		return currTime;
	}
	public void setCurrTime(String currTime) {
		this.currTime = currTime;
	}
	public String getAuthMode() {
		return authMode;
	}
	public void setAuthMode(String authMode) {
		this.authMode = authMode;
	}
	public String getEffeTime() {
		return effeTime;
	}
	public void setEffeTime(String effeTime) {
		this.effeTime = effeTime;
	}
	public String getStationId() {
		return stationId;
	}
	public void setStationId(String stationId) {
		this.stationId = stationId;
	}
	public String getRandomStr2() {
		return randomStr2;
	}
	public void setRandomStr2(String randomStr2) {
		this.randomStr2 = randomStr2;
	}
	public String getSec2() {
		return sec2;
	}
	public void setSec2(String sec2) {
		this.sec2 = sec2;
	}
	public String getFeeType() {
		return feeType;
	}
	public void setFeeType(String feeType) {
		this.feeType = feeType;
	}
}
