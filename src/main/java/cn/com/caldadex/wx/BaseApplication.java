package cn.com.caldadex.wx;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.igexin.sdk.PushManager;
import com.sunmi.pay.usdk.aidl.emv.EMVOpt;
import com.sunmi.pay.usdk.aidl.pinpad.PinPadOpt;
import com.sunmi.pay.usdk.aidl.readcard.ReadCardOpt;
import com.sunmi.pay.usdk.aidl.security.SecurityOpt;
import com.sunmi.pay.usdk.aidl.system.BasicOpt;

import org.litepal.LitePal;

import java.util.Map;

import cn.com.caldadex.wx.api.ApiConstants;
import cn.com.caldadex.wx.service.GeTuiService;
import cn.com.caldadex.wx.ui.base.BwtModuleManager;
import cn.com.caldadex.wx.util.sp.SharePreference;

/**
 * The application: loads the settings of assets/bwtconfig.json into ApiConstants and starts the
 * libraries before the first screen opens.
 */
public class BaseApplication extends Application {

    /**
     * The pay service's operations, set once the card reader's service has connected.
     */
    public static PinPadOpt mPinPadOpt;
    public static BasicOpt mBasicOpt;
    public static ReadCardOpt mReadCardOpt;
    public static EMVOpt mEMVOpt;
    public static SecurityOpt mSecurityOpt;

    private static BaseApplication mInstance;

    private String mUserId;
    private String mToken;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        SharePreference.init(this);
        BwtModuleManager.getInstance().initModules(this);
        initApiConstants(BwtModuleManager.getInstance().getConfig());
        Fresco.initialize(this);
        LitePal.initialize(this);
        // The push service stores its client id as the push token that login sends.
        PushManager.getInstance().initialize(this);
        PushManager.getInstance().registerPushIntentService(this, GeTuiService.class);
        // A stored login (the login page then skips to the main page) keeps its user and token.
        setUserInfo(SharePreference.getInstance().getUserId(), SharePreference.getInstance().getToken());
    }

    private void initApiConstants(Map<String, String> config) {
        ApiConstants constants = ApiConstants.getInstance();
        constants.setDebug(Boolean.parseBoolean(config.get("debug")));
        constants.setApiDomain(config.get("apiDomain"));
        constants.setApiDomainDebug(config.get("apiDomainDebug"));
        constants.setTripApiDomain(config.get("tripApiDomain"));
        constants.setTripApiDomainDebug(config.get("tripApiDomainDebug"));
        constants.setALiApiDomain(config.get("aliApiDomain"));
        constants.setALiApiDomainDebug(config.get("aliApiDomainDebug"));
        constants.setYsfApiDomain(config.get("ysfApiDomain"));
        constants.setYsfApiDomainDebug(config.get("ysfApiDomainDebug"));
        constants.setH5Domain(config.get("h5Domain"));
        constants.setHelpDomain(config.get("helpDomain"));
        constants.setQiniuImgDomain(config.get("qiniuImgDomain"));
        constants.setQiniuUploadDomain(config.get("qiniuUploadDomain"));
        constants.setAppId(config.get("appId"));
        constants.setPublicKey(config.get("publicKey"));
        constants.setTripPublicKey(config.get("tripPublicKey"));
        constants.setPublicKeySmk(config.get("smkPublicKey"));
        constants.setAppIdBody(config.get("appIdBody"));
        constants.setAppIdBodyDebug(config.get("appIdBodyDebug"));
        constants.setAppIdBodyTicket(config.get("appIdBodyTicket"));
        constants.setAppIdBodyTicketDebug(config.get("appIdBodyTicketDebug"));
        constants.setAppIdBodyWuxi(config.get("appIdBodyWuxi"));
        constants.setAppIdBodyDebugWuxi(config.get("appIdBodyDebugWuxi"));
        constants.setAppIdHead(config.get("appIdHead"));
        constants.setAppIdHeadTicket(config.get("appIdHeadTicket"));
        constants.setAppIdHeadWuxi(config.get("appIdHeadWuxi"));
        constants.setBundleId(config.get("bundleId"));
        constants.setAppVersion(config.get("appVersion"));
        constants.setBuglyId(config.get("buglyId"));
        constants.setChangeStationAbility(Boolean.parseBoolean(config.get("changeStation")));
    }

    /**
     * Key set-up of the pay service, run once it has connected. The app only reads the card's
     * number, tracks and chip data (checkBankCard, readKernelData): no PIN is entered and nothing
     * is MACed or encrypted on the terminal, so no key is needed and none is loaded into
     * mSecurityOpt or mPinPadOpt.
     */
    public static void initSecretKey() {
    }

    public static BaseApplication getInstance() {
        return mInstance;
    }

    public static Context getContext() {
        return mInstance.getApplicationContext();
    }

    public void setUserInfo(String userId, String token) {
        mUserId = userId;
        mToken = token;
    }

    public String getLoginUserId() {
        return mUserId;
    }

    public String getToken() {
        return mToken;
    }
}
