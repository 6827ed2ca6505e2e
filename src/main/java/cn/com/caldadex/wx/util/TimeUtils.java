package cn.com.caldadex.wx.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 时间工具类. Two text forms are in use: "yyyy-MM-dd HH:mm:ss" (api domain, screens) and the
 * compact "yyyyMMddHHmmss" (trip platforms). Every method that reads a time accepts either form;
 * an empty or unreadable time counts as none (stamp 0, not today, text left as it was).
 */
public class TimeUtils {

    private static final String YMDHMS = "yyyy-MM-dd HH:mm:ss";
    private static final String COMPACT = "yyyyMMddHHmmss";

    private static final Random RANDOM = new Random();

    private TimeUtils() {
    }

    /**
     * [0] a serial number (time to the millisecond plus 4 random digits), [1] the time stamp
     * "yyyy-MM-dd HH:mm:ss".
     */
    public static String[] getTimeStemp() {
        Date now = new Date();
        String serialNo = getDateFormat(now, "yyyyMMddHHmmssSSS") + String.format(Locale.US, "%04d", RANDOM.nextInt(10000));
        return new String[]{serialNo, getDateFormat(now, YMDHMS)};
    }

    public static String getDateFormat(Date date, String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    /**
     * 当前时间 "yyyy-MM-dd HH:mm:ss"
     */
    public static String getCurrDate() {
        return getDateFormat(new Date(), YMDHMS);
    }

    public static String getDateNow() {
        return getCurrDate();
    }

    /**
     * Now as handed to the station and time pickers, "yyyy-MM-dd HH:mm:ss".
     */
    public static String getDateNowForIntent() {
        return getCurrDate();
    }

    /**
     * Time of a log line, "yyyy-MM-dd HH:mm:ss.SSS".
     */
    public static String getCurrDateLog() {
        return getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss.SSS");
    }

    /**
     * 当前时间 "yyyyMMddHHmmss"
     */
    public static String getCurrDateFzFormat() {
        return getDateFormat(new Date(), COMPACT);
    }

    /**
     * 当前日期 "yyyyMMdd"
     */
    public static String getCurrYMDDateFormat() {
        return getDateFormat(new Date(), "yyyyMMdd");
    }

    /**
     * Time stamp (ms) as "yyyyMMddHHmmss".
     */
    public static String getDateToString(long time) {
        return getDateFormat(new Date(time), COMPACT);
    }

    /**
     * The time as "yyyy-MM-dd HH:mm:ss"; null gives "".
     */
    public static String dateToYMDHMS(String time) {
        Date date = parse(time);
        return date == null ? (time == null ? "" : time) : getDateFormat(date, YMDHMS);
    }

    /**
     * The time without the year, "MM-dd HH:mm:ss"; null gives "".
     */
    public static String dateToMDHMS(String time) {
        Date date = parse(time);
        return date == null ? (time == null ? "" : time) : getDateFormat(date, "MM-dd HH:mm:ss");
    }

    /**
     * Time stamp in ms, 0 for an empty or unreadable time.
     */
    public static long dateToStamp(String time) {
        Date date = parse(time);
        return date == null ? 0 : date.getTime();
    }

    public static long dateToStamp2(String time) {
        return dateToStamp(time);
    }

    public static long dateToStampEfz(String time) {
        return dateToStamp(time);
    }

    public static long time2TimeStamp(String time) {
        return dateToStamp(time);
    }

    public static long time2TimeStampFz(String time) {
        return dateToStamp(time);
    }

    /**
     * The time ms milliseconds after the given one, "yyyy-MM-dd HH:mm:ss".
     */
    public static String getDateNowAfter(String time, long ms) {
        return getDateNowAfter(dateToStamp(time), ms);
    }

    public static String getDateNowAfter(long time, long ms) {
        return getDateFormat(new Date(time + ms), YMDHMS);
    }

    /**
     * The time ms milliseconds before the given one, "yyyy-MM-dd HH:mm:ss".
     */
    public static String getDateAgo(long time, long ms) {
        return getDateFormat(new Date(time - ms), YMDHMS);
    }

    /**
     * true when the date is later than now.
     */
    public static boolean compareDateByNow(Date date) {
        return date.after(new Date());
    }

    /**
     * true when the date is not today.
     */
    public static boolean IsDiffDay(Date date) {
        return IsDiffDay(date, new Date());
    }

    /**
     * true when the two dates fall on different days.
     */
    public static boolean IsDiffDay(Date date1, Date date2) {
        return !getDateFormat(date1, "yyyyMMdd").equals(getDateFormat(date2, "yyyyMMdd"));
    }

    /**
     * true when the time is today; false for an empty or unreadable time.
     */
    public static boolean checkIsToday(String time) {
        Date date = parse(time);
        return date != null && !IsDiffDay(date);
    }

    public static boolean checkIsTodayNew(String time) {
        return checkIsToday(time);
    }

    /**
     * Reads "yyyyMMddHHmmss" (14 digits) or "yyyy-MM-dd HH:mm:ss"; null when it is neither.
     */
    private static Date parse(String time) {
        if (time == null || time.isEmpty()) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(time.matches("\\d{14}") ? COMPACT : YMDHMS, Locale.CHINA);
        format.setLenient(false);
        try {
            return format.parse(time);
        } catch (ParseException e) {
            return null;
        }
    }
}
