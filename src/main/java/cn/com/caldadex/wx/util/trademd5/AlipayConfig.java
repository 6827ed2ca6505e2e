package cn.com.caldadex.wx.util.trademd5;

/* 类说明：这里设置商户的基本信息
 */

public class AlipayConfig {
    // 合作伙伴id （必须填写）
    public static String partner = "YOUR_PARTNER_ID";

    // 商家的私钥（必须填写）
    public static String key = "YOUR_MD5_KEY";

    //服务器异步通知页面路径
    public static String notify_url = "http://商户网址/create_forex_trade-JAVA-UTF-8/notify_url.jsp";

    //商户在界面中的点“返回”按钮后，跳转回的到商户介面地址
    //注意：这个return_url地址路径必须为该“返回”按钮所点界面中的前一个界面的路径
    public static String return_url = "http://www.alipay.com";
    //编码
    public static String input_charset = "utf-8";
    //签名方式 不需修改
    public static String sign_type = "MD5";
    
    //调用的接口名，无需修改
    public static String service = "create_forex_trade_wap";
    
    // 日志记录目录
    public static String log_path = "C:\\";

}
