/*
 * Verifies a response signature by RSA-decrypting it with a public key and comparing the result
 * with the MD5 of the response body. The three checks share that logic and differ only in the key:
 * the general, SMK or trip key from ApiConstants.
 */
package cn.com.caldadex.wx.http.util;

import android.text.TextUtils;
import android.util.Log;

import cn.com.caldadex.wx.api.ApiConstants;
import cn.com.caldadex.wx.util.encrypt.Hash;
import cn.com.caldadex.wx.util.encrypt.Rsa;

public class HttpRespUtil {
    private static final String TAG = "HttpRespUtil";

    /**
     * A null or empty signature fails at once. A null body is hashed as the empty string.
     */
    public static boolean checkResponse(String signature, String responseBody) {
        if (!TextUtils.isEmpty(signature)) {
            String responseMd5 = Hash.getMD5(responseBody == null ? "" : responseBody);
            String content = Rsa.decryptByPublicKey(signature, ApiConstants.getInstance().getPublicKey());
            Log.d("OkHttp", "content:" + content);
            Log.d("OkHttp", "md5 = " + responseMd5);
            // The comparison ignores case, so a hex digest "AB12" matches "ab12". A null from
            // either the hash or the decryption fails the check.
            if (responseMd5 != null && content != null && responseMd5.equalsIgnoreCase(content)) {
                return true;
            } else {
                return false;
            }
        } else
            return false;
    }

    public static boolean checkSMKResponse(String signature, String responseBody) {
        if (!TextUtils.isEmpty(signature)) {
            String responseMd5 = Hash.getMD5(responseBody == null ? "" : responseBody);
            // Uses the SMK public key; the other steps match checkResponse.
            String content = Rsa.decryptByPublicKey(signature, ApiConstants.getInstance().getPublicKeySmk());
            Log.d("OkHttp", "content:" + content);
            Log.d("OkHttp", "md5 = " + responseMd5);
            if (responseMd5 != null && content != null && responseMd5.equalsIgnoreCase(content)) {
                return true;
            } else {
                return false;
            }
        } else
            return false;
    }

    public static boolean checkEFZResponse(String signature, String responseBody) {
        if (!TextUtils.isEmpty(signature)) {
            String responseMd5 = Hash.getMD5(responseBody == null ? "" : responseBody);
            // Uses the trip public key; the other steps match checkResponse.
            String content = Rsa.decryptByPublicKey(signature, ApiConstants.getInstance().getTripPublicKey());
            Log.d("OkHttp", "content:" + content);
            Log.d("OkHttp", "md5 = " + responseMd5);
            if (responseMd5 != null && content != null && responseMd5.equalsIgnoreCase(content)) {
                return true;
            } else {
                return false;
            }
        } else
            return false;
    }
}
