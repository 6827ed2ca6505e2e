/*
 * Empty type with no fields or methods, so an instance carries nothing beyond its class.
 */
package cn.com.caldadex.wx.event;

public class RefreshAppointEvent {
}
