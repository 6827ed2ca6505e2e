/*
 * Holds the app's configuration strings (domains, app ids, public keys, service ids) in static
 * fields that are set once at startup and read by the request builders. The singleton instance is
 * only an access point, since all state is static and shared across the process. Getters return
 * empty strings until the matching setter runs, so configuration must be set before any request is
 * built. Domain getters choose the debug or release value by the DEBUG flag, and the app id
 * getters also check the city id stored in SharePreference.
 */
package cn.com.caldadex.wx.api;

import cn.com.caldadex.wx.util.sp.SharePreference;

public class ApiConstants {

    /**
     * Lazily created; it carries no state of its own because every field is static.
     */
    private static ApiConstants mInstance;

    private static String PACKAGE_NAME = "";
    private static String APP_VERSION = "";
    /**
     * Selects the debug values in the four API domain getters and in getAppIdBody; getAppIdHead
     * ignores it.
     */
    private static boolean DEBUG = false;    // 正式版false，测试版本true

    /**
     * Every string field starts empty, so reading one before its setter runs yields "".
     */
    private static String APP_ID = "";
    private static String PUBLIC_KEY = "";
    private static String PUBLIC_KEY_SMK = "";
    private static String PUBLIC_KEY_EFZ = "";

    private static String BUGLY_ID = "";

    private static String APP_ID_BODY_DEBUG_WUXI = "";
    private static String APP_ID_BODY_WUXI = "";
    private static String APP_ID_HEAD_WUXI = "";
    private static String APP_ID_BODY_DEBUG = "";
    private static String APP_ID_BODY = "";
    private static String APP_ID_HEAD = "";

    private static String APP_ID_BODY_TICKET_DEBUG = "";
    private static String APP_ID_BODY_TICKET = "";
    private static String APP_ID_HEAD_TICKET = "";

    private static String BASE_URL = "";
    private static String BASE_URL_DEBUG = "";

    private static String BASE_TRIP_URL = "";
    private static String BASE_TRIP_URL_DEBUG = "";

    private static String BASE_ALI_URL = "";
    private static String BASE_ALI_URL_DEBUG = "";

    private static String BASE_YSF_URL = "";
    private static String BASE_YSF_URL_DEBUG = "";

    private static String BASE_H5_URL = "";
    private static String BASE_H5_HELP_URL = "";

    private static String QINIU_IMG_DOMAIN = "";
    private static String QINIU_UPLOAD_DOMAIN = "";

    /**
     * Defaults to true until setChangeStationAbility changes it.
     */
    private static boolean canChangeStation = true;

    public static ApiConstants getInstance() {
        if (mInstance == null) {
            mInstance = new ApiConstants();
        }
        return mInstance;
    }

    public boolean isDebug() {
        return DEBUG;
    }

    public void setDebug(boolean debug) {
        DEBUG = debug;
    }

    public void setApiDomain(String apiDomain) {
        BASE_URL = apiDomain;
    }

    public void setApiDomainDebug(String apiDomainDebug) {
        BASE_URL_DEBUG = apiDomainDebug;
    }

    /**
     * For example, with DEBUG true this returns whatever setApiDomainDebug stored; with false, the
     * setApiDomain value.
     */
    public String getApiDomain() {
        return isDebug() ? BASE_URL_DEBUG : BASE_URL;
    }

    public void setTripApiDomain(String apiTripDomain) {
        BASE_TRIP_URL = apiTripDomain;
    }

    public void setTripApiDomainDebug(String apiTripDomainDebug) {
        BASE_TRIP_URL_DEBUG = apiTripDomainDebug;
    }

    public String getTripApiDomain() {
        return isDebug() ? BASE_TRIP_URL_DEBUG : BASE_TRIP_URL;
    }

    public void setALiApiDomain(String aLiApiDomain) {
        BASE_ALI_URL = aLiApiDomain;
    }

    public void setALiApiDomainDebug(String aLiApiDomainDebug) {
        BASE_ALI_URL_DEBUG = aLiApiDomainDebug;
    }

    public String getALiApiDomain() {
        return isDebug() ? BASE_ALI_URL_DEBUG : BASE_ALI_URL;
    }

    public void setYsfApiDomain(String apiYsfDomain) {
        BASE_YSF_URL = apiYsfDomain;
    }

    public void setYsfApiDomainDebug(String apiYsfDomainDebug) {
        BASE_YSF_URL_DEBUG = apiYsfDomainDebug;
    }

    public String getYsfApiDomain() {
        return isDebug() ? BASE_YSF_URL_DEBUG : BASE_YSF_URL;
    }

    public void setH5Domain(String h5Domain) {
        BASE_H5_URL = h5Domain;
    }

    /**
     * The H5 domain has no debug variant.
     */
    public String getH5Domain() {
        return BASE_H5_URL;
    }

    public void setHelpDomain(String helpDomain) {
        BASE_H5_HELP_URL = helpDomain;
    }

