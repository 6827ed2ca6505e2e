/*
 * Keeps the app's per-user values (login identity, token, current station, city id, push token,
 * device number) and the show-new-badge flags of the personal modules in one named settings store.
 * init must run once before getInstance returns anything but null. It keeps the application
 * context and opens the store through ShareFactory. Every getter and setter then forwards to that
 * one ShareSettings object under a fixed key, so all callers of the singleton share the same
 * values.
 */
package cn.com.caldadex.wx.util.sp;

import android.content.Context;

import cn.com.caldadex.wx.global.Constants.CityId;

public class SharePreference {

    /**
     * Single shared instance. It stays null until init is called, so calling getInstance before
     * init returns null and any accessor call on that result throws NullPointerException.
     */
    private static SharePreference setting;

    /**
     * Name of the store opened in init. It is read only there, so changing it after init has no
     * effect on the store already open.
     */
    private static String SHARE_STORE_NAME = "bwton_xhj";

    /**
     * Keys under which each value is written and read. A setter and its getter must use the same
     * key for a value to round-trip.
     */
    private static final String USER_ID = "user_id";
    private static final String USER_NAME = "user_name";
    private static final String USER_PHONE = "user_phone";
    private static final String USER_REALNAME = "user_realname";
    private static final String TOKEN = "token";
    private static final String SEARCH_USERID = "search_user_id";
    // 当前站点id
    private static final String CURRENT_STATION_ID = "current_station_id";
    private static final String CURRENT_STATION_NO = "current_station_no";
    private static final String CURRENT_STATION_NAME = "current_station_name";

    // 我的模块入口的入口状态（ 是否显示新标签）
    private static final String MODULE_STATE_SUBSCRIBE = "subscribe_state";// 预定
    private static final String MODULE_STATE_LOST = "lost_state";
    private static final String MODULE_STATE_FOUND = "found_state";// 找车失物
    private static final String MODULE_STATE_BORROW = "borrow_state";// 借车记录
    private static final String MODULE_STATE_INVOICE = "invoice_state";// 发票
    private static final String MODULE_STATE_QRCODE = "qrcode_state"; // 二维码
    /**
     * Read by postByAliOrUnion as well as by getCityId.
     */
    private static final String CITY_ID = "city_id"; // 城市ID

    private static final String PUSH_TOKEN = "push_token";

    private static final String DEVICE_INFO_NO = "device_info_no";

    /**
     * Holds the application context rather than the caller's context, so the singleton does not
     * keep an Activity alive.
     */
    private Context context;

    private ShareSettings iSettings;

    /**
     * Private, so instances come only from init.
     */
    private SharePreference(){

    }

    public static SharePreference getInstance() {
        return setting;
    }

    /**
     * Only the first call has any effect. Later calls, even with another context, keep the
     * existing instance and store.
     */
    public static void init(Context ctx) {
        if (setting == null) {
            setting = new SharePreference();
            setting.context = ctx.getApplicationContext();
            setting.iSettings = ShareFactory.newInstance(setting.context, SHARE_STORE_NAME);
        }
    }

    public void setUserId(String userId){
        iSettings.setSetting(USER_ID, userId);
    }
    public String getUserId(){
        // Passes "" as the default, so a user id that was never set reads as an empty string. Most
        // other string getters use the one-argument overload, and ShareSettings decides what that
        // returns for a missing key.
        return iSettings.getString(USER_ID, "");
    }

    public void setUserPhone(String userPhone){
        iSettings.setSetting(USER_PHONE, userPhone);
    }
    public String getUserPhone(){
        return iSettings.getString(USER_PHONE);
    }

    public void setUserName(String userName){
        iSettings.setSetting(USER_NAME, userName);
    }
    public String getUserName(){
        return iSettings.getString(USER_NAME);
    }

    public void setUserRealname(String userRealname){
        iSettings.setSetting(USER_REALNAME, userRealname);
    }
    public String getUserRealname(){
        return iSettings.getString(USER_REALNAME);
    }

    public void setToken(String token){
        iSettings.setSetting(TOKEN, token);
    }
    public String getToken(){
        return iSettings.getString(TOKEN);
    }

