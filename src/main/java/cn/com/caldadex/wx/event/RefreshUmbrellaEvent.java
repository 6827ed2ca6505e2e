/*
 * Holds no fields, and its public no-argument constructor does nothing, so all instances are
 * alike.
 */
package cn.com.caldadex.wx.event;

public class RefreshUmbrellaEvent {

    public RefreshUmbrellaEvent() {

    }
}
