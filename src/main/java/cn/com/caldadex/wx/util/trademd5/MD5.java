package cn.com.caldadex.wx.util.trademd5;

import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.digest.DigestUtils;

/* *
 *功能：MD5函数
 */
public class MD5 {
    
    /**
    * 签名字符串
    * @param text 需要签名的字符串
    * @param key 私钥
    * @param input_charset 编码格式
    * @return 签名结果
    */
    public static String sign(String text,String key,String input_charset){
        text = text + key;
        
        return DigestUtils.md5Hex(getContentBytes(text, input_charset));
    }
    
    /**
    * 验证签名
    * @param text 需要签名的字符串
    * @param sign 签名结果
    * @param key 私钥
    * @param input_charset 编码格式
    * @return 验证结果
    */    
    public static boolean verify(String text, String sign, String key, String input_charset){
        text = text + key;
        
        String mysign = DigestUtils.md5Hex(getContentBytes(text, input_charset));
        
		if (mysign.equals(sign)){
			return true;
		}
		else{
			return false;
		}
    }
    
    /** 
     * 按指定编码取字节，编码为空时使用平台默认编码
     * @param content
     * @param charset
     * @return
     */
    private static byte[] getContentBytes(String content, String charset) {
        byte[] bytes;
        if (charset == null || "".equals(charset)) {
            bytes = content.getBytes();
        }
        else {
            try {
                bytes = content.getBytes(charset);
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException("MD5签名过程中出现错误,指定的编码集不对,您目前指定的编码集是:" + charset);
            } 
        }
        return bytes;
    }
    
}
