/*
 * Has only an empty constructor and no fields; an instance conveys nothing beyond its class.
 */
package cn.com.caldadex.wx.event;

public class RefreshLostEvent {

    /**
     * 刷新寻物启事事件
     */
    public RefreshLostEvent() {

    }
}
