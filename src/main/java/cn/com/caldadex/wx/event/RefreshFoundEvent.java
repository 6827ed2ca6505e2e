/*
 * Stateless: no fields and an empty constructor, so every instance carries no data.
 */
package cn.com.caldadex.wx.event;

public class RefreshFoundEvent {

    /**
     * 刷新失物招领事件
     */
    public RefreshFoundEvent() {
    }

}
