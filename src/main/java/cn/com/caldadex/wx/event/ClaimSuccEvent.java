/*
 * Holds one public string id passed to the constructor; nothing checks it for null.
 */
package cn.com.caldadex.wx.event;

/**
 * 认领成功事件
 */

public class ClaimSuccEvent {

    public String id;

    public ClaimSuccEvent(String id) {
        this.id = id;
    }
}
