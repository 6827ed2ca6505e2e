/*
 * Builds the header map for signed requests. The JSON body is MD5-hashed, the digest is
 * RSA-encrypted with the public key from ApiConstants, and the result is set as the signature on a
 * fresh CommHeaderInfo. That CommHeaderInfo is then flattened into a map. The String overloads
 * differ only in whether they override the appId or add a random value.
 */
package cn.com.caldadex.wx.http.util;

import android.text.TextUtils;

import cn.com.caldadex.wx.api.ApiConstants;
import cn.com.caldadex.wx.http.CommHeaderInfo;
import cn.com.caldadex.wx.util.encrypt.Hash;
import cn.com.caldadex.wx.util.encrypt.Rsa;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class HttpReqUtil {

    private static final String RANDOM_CHARS = "0123456789abcdefghijklmnopqrstuvwxyz";

    private static final SecureRandom SECURE_RANDOM = new SecureRandom();

    /**
     * Builds 16 characters, each drawn uniformly by SecureRandom from a 36-character alphabet,
     * giving about 16 × 5.17 ≈ 83 bits of randomness.
     */
    public static String genAesKey() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            int index = SECURE_RANDOM.nextInt(RANDOM_CHARS.length());
            sb.append(RANDOM_CHARS.charAt(index));
        }
        return sb.toString();
    }

    public static Map<String, String> genReqHeaderMap(String jsonBody) {
        String signature = signReqJsonBody(jsonBody, ApiConstants.getInstance().getPublicKey());
        CommHeaderInfo headInfo = CommHeaderInfo.create();
        headInfo.setSignature(signature);
        return genReqHeaderMap(headInfo);
    }

    /**
     * Same as genReqHeaderMap(String), except the appId is replaced by getAppIdHead(false).
     */
    public static Map<String, String> genYSFReqHeaderMap(String jsonBody) {
        String signature = signReqJsonBody(jsonBody, ApiConstants.getInstance().getPublicKey());
        CommHeaderInfo headInfo = CommHeaderInfo.create();
        headInfo.setAppId(ApiConstants.getInstance().getAppIdHead(false));
        headInfo.setSignature(signature);
        return genReqHeaderMap(headInfo);
    }

    public static Map<String, String> genReqHeaderMap(String jsonBody, String random) {
        String signature = signReqJsonBody(jsonBody, ApiConstants.getInstance().getPublicKey());
        CommHeaderInfo headInfo = CommHeaderInfo.create();
        headInfo.setSignature(signature);
        headInfo.setRandom(random);
        return genReqHeaderMap(headInfo);
    }


    /**
     * The signature covers the MD5 of the exact body text, so the string signed must be
     * byte-for-byte the one sent; any change yields a different signature.
     */
    public static String signReqJsonBody(String jsonBody, String publicKey) {

        String md5 = Hash.getMD5(jsonBody);
        return Rsa.encryptByPublicKey(md5, publicKey);
    }

    /**
     * Token and random are added only when non-empty. The other keys are always put, even when a
     * value is null, which HashMap allows. The int city id is turned into text, so 3202 becomes
     * "3202".
     */
    public static Map<String, String> genReqHeaderMap(CommHeaderInfo headInfo) {

        Map<String, String> map = new HashMap<>();
        map.put("appid", headInfo.getAppId());
        if (!TextUtils.isEmpty(headInfo.getToken())) {
            map.put("token", headInfo.getToken());
        }
        if (!TextUtils.isEmpty(headInfo.getRandom())) {
            map.put("random", headInfo.getRandom());
        }
        map.put("sequence", headInfo.getSequence());
        map.put("version", headInfo.getVersion());
        map.put("signature", headInfo.getSignature());
        map.put("cityId", headInfo.getCity_id() + "");
        map.put("bundleId", headInfo.getBundleId());
        map.put("appType", headInfo.getAppType());
        map.put("deviceType", "Android");
        return map;
    }

}
