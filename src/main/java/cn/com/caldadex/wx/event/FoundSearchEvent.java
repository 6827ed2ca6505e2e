/*
 * Wraps a single search keyword in a public field set by the constructor.
 */
package cn.com.caldadex.wx.event;

public class FoundSearchEvent {

    public String keyword;
    public FoundSearchEvent(String keyword) {
        this.keyword = keyword;
    }
}