    /**
     * No slash is added, so the stored domain must end with one; e.g. "h/" with city id 5 gives
     * "h/helpCenter/hextechController.html?cityId=5&typeCode=fzxhj".
     */
    public String getHelpDomain() {
        return BASE_H5_HELP_URL + "helpCenter/hextechController.html?cityId=" +
                SharePreference.getInstance().getCityId() + "&typeCode=fzxhj";
    }

    public void setAppId(String appId) {
        APP_ID = appId;
    }

    public String getAppId() {
        return APP_ID;
    }

    public void setPublicKey(String publicKey) {
        PUBLIC_KEY = publicKey;
    }

    public String getPublicKey() {
        return PUBLIC_KEY;
    }

    public void setAppIdBody(String appIdBody) {
        APP_ID_BODY = appIdBody;
    }

    public void setAppIdBodyWuxi(String appIdBody) {
        APP_ID_BODY_WUXI = appIdBody;
    }

    public void setAppIdBodyTicket(String appIdBodyTicket) {
        APP_ID_BODY_TICKET = appIdBodyTicket;
    }

    public void setAppIdBodyDebug(String appIdBodyDebug) {
        APP_ID_BODY_DEBUG = appIdBodyDebug;
    }

    public void setAppIdBodyDebugWuxi(String appIdBodyDebug) {
        APP_ID_BODY_DEBUG_WUXI = appIdBodyDebug;
    }

    public void setAppIdBodyTicketDebug(String appIdBodyTicketDebug) {
        APP_ID_BODY_TICKET_DEBUG = appIdBodyTicketDebug;
    }

    /**
     * Picks one of six fields by debug flag, city id 3202 and the ticket flag; e.g. debug, city
     * 3202, true gives APP_ID_BODY_DEBUG_WUXI, and release, other city, true gives
     * APP_ID_BODY_TICKET. With the flag false the plain body id is returned for any city.
     */
    public String getAppIdBody(boolean isNumTicketService) {
        return isDebug() ?
                3202 == SharePreference.getInstance().getCityId() ?
                        isNumTicketService ? APP_ID_BODY_DEBUG_WUXI : APP_ID_BODY_DEBUG :
                        isNumTicketService ? APP_ID_BODY_TICKET_DEBUG : APP_ID_BODY_DEBUG :
                3202 == SharePreference.getInstance().getCityId() ?
                        isNumTicketService ? APP_ID_BODY_WUXI : APP_ID_BODY :
                        isNumTicketService ? APP_ID_BODY_TICKET : APP_ID_BODY;
    }

    public void setAppIdHead(String appIdHead) {
        APP_ID_HEAD = appIdHead;
    }

    public void setAppIdHeadWuxi(String appIdHead) {
        APP_ID_HEAD_WUXI = appIdHead;
    }

    public void setAppIdHeadTicket(String appIdHeadTicket) {
        APP_ID_HEAD_TICKET = appIdHeadTicket;
    }

    /**
     * Same city and flag selection as getAppIdBody but without a debug branch, so debug and
     * release builds send the same header id.
     */
    public String getAppIdHead(boolean isNumTicketService) {
        return 3202 == SharePreference.getInstance().getCityId() ?
                isNumTicketService ? APP_ID_HEAD_WUXI : APP_ID_HEAD :
                isNumTicketService ? APP_ID_HEAD_TICKET : APP_ID_HEAD;
    }

    /**
     * Stores into PUBLIC_KEY_EFZ, the field read back by getTripPublicKey.
     */
    public void setTripPublicKey(String tripPublicKey) {
        PUBLIC_KEY_EFZ = tripPublicKey;
    }

    public String getTripPublicKey() {
        return PUBLIC_KEY_EFZ;
    }

    public void setBundleId(String bundleId) {
        PACKAGE_NAME = bundleId;
    }

    public String getBundleId() {
        return PACKAGE_NAME;
    }

    public void setAppVersion(String appVersion) {
        APP_VERSION = appVersion;
    }

    public String getAppVersion() {
        return APP_VERSION;
    }

    public void setQiniuImgDomain(String qiniuImgDomain) {
        QINIU_IMG_DOMAIN = qiniuImgDomain;
    }

    public String getQiniuImgDomain() {
        return QINIU_IMG_DOMAIN;
    }

    public void setQiniuUploadDomain(String qiniuUploadDomain) {
        QINIU_UPLOAD_DOMAIN = qiniuUploadDomain;
    }

    public String getQiniuUploadDomain() {
        return QINIU_UPLOAD_DOMAIN;
    }

    public void setBuglyId(String buglyId) {
        BUGLY_ID = buglyId;
    }

    public String getBuglyId() {
        return BUGLY_ID;
    }

    public void setPublicKeySmk(String publicKeySmk) {
        PUBLIC_KEY_SMK = publicKeySmk;
    }

    public String getPublicKeySmk() {
        return PUBLIC_KEY_SMK;
    }

    /**
     * The parameter shadows the static field, so the assignment is qualified with the class name.
     */
    public void setChangeStationAbility(boolean canChangeStation) {
        ApiConstants.canChangeStation = canChangeStation;
    }

    public boolean canChangeStation() {
        return canChangeStation;
    }
}
