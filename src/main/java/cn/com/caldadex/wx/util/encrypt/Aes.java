package cn.com.caldadex.wx.util.encrypt;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okio.ByteString;

/**
 * AES加密工具类
 */
public class Aes {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private Aes() {
    }

    /**
     * AES/ECB/PKCS5Padding encryption, returned as Base64 without line breaks. The key's UTF-8
     * bytes, padded with zeros to 16 bytes, make the AES-128 key; the 16-char keys of
     * HttpReqUtil.genAesKey() fill it. Returns null if the cipher fails.
     */
    public static String encryptByECBPKCS5(String plain, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(UTF_8), 16), "AES"));
            return ByteString.of(cipher.doFinal(plain.getBytes(UTF_8))).base64();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
