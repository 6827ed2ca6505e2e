package cn.com.caldadex.wx.entity.api;

import java.io.Serializable;

/**
 * Envelope of every reply: errcode, errmsg and, in the subclasses, result. errcode "0000" means
 * success, "0005" an invalid token (see FastJsonResponseBodyConverter).
 */
public class BaseResponse implements Serializable {

    private String errcode;
    private String errmsg;

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public boolean isSuccessfull() {
        return "0000".equals(errcode);
    }
}
