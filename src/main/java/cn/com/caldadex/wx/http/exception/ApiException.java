/*
 * IOException subtype carrying only a message, so API errors follow I/O failure paths.
 */
package cn.com.caldadex.wx.http.exception;

import java.io.IOException;

public class ApiException extends IOException {

    public ApiException(String detailMessage) {
        super(detailMessage);
    }
}
