package cn.com.caldadex.wx.entity.api;

/**
 * Reply of the password reset; only the envelope is read.
 */
public class ResetPwdResponse extends BaseResponse {
}
