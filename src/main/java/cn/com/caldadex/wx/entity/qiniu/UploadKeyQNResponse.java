/*
 * Maps the token reply. BaseResponse holds the common status fields, and result.token holds the
 * token itself. result is null when the reply has no result object, so it must be checked before
 * the token is read.
 */
package cn.com.caldadex.wx.entity.qiniu;

import cn.com.caldadex.wx.entity.api.BaseResponse;

/**
 * Reply of app/getUpToken: the upload token sent with each picture upload.
 */
public class UploadKeyQNResponse extends BaseResponse {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
