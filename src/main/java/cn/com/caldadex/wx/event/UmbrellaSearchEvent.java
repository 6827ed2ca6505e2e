/*
 * Carries one keyword string in a public, non-final field assigned by the constructor.
 */
package cn.com.caldadex.wx.event;

public class UmbrellaSearchEvent {
    public String keyword;
    public UmbrellaSearchEvent(String keyword) {
        this.keyword = keyword;
    }
}
