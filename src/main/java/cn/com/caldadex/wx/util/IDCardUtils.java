package cn.com.caldadex.wx.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks resident identity card numbers: 18 characters (17 digits and a check character, 0-9 or
 * X) or the old 15 digits (two-digit birth year of the 1900s, no check character).
 */
public class IDCardUtils {

    /**
     * Weights of the first 17 digits; the weighted sum modulo 11 picks the check character.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    private static IDCardUtils mInstance;

    public static IDCardUtils getInstance() {
        if (mInstance == null) {
            mInstance = new IDCardUtils();
        }
        return mInstance;
    }

    /**
     * True when the number has a valid length, a real birth date not after today and, for 18
     * characters, the right check character (a lower-case x counts as X).
     */
    public boolean verify(String idNo) {
        if (idNo == null) {
            return false;
        }
        String birth;
        if (idNo.length() == 18 && idNo.substring(0, 17).matches("\\d{17}")) {
            birth = idNo.substring(6, 14);
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (idNo.charAt(i) - '0') * WEIGHTS[i];
            }
            if (Character.toUpperCase(idNo.charAt(17)) != CHECK_CODES.charAt(sum % 11)) {
                return false;
            }
        } else if (idNo.length() == 15 && idNo.matches("\\d{15}")) {
            birth = "19" + idNo.substring(6, 12);
        } else {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        format.setLenient(false);
        try {
            Date date = format.parse(birth);
            return !date.after(new Date()) && birth.compareTo("1900") >= 0;
        } catch (ParseException e) {
            return false;
        }
    }
}
