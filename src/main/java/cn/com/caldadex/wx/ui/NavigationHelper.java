/*
 * Turns each screen request into an explicit Intent and starts the matching activity. Public entry
 * points fill a Bundle or put extras directly, then pass it through one of four private launchers.
 * The launchers differ in whether they add FLAG_ACTIVITY_NEW_TASK or start the activity for a
 * result. Web content is not given its own activity: every H5 page goes through toH5Page to
 * BaseH5Activity with a title and a URL built from ApiConstants. Extras are matched to the target
 * activities by key name only, so a renamed key breaks the receiving screen without any compile
 * error.
 */
package cn.com.caldadex.wx.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.api.ApiConstants;
import cn.com.caldadex.wx.entity.api.UserInfo;
import cn.com.caldadex.wx.entity.api.triplist.EFzTripListResponse;
import cn.com.caldadex.wx.entity.api.triplist.FzTripListResponse;
import cn.com.caldadex.wx.global.Constants.UserTypes;
import cn.com.caldadex.wx.ui.applist.AppListActivity;
import cn.com.caldadex.wx.ui.appointment.AppointmentListActivity;
import cn.com.caldadex.wx.ui.found.FoundListActivity;
import cn.com.caldadex.wx.ui.h5.BaseH5Activity;
import cn.com.caldadex.wx.ui.lost.LostListActivity;
import cn.com.caldadex.wx.ui.lost.claim.ClaimActivity;
import cn.com.caldadex.wx.ui.lost.fzpublish.LostPublishActivity;
import cn.com.caldadex.wx.ui.lost.fztransfer.TransferListActivity;
import cn.com.caldadex.wx.ui.lost.publish.PhotoPagerActivity;
import cn.com.caldadex.wx.ui.lost.publish.PhotoPagerInfo;
import cn.com.caldadex.wx.ui.main.MainActivity;
import cn.com.caldadex.wx.ui.qrcode.QrCodeJourneyActivity;
import cn.com.caldadex.wx.ui.qrsetting.QrCodeSettingActivity;
import cn.com.caldadex.wx.ui.ridedetail.EFzRideDetailActivity;
import cn.com.caldadex.wx.ui.ridedetail.FzRideDetailActivity;
import cn.com.caldadex.wx.ui.riderecord.FzRideRecordActivity;
import cn.com.caldadex.wx.ui.stationlist.StationListActivity;
import cn.com.caldadex.wx.ui.umbrella.UmbrellaListActivity;
import cn.com.caldadex.wx.ui.umbrella.borrow.BorrowActivity;
import cn.com.caldadex.wx.ui.unionpay.UnionPayJourneyActivity;
import cn.com.caldadex.wx.ui.user.UserSearchActivity;

import com.sunmi.pay.usdk.aidl.bean.CardInfo;
import com.zxing.activity.CaptureActivity;

public class NavigationHelper {

