package cn.com.caldadex.wx.http.interceptor;

import cn.com.caldadex.wx.http.util.HttpRespUtil;

/**
 * ResponseHeaderInterceptor for the ali and ysf domains, whose replies are signed with the SMK
 * key.
 */
public class SMKResponseHeaderInterceptor extends ResponseHeaderInterceptor {

    @Override
    protected boolean checkSignature(String signature, String body) {
        return HttpRespUtil.checkSMKResponse(signature, body);
    }
}
