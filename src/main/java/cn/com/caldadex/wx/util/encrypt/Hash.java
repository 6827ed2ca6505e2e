package cn.com.caldadex.wx.util.encrypt;

import okio.ByteString;

/**
 * 摘要工具类
 */
public class Hash {

    private Hash() {
    }

    /**
     * MD5 of the UTF-8 bytes of the text, as 32 lowercase hex digits.
     */
    public static String getMD5(String text) {
        return ByteString.encodeUtf8(text).md5().hex();
    }
}
