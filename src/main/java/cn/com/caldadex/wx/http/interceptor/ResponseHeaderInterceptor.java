package cn.com.caldadex.wx.http.interceptor;

import cn.com.caldadex.wx.http.exception.SignatureInvalidException;
import cn.com.caldadex.wx.http.util.HttpRespUtil;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Checks the signature header of the replies to signed requests against the reply body with the
 * main public key; a reply that fails reaches the caller as SignatureInvalidException. Unsigned
 * requests (log and picture uploads, downloads) and error statuses pass unchanged. The
 * subclasses do the same with the keys of the other domains.
 */
public class ResponseHeaderInterceptor implements Interceptor {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (chain.request().header("signature") == null || !response.isSuccessful()) {
            return response;
        }
        ResponseBody body = response.body();
        byte[] bytes = body.bytes();
        if (!checkSignature(response.header("signature"), new String(bytes, UTF_8))) {
            throw new SignatureInvalidException("response signature invalid: " + chain.request().url());
        }
        // The body was read to check it, so the reply goes on with a copy.
        return response.newBuilder().body(ResponseBody.create(body.contentType(), bytes)).build();
    }

    protected boolean checkSignature(String signature, String body) {
        return HttpRespUtil.checkResponse(signature, body);
    }
}
