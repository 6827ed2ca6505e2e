/*
 * Has no fields and an empty public constructor, so an instance carries nothing but its type.
 */
package cn.com.caldadex.wx.event;

/**
 * TOKEN失效事件
 */

public class TokenInvalidEvent {

    public TokenInvalidEvent() {

    }
}
