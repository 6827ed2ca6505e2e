/*
 * Carries a notice title and notice content in public, non-final fields, both filled from the
 * constructor's two arguments.
 */
package cn.com.caldadex.wx.event;

public class AppointmentEvent  {
    public String mNoticeTitle;
    public String mNoticeContent;
    public AppointmentEvent(String noticeTitle, String noticeContent) {
        this.mNoticeTitle = noticeTitle;
        this.mNoticeContent = noticeContent;
    }
}
