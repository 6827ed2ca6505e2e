/*
 * Pins pure rules of TimeUtils and AppUtils with fixed inputs. Covered are times in the 14-digit
 * and dashed forms and their conversion to millisecond stamps, day comparisons around midnight and
 * today, and fen amounts shown as yuan.
 */
package cn.com.caldadex.wx.ui.riderecord;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.com.caldadex.wx.testsupport.AppTest;
import cn.com.caldadex.wx.util.AppUtils;
import cn.com.caldadex.wx.util.TimeUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The time and amount rules the record screens and the station and time pickers rest on.
 */
public class RecordRulesTest extends AppTest {

    @Test
    public void pickerAndRecordTimesReadBothFormsAlike() throws Exception {
        // The Fz picker shows the intent's time raw and parses it back; the tab picker and the
        // trip platforms' records go through dateToYMDHMS from 14 digits.
        String now = TimeUtils.getDateNowForIntent();
        // Now comes in the dashed form. Parsing it to a stamp and formatting it back must give the
        // same string, so the form carries no milliseconds.
        assertTrue(now, now.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(now, TimeUtils.getDateFormat(new Date(TimeUtils.time2TimeStamp(now)), "yyyy-MM-dd HH:mm:ss"));
        // Fourteen digits are split into the dashed form, a dashed string passes unchanged, and
        // null yields "".
        assertEquals("2020-03-04 05:06:07", TimeUtils.dateToYMDHMS("20200304050607"));
        assertEquals("2020-03-04 05:06:07", TimeUtils.dateToYMDHMS("2020-03-04 05:06:07"));
        assertEquals("", TimeUtils.dateToYMDHMS(null));
        assertEquals("03-04 05:06:07", TimeUtils.dateToMDHMS("2020-03-04 05:06:07"));
        // Both parsers give the same millisecond stamp for one moment whichever form it is written
        // in, and an empty string yields 0.
        long stamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).parse("20200304050607").getTime();
        assertEquals(stamp, TimeUtils.dateToStampEfz("20200304050607"));
        assertEquals(stamp, TimeUtils.dateToStamp("2020-03-04 05:06:07"));
        assertEquals(0, TimeUtils.dateToStamp(""));
        // The last trip's time moves one second on; the exit default 30 minutes on; the cap 10 s back.
        assertEquals("2020-03-04 05:06:08", TimeUtils.getDateNowAfter("20200304050607", 1000));
        assertEquals("2020-03-04 05:36:07", TimeUtils.getDateNowAfter(stamp, 30 * 60 * 1000));
        assertEquals("2020-03-04 05:05:57", TimeUtils.getDateAgo(stamp, 10000));
    }

    @Test
    public void dayChecksSplitAtMidnight() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // One second across midnight counts as different days, while a span of almost a whole day
        // within one date does not.
        assertTrue(TimeUtils.IsDiffDay(format.parse("2020-03-04 23:59:59"), format.parse("2020-03-05 00:00:00")));
        assertFalse(TimeUtils.IsDiffDay(format.parse("2020-03-04 00:00:00"), format.parse("2020-03-04 23:59:59")));
        // The one-argument form compares with now, so a date in 2020 differs from today.
        assertTrue(TimeUtils.IsDiffDay(format.parse("2020-03-04 12:00:00")));
        assertTrue(TimeUtils.checkIsToday(TimeUtils.getCurrDateFzFormat()));
        assertTrue(TimeUtils.checkIsTodayNew(TimeUtils.getDateNow()));
        // Yesterday's time and an empty string both fail the today check.
        assertFalse(TimeUtils.checkIsToday(TimeUtils.getDateToString(System.currentTimeMillis() - 86400000L)));
        assertFalse(TimeUtils.checkIsToday(""));
        assertTrue(TimeUtils.compareDateByNow(new Date(System.currentTimeMillis() + 60000)));
    }

    @Test
    public void amountsInFenShowAsYuan() {
        // Amounts in fen show as yuan with two decimals. 300 gives 3.00, and 5 gives 0.05 with a
        // leading zero.
        assertEquals("3.00", AppUtils.transformAmount("300"));
        assertEquals("0.05", AppUtils.transformAmount("5"));
        assertEquals("12.34", AppUtils.transformAmount("1234"));
        // Both "0" and "" count as empty amounts.
        assertTrue(AppUtils.isEmptyAmount("0"));
        assertTrue(AppUtils.isEmptyAmount(""));
        assertFalse(AppUtils.isEmptyAmount("1"));
    }
}
