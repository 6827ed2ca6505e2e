/*
 * Signs a request parameter map with MD5 over a canonical query string.
 */
package cn.com.caldadex.wx.util.trademd5;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/* *
 *功能：请求参数签名
 */
public class AlipaySubmit {

    /**
     * 生成签名：参数按名称排序后拼成 "k1=v1&k2=v2"（空值及 sign、sign_type 不参与），再用 MD5 签名
     * @param params 请求参数
     * @return 签名结果
     */
    public static String getSign(Map<String, String> params) {
        // Keys are sorted in String natural order, which is case-sensitive, so uppercase names
        // come before lowercase ones.
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        StringBuilder text = new StringBuilder();
        for (String key : keys) {
            String value = params.get(key);
            // Skipping is case-insensitive, so "SIGN" is dropped too. For {b=2, a=1, sign=x, c=""}
            // the text is "a=1&b=2".
            if (value == null || value.equals("") || key.equalsIgnoreCase("sign")
                    || key.equalsIgnoreCase("sign_type")) {
                continue;
            }
            // The separator goes only between kept pairs, so no leading or trailing "&" appears.
            if (text.length() > 0) {
                text.append("&");
            }
            text.append(key).append("=").append(value);
        }
        return MD5.sign(text.toString(), AlipayConfig.key, AlipayConfig.input_charset);
    }
}
