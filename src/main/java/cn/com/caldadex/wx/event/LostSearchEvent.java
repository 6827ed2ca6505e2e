/*
 * Wraps one keyword string; the constructor parameter named key fills the keyword field.
 */
package cn.com.caldadex.wx.event;

public class LostSearchEvent {
    public String keyword;
    public LostSearchEvent(String key) {
        this.keyword = key;
    }
}