    public void setSearchUserid(String searchUserid){
        iSettings.setSetting(SEARCH_USERID, searchUserid);
    }
    public String getSearchUserid(){
        return iSettings.getString(SEARCH_USERID);
    }

    public void setCurrentStationId(String stationId) {
        iSettings.setSetting(CURRENT_STATION_ID, stationId);
    }

    public String getCurrentStationId() {
        return iSettings.getString(CURRENT_STATION_ID);
    }

    public void setCurrentStationNo(String stationNo) {
        iSettings.setSetting(CURRENT_STATION_NO, stationNo);
    }

    public String getCurrentStationNo() {
        return iSettings.getString(CURRENT_STATION_NO);
    }

    public void setCurrentStationName(String stationName) {
        iSettings.setSetting(CURRENT_STATION_NAME, stationName);
    }

    public String getCurrentStationName() {
        return iSettings.getString(CURRENT_STATION_NAME);
    }

    // 预约
    public void setModuleStateSubscribeState(boolean isShow) {
        iSettings.setSetting(MODULE_STATE_SUBSCRIBE, isShow);
    }

    public boolean getModuleStateSubscribeState() {
        // Each badge flag reads false until its setter has stored true.
        return iSettings.getBoolean(MODULE_STATE_SUBSCRIBE, false);
    }

    public void setModuleStateLostState(boolean isShow) {
        iSettings.setSetting(MODULE_STATE_LOST, isShow);
    }

    public boolean getModuleStateLostState() {
        return iSettings.getBoolean(MODULE_STATE_LOST, false);
    }

    // 失物
    public void setModuleStateFoundState(boolean isShow) {
        iSettings.setSetting(MODULE_STATE_FOUND, isShow);
    }

    public boolean getModuleStateFoundState() {
        return iSettings.getBoolean(MODULE_STATE_FOUND, false);
    }

    // 借车
    public void setModuleStateBorrowState(boolean isShow) {
        iSettings.setSetting(MODULE_STATE_BORROW, isShow);
    }

    public boolean getModuleStateBorrowState() {
        return iSettings.getBoolean(MODULE_STATE_BORROW, false);
    }

    // 发票
    public void setModuleStateInvoiceState(boolean isShow) {
        iSettings.setSetting(MODULE_STATE_INVOICE, isShow);
    }

    public boolean getModuleStateInvoiceState() {
        return iSettings.getBoolean(MODULE_STATE_INVOICE, false);
    }

    // 城市ID
    public void setCityId(int cityId) {
        iSettings.setSetting(CITY_ID, cityId);
    }

    public int getCityId() {
        // A city id that was never set reads as 0.
        return iSettings.getInt(CITY_ID, 0);
    }

    // 只有城市ID为3202时采用MD5方式支付
    public boolean postByAliOrUnion(){
        // Starts false and becomes true only when the stored city id equals CityId.WX_CITY_ID. The
        // other listed cities leave it false, and so does any unlisted id.
        boolean isAliPostByMD5 = false ;
        if(getCityId() == CityId.WX_CITY_ID){
            isAliPostByMD5 = true ;
        }else if(getCityId() == CityId.FZ_CITY_ID){
        }else if(getCityId() == CityId.NC_CITY_ID){
        }else if(getCityId() == CityId.SJZ_CITY_ID){
        }else if(getCityId() == CityId.KM_CITY_ID){
        }
        return isAliPostByMD5 ;
    }
    // 二维码
    public void setModuleStateQrcode(boolean show) {
        iSettings.setSetting(MODULE_STATE_QRCODE, show);
    }

    public boolean getModuleStateQrcodeState() {
        return iSettings.getBoolean(MODULE_STATE_QRCODE, false);
    }

    public void setPushToken(String pushToken) {
        iSettings.setSetting(PUSH_TOKEN, pushToken);
    }

    public String getPushToken() {
        // Like getUserId, this falls back to an empty string when no push token has been stored.
        return iSettings.getString(PUSH_TOKEN, "");
    }

    public void setDeviceInfoNo(String deviceInfoNo) {
        iSettings.setSetting(DEVICE_INFO_NO, deviceInfoNo);
    }

    public String getDeviceInfoNo() {
        return iSettings.getString(DEVICE_INFO_NO);
    }
}
