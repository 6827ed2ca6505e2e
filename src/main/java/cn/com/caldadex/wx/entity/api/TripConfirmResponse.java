package cn.com.caldadex.wx.entity.api;

/**
 * Reply of the clerk confirmation without service id; the same shape as TripConfirmFzResponse.
 */
public class TripConfirmResponse extends TripConfirmFzResponse {
}