    /**
     * Shared key names for the extras the target activities read back. Other keys such as
     * "userType", "url", "canBack" and "index" appear only as string literals in the methods
     * below.
     */
    public static final String EXTRA_KEY_KEYWORD = "keyword";
    public static final String EXTRA_KEY_TITLE = "title";
    public static final String EXTRA_KEY_ID = "id";
    public static final String EXTRA_KEY_USER_ID = "user_id";
    public static final String EXTRA_KEY_APP_ID = "app_id";


    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity Context, such as the application context, start
     * an activity.
     */
    private static void toActivity(Context context, Class activity) {
        Intent intent = new Intent(context, activity);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Needs an Activity because the result is delivered to its onActivityResult with requestCode.
     * NEW_TASK is left off because starting a new task makes Android return a cancelled result at
     * once.
     */
    private static void toActivity(Activity context, Class activity, int requestCode) {
        Intent intent = new Intent(context, activity);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as toActivity, but the bundle's entries are copied into the intent extras first.
     */
    private static void toActivityWithBundle(Context context, Class activity, Bundle bundle) {
        Intent intent = new Intent(context, activity);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * For-result form of toActivityWithBundle, again without NEW_TASK so the result reaches the
     * caller.
     */
    private static void toActivityWithBundle(Activity context, Class activity, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, activity);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, requestCode);
    }

    public static void toMainPage(Context context) {
        toActivity(context, MainActivity.class);
    }

    public static void toUserSearchPage(Context context) {
        toActivity(context, UserSearchActivity.class);
    }

    /**
     * Sends the id under EXTRA_KEY_USER_ID; toYiXingUserSearchPage opens the same activity but
     * sends its id under EXTRA_KEY_APP_ID. Both also send the title and an int "userType".
     */
    public static void toUserSearchPage(Context context, String userId, int userType, String title) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_KEY_USER_ID, userId);
        bundle.putString(EXTRA_KEY_TITLE, title);
        bundle.putInt("userType", userType);
        toActivityWithBundle(context, UserSearchActivity.class, bundle);
    }

    public static void toYiXingUserSearchPage(Context context, String appid, int userType, String title) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_KEY_APP_ID, appid);
        bundle.putString(EXTRA_KEY_TITLE, title);
        bundle.putInt("userType", userType);
        toActivityWithBundle(context, UserSearchActivity.class, bundle);
    }

    /**
     * The flag travels as the boolean extra "canBack".
     */
    public static void toSelectStation(Context context, boolean canBack) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("canBack", canBack);
        toActivityWithBundle(context, StationListActivity.class, bundle);
    }

    public static void toHistoryStationPage(Context context) {
        toActivity(context, HistoryStationActivityEx.class);
    }

    public static void toLoginPage(Context context) {
        toActivity(context, LoginActivity.class);
    }

    /**
     * Sets only FLAG_ACTIVITY_NEW_TASK, which is the same flag toActivity adds.
     */
    public static void toLoginPageWithSingleTask(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void toResetPwdPage(Context context) {
        toActivity(context, ResetPwdActivity.class);
    }

    public static void toHelpCenterPage(Context context) {
        // The title comes from a string resource, and the URL is the help domain used exactly as
        // ApiConstants returns it.
        toH5Page(context, context.getResources().getString(R.string.h5_help_center), ApiConstants.getInstance().getHelpDomain());
    }

    public static void toVersionPage(Context context) {
        toActivity(context, VersionActivity.class);
    }

    /**
     * The scan result comes back to the caller's onActivityResult under requestCode.
     */
    public static void toQRCodeScanPage(Activity context, int requestCode) {
        toActivity(context, CaptureActivity.class, requestCode);
    }

    public static void toAppointmentListPage(Context context, String keyword) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_KEY_KEYWORD, keyword);
        toActivityWithBundle(context, AppointmentListActivity.class, bundle);
    }

    /**
     * Shared by every web page in this class: the title goes under EXTRA_KEY_TITLE and the address
     * under "url".
     */
    public static void toH5Page(Context context, String title, String url) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_KEY_TITLE, title);
        bundle.putString("url", url);
        toActivityWithBundle(context, BaseH5Activity.class, bundle);
    }

    public static void toLostManagerPage(Context context) {
        toActivity(context, LostListActivity.class);
    }

    /**
     * The id is stored under EXTRA_KEY_KEYWORD, not EXTRA_KEY_ID, so TransferListActivity has to
     * read it as the keyword.
     */
    public static void toTransferPage(Context context, String id) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_KEY_KEYWORD, id);
        toActivityWithBundle(context, TransferListActivity.class, bundle);
    }

    public static void toLostPublishPage(Context context) {
        toActivity(context, LostPublishActivity.class);
    }

    /**
     * The start position goes under "index" and the parcelable pager data under "pager_info".
     */
    public static void toPhotoPage(Context context, PhotoPagerInfo photoPagerInfo, int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", position);
        bundle.putParcelable("pager_info", photoPagerInfo);
        toActivityWithBundle(context, PhotoPagerActivity.class, bundle);
    }

    public static void toClaimPage(Context context, String id) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_KEY_ID, id);
        toActivityWithBundle(context, ClaimActivity.class, bundle);
    }

    public static void toFoundListPage(Context context) {
        toActivity(context, FoundListActivity.class);
    }

    public static void toUmbrellaBorrowPage(Context context, String userId) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_KEY_USER_ID, userId);
        toActivityWithBundle(context, BorrowActivity.class, bundle);
    }

    public static void toUmbrellaListPage(Context context) {
        toActivity(context, UmbrellaListActivity.class);
    }

    /**
     * QrCodeSettingActivity is started for a result, so the caller gets requestCode back in
     * onActivityResult.
     */
    public static void toQrCodePermissionPage(Activity context, String userId, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_KEY_USER_ID, userId);
        toActivityWithBundle(context, QrCodeSettingActivity.class, bundle, requestCode);
    }

    public static void toLostDetailPage(Context context, long id) {
        // The domain is joined with no separator, so id 42 gives the H5 domain followed directly
        // by "lostDetail?detailId=42".
        toH5Page(context, context.getResources().getString(R.string.h5_lost_manage), ApiConstants.getInstance().getH5Domain() + "lostDetail?detailId=" + id);
    }

    public static void toAppointmentDetailPage(Context context, long id) {
        toH5Page(context, context.getResources().getString(R.string.h5_subscribe_apply), ApiConstants.getInstance().getH5Domain() + "serviceDetail?detailId=" + id);

    }

    public static void toFoundDetailPage(Context context, long id) {
        toH5Page(context, context.getResources().getString(R.string.h5_lookfor_apply), ApiConstants.getInstance().getH5Domain() + "lostArticleDetail?detailId=" + id);

    }

    /**
     * Builds two query parameters: id 7 with station "S1" gives
     * "lendDetail?detailId=7&stationId=S1" after the domain. stationId is appended as-is.
     */
    public static void toUmbrellaDetailPage(Context context, long id, String stationId) {
        toH5Page(context, context.getResources().getString(R.string.h5_lend_detail), ApiConstants.getInstance().getH5Domain() + "lendDetail?detailId=" + id + "&stationId=" + stationId);
    }

    /**
     * Delegates with an empty appid.
     */
    public static void toRideRecordPage(Context context, UserInfo userInfo, int userType) {
        toRideRecordPage(context, userInfo, userType, "");
    }

    /**
     * For YSF_USER nothing is started. For other types: EFZ, SMK and TICKET open
     * QrCodeJourneyActivity and repeat their type as the "userType" extra. MSX opens
     * FzRideRecordActivity with no type extra. Any other type opens QrCodeJourneyActivity with no
     * type extra.
     */
    public static void toRideRecordPage(Context context, UserInfo userInfo, int userType, String appid) {
        // user type 1 has no ride record page
        if (userType != UserTypes.YSF_USER) {
            Intent intent = new Intent();
            if (userType == UserTypes.EFZ_USER) {
                intent.setClass(context, QrCodeJourneyActivity.class);
                intent.putExtra("userType",UserTypes.EFZ_USER);
            } else if (userType == UserTypes.MSX_USER) {
                intent.setClass(context, FzRideRecordActivity.class);
            }else if (userType == UserTypes.SMK_USER) {
                intent.setClass(context, QrCodeJourneyActivity.class);
                intent.putExtra("userType",UserTypes.SMK_USER);
            }else if (userType == UserTypes.TICKET_USER) {
                intent.setClass(context, QrCodeJourneyActivity.class);
                intent.putExtra("userType",UserTypes.TICKET_USER);
            }
            else {
                intent.setClass(context, QrCodeJourneyActivity.class);
            }
            // Every branch that starts an activity sends the user under "user" and the appid under
            // "appid".
            intent.putExtra("user", userInfo);
            intent.putExtra("appid", appid);
            context.startActivity(intent);
        }
    }
    /**
     * Passes the card data under "cardInfo" and the APDU string under "icData" to
     * UnionPayJourneyActivity, without any user type check.
     */
    public static void toYSFRideRecordPage(Context context, CardInfo cardInfo, String apdu) {

        Intent intent = new Intent();

        intent.setClass(context, UnionPayJourneyActivity.class);
        intent.putExtra("cardInfo", cardInfo);
        intent.putExtra("icData", apdu);
        context.startActivity(intent);

    }
    /**
     * Unlike toActivity, this adds no NEW_TASK flag, so the detail page opens in the caller's
     * task.
     */
    public static void toFzRideDetailPage(Context context, FzTripListResponse.ResultBean.TripsBean.RowsBean record) {
        Intent intent = new Intent(context, FzRideDetailActivity.class);
        intent.putExtra("record", record);
        context.startActivity(intent);
    }

    /**
     * Besides the record, sends the three identity strings as separate extras named "username",
     * "idno" and "mobilephone".
     */
    public static void toEFzRideDetailPage(Context context, EFzTripListResponse.ResultBean.RowsBean record, String username, String idno, String mobilephone) {
        Intent intent = new Intent(context, EFzRideDetailActivity.class);
        intent.putExtra("record", record);
        intent.putExtra("username", username);
        intent.putExtra("idno", idno);
        intent.putExtra("mobilephone", mobilephone);
        context.startActivity(intent);
    }
    /**
     * Starts AppListActivity with no extras and no NEW_TASK flag.
     */
    public static void toAppListPage(Context context) {
        Intent intent = new Intent(context, AppListActivity.class);
        context.startActivity(intent);
    }


}
