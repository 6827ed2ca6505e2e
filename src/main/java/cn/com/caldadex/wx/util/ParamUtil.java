/*
 * Builds the common request parameters: a serial number and a timestamp, plus an optional sign.
 */
package cn.com.caldadex.wx.util;

import cn.com.caldadex.wx.util.trademd5.AlipaySubmit;

import java.util.HashMap;
import java.util.Map;

/**
 * 公共参数工具类
 */
public class ParamUtil {

    /**
     * Throwing here also stops creation through reflection.
     */
    private ParamUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 获取系统基本参数
     * @param isNeedSign 是否需要sign
     */
    public static Map<String, String> getPublicParams(boolean isNeedSign) {
        Map<String, String> map = new HashMap<>();

        String[] serialAndTime = TimeUtils.getTimeStemp();
        map.put("serialNo", serialAndTime[0]);
        map.put("timestamp", serialAndTime[1]);

        if(isNeedSign){
            // Signed over serialNo and timestamp only, before the sign itself is added.
            map.put("sign", AlipaySubmit.getSign(map));
        }
        return map;
    }
}
