package cn.com.caldadex.wx.util.encrypt;

import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import okio.ByteString;

/**
 * RSA加解密工具类 (RSA/ECB/PKCS1Padding). Keys are Base64 X.509 (SubjectPublicKeyInfo) public
 * keys; cipher text is Base64 without line breaks, so it can go into a header.
 */
public class Rsa {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private Rsa() {
    }

    /**
     * 公钥加密. Returns null if the key or the data cannot be used.
     */
    public static String encryptByPublicKey(String data, String publicKey) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, toPublicKey(publicKey));
            return ByteString.of(cipher.doFinal(data.getBytes(UTF_8))).base64();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 公钥解密: opens what the server encrypted with its private key. Returns null on any error
     * (bad Base64, wrong key, broken padding), so a caller can treat null as "not verified".
     */
    public static String decryptByPublicKey(String data, String publicKey) {
        try {
            ByteString cipherText = ByteString.decodeBase64(data);
            if (cipherText == null) {
                return null;
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, toPublicKey(publicKey));
            return new String(cipher.doFinal(cipherText.toByteArray()), UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static PublicKey toPublicKey(String publicKey) throws Exception {
        byte[] encoded = ByteString.decodeBase64(publicKey).toByteArray();
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
    }
}
