package cn.com.caldadex.wx.http;

import cn.com.caldadex.wx.api.ApiConstants;
import cn.com.caldadex.wx.util.TimeUtils;
import cn.com.caldadex.wx.util.sp.SharePreference;

/**
 * Values of the common request headers (see HttpReqUtil.genReqHeaderMap).
 */
public class CommHeaderInfo {

    /**
     * App type of this staff app; login sends the same value as app_type.
     */
    private static final String APP_TYPE = "02";

    private String appId;
    private String token;
    private String random;
    private String sequence;
    private String version;
    private String signature;
    private int city_id;
    private String bundleId;
    private String appType;

    /**
     * Header values of a new request: the configured app id, version and bundle id, the stored
     * token and city, and a fresh sequence number. random and signature are left for the caller.
     */
    public static CommHeaderInfo create() {
        CommHeaderInfo info = new CommHeaderInfo();
        info.appId = ApiConstants.getInstance().getAppId();
        info.token = SharePreference.getInstance().getToken();
        info.sequence = TimeUtils.getTimeStemp()[0];
        info.version = ApiConstants.getInstance().getAppVersion();
        info.city_id = SharePreference.getInstance().getCityId();
        info.bundleId = ApiConstants.getInstance().getBundleId();
        info.appType = APP_TYPE;
        return info;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getToken() {
        return token;
    }

    public String getRandom() {
        return random;
    }

    public void setRandom(String random) {
        this.random = random;
    }

    public String getSequence() {
        return sequence;
    }

    public String getVersion() {
        return version;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getCity_id() {
        return city_id;
    }

    public String getBundleId() {
        return bundleId;
    }

    public String getAppType() {
        return appType;
    }
}
