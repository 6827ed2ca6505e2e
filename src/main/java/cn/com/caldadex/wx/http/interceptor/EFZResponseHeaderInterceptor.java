package cn.com.caldadex.wx.http.interceptor;

import cn.com.caldadex.wx.http.util.HttpRespUtil;

/**
 * ResponseHeaderInterceptor for the trip domain, whose replies are signed with the trip key.
 */
public class EFZResponseHeaderInterceptor extends ResponseHeaderInterceptor {

    @Override
    protected boolean checkSignature(String signature, String body) {
        return HttpRespUtil.checkEFZResponse(signature, body);
    }
}
