/*
 * Pairs an int type with a string id; the constructor takes the type first, then the id.
 */
package cn.com.caldadex.wx.event;

public class JsNotifyEvent {
    public String id;
    public int type;
    public JsNotifyEvent(int type, String id) {
        this.id = id;
        this.type = type;
    }
}
