/*
 * Narrower ApiException that passes only its message up, so callers can catch it separately.
 */
package cn.com.caldadex.wx.http.exception;

public class SignatureInvalidException extends ApiException {

    public SignatureInvalidException(String detailMessage) {
        super(detailMessage);
    }
}
