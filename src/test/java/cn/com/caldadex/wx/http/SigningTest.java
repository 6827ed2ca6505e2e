/*
 * Sends a signed request to the test server and checks that the app's response check accepts the
 * real reply and signature. It also checks that the same check refuses an altered body, an empty
 * signature, or the checks of the other two domains.
 */
package cn.com.caldadex.wx.http;

import org.junit.Test;

import java.io.IOException;
import java.util.Map;

import cn.com.caldadex.wx.entity.api.BaseResponse;
import cn.com.caldadex.wx.http.converter.FastJsonResponseBodyConverter;
import cn.com.caldadex.wx.http.util.HttpReqUtil;
import cn.com.caldadex.wx.http.util.HttpRespUtil;
import cn.com.caldadex.wx.testsupport.AppTest;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Request signing and the response check the app applies to every reply.
 */
public class SigningTest extends AppTest {

    @Test
    public void signedReplyPassesAndTamperedOrForeignOneIsRefused() throws Exception {
        String body = "{\"phone\":\"10000000000\"}";
        Request.Builder request = new Request.Builder().url(server.url("api") + "app/sym/reset_pwd")
                .post(RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), body));
        // The headers are built from the same body string that is posted, so any change to body
        // must go through here too.
        for (Map.Entry<String, String> header : HttpReqUtil.genReqHeaderMap(body).entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        Response response = new OkHttpClient().newCall(request.build()).execute();
        String reply = response.body().string();
        String signature = response.header("signature");

        // The reply text is the assertion message, so a failure shows what came back.
        assertTrue(reply, reply.contains("\"errcode\":\"0003\""));
        assertTrue(HttpRespUtil.checkResponse(signature, reply));
        // Changing one code in the body must break the signature check.
        assertFalse(HttpRespUtil.checkResponse(signature, reply.replace("0003", "0000")));
        assertFalse(HttpRespUtil.checkResponse("", reply));
        // A reply of the api domain does not pass as one of the trip or SMK domains.
        assertFalse(HttpRespUtil.checkEFZResponse(signature, reply));
        assertFalse(HttpRespUtil.checkSMKResponse(signature, reply));
    }

    @Test
    public void passwordKeyIsAFullAesKeyAndAnUnreadableReplyIsAnError() {
        // Sixteen characters fill the AES-128 key in Aes.encryptByECBPKCS5 without zero padding.
        assertEquals(16, HttpReqUtil.genAesKey().length());
        try {
            // An HTML error page must surface as an IOException from the converter, not as a
            // converted null body.
            new FastJsonResponseBodyConverter<BaseResponse>(BaseResponse.class)
                    .convert(ResponseBody.create(MediaType.parse("text/html"), "<html>502</html>"));
            fail("an unreadable reply passed as a null body");
        } catch (IOException expected) {
        }
    }
}
