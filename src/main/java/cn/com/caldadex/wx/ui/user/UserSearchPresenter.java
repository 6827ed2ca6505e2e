/*
 * Looks up a user account for a view and, for one user type, reads a bank card through a
 * card-reader pay service. Each text search picks a backend request, sorts the input by length
 * into phone, ID or user-id fields, and on the main thread shows the first match or an empty
 * state. Every search first unsubscribes the previous one through cancelReq. The card path starts
 * with connNFCPayService, whose callback stores the reader handle. startNFCReadcard then starts a
 * read whose binder callback posts to mHandler, which reads kernel tag data and passes the card to
 * the view. attachView must come before the UI and search calls, and detachView tears down
 * requests, view, context and any pending card check.
 */
package cn.com.caldadex.wx.ui.user;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.util.Log;

import cn.com.caldadex.wx.BaseApplication;
import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.api.AliRequestApi;
import cn.com.caldadex.wx.api.FzRequestApi;
import cn.com.caldadex.wx.api.UserApi;
import cn.com.caldadex.wx.entity.api.SearchFzUserResponse;
import cn.com.caldadex.wx.entity.api.SearchUserResponse;
import cn.com.caldadex.wx.entity.api.SerchFzUserResultBean;
import cn.com.caldadex.wx.entity.api.UserInfo;
import cn.com.caldadex.wx.global.Constants.CityId;
import cn.com.caldadex.wx.global.Constants.UserTypes;
import cn.com.caldadex.wx.nfc.SunmiPayKernel;
import cn.com.caldadex.wx.util.AppUtils;
import cn.com.caldadex.wx.util.ToastUtils;
import cn.com.caldadex.wx.util.sp.SharePreference;

import com.hellosliu.easyrecyclerview.utils.StringUtils;
import com.sunmi.pay.usdk.aidl.AidlConstants;
import com.sunmi.pay.usdk.aidl.bean.CardInfo;
import com.sunmi.pay.usdk.aidl.bean.TransData;
import com.sunmi.pay.usdk.aidl.emv.EMVOpt;
import com.sunmi.pay.usdk.aidl.readcard.ReadCardCallback;
import com.sunmi.pay.usdk.aidl.readcard.ReadCardOpt;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class UserSearchPresenter implements UserContract.Presenter {

    private final String TAG = "UserSearchPresenter";
    /**
     * Null before attachView and after detachView; the error callbacks and the card handler test
     * it before use.
     */
    private UserContract.View mUserView;

    /**
     * The plain user search keeps its own subscription, while the three partner searches share
     * mSearchPartnerUserSub.
     */
    private Subscription mSearchUserSub;
    private Subscription mSearchPartnerUserSub;
    /**
     * Sent as the last argument of the partner searches; it stays null until setAppId is called.
     */
    private String mAppid;

    private SunmiPayKernel mSunmiPayKernel;
    /**
     * Stays null until the service-connected callback assigns it, and startNFCReadcard does
     * nothing while it is null.
     */
    private ReadCardOpt readCardOpt;
    private EMVOpt mEMVOpt;

    private Context mContext;
    /**
     * Set only by connNFCPayService; it stops cancelCheckCard from touching readCardOpt in
     * presenters that never connected the service.
     */
    private boolean mIsNFCReadCard = false;
    /**
     * Passed as the timeout to checkBankCard, and the toast in startNFCReadcard presents it as
     * seconds, so 300 means up to five minutes.
     */
    private int mNFCScanTime = 300;
    private boolean mIsCancelCheckNFC = true;

    /**
     * The context supplies string resources and is passed to connectPayService; detachView clears
     * it.
     */
    public UserSearchPresenter(Context context) {
        mContext = context;
    }

    /**
     * On connect it publishes the kernel's handles into BaseApplication statics, initialises keys,
     * and only then keeps the read-card handle. If any earlier step throws, the exception is
     * printed, readCardOpt stays null and card reads stay off.
     */
    private SunmiPayKernel.ConnectCallback mConnCallback = new SunmiPayKernel.ConnectCallback() {

        @Override
        public void onServiceConnected() {
            Log.e("wl", "连接成功");
            try {
                BaseApplication.mPinPadOpt = mSunmiPayKernel.mPinPadOpt;
                BaseApplication.mBasicOpt = mSunmiPayKernel.mBasicOpt;
                BaseApplication.mReadCardOpt = mSunmiPayKernel.mReadCardOpt;
                BaseApplication.mEMVOpt = mSunmiPayKernel.mEMVOpt;
                BaseApplication.mSecurityOpt = mSunmiPayKernel.mSecurityOpt;
                BaseApplication.initSecretKey();
                ToastUtils.showMessage("NFC初始化成功");
                readCardOpt = BaseApplication.mReadCardOpt;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected() {
            // A disconnect reaches the view only while one is attached.
            if (mUserView != null)
                mUserView.showServiceDisconnect();
        }

        @Override
        public void illegal() {
            Log.e("wl", "非法调用");
        }
    };

    @Override
    public void attachView(@NonNull UserContract.View view) {
        this.mUserView = view;
    }

    @Override
    public void detachView() {
        // Requests are disposed before the view is dropped so their callbacks stop. The card check
        // is cancelled last because it needs only readCardOpt, not the view or context.
        cancelReq();
        mContext = null;
        mUserView = null;
        cancelCheckCard();
    }

    @Override
    public void cancelCheckCard() {
        // The flag goes false after a cancel and startNFCReadcard sets it back to true, so each
        // read is cancelled at most once. The NFC flag limits it to presenters that started the
        // pay service.
        if (mIsNFCReadCard && mIsCancelCheckNFC) {
            mIsCancelCheckNFC = false;
            try {
                readCardOpt.cancelCheckCard();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initUiStyle(int userType, String title) {
        // A null or empty title falls back to a resource string; mUserView is dereferenced, so
        // attachView must have run.
        mUserView.setTitle(StringUtils.isEmpty(title) ? mContext.getResources().getString(R.string.user_query_efz) : title);
        if (userType == UserTypes.EFZ_USER) {
            mUserView.setSearchEditTextHint(mContext.getResources().getString(R.string.user_query_et_hint));
            // When the stored city id equals DL_CITY_ID, the generic hint set just above is
            // overwritten by a city-specific one.
            if (SharePreference.getInstance().getCityId() == CityId.DL_CITY_ID) {
                mUserView.setSearchEditTextHint(mContext.getResources().getString(R.string.user_query_hint_dl));
            }
        } else if (userType == UserTypes.MSX_USER) {
            mUserView.setSearchEditTextHint(mContext.getResources().getString(R.string.user_query_et_hint));
            if (SharePreference.getInstance().getCityId() == CityId.DL_CITY_ID) {
                mUserView.setSearchEditTextHint(mContext.getResources().getString(R.string.user_query_hint_dl));
            }
        } else if (userType == UserTypes.YSF_USER) {
            // This is the only branch here that connects the pay service, so for other types
            // mIsNFCReadCard stays false unless connNFCPayService is called directly. The text
            // field is also made non-focusable.
            mUserView.setSearchEditTextHint(mContext.getResources().getString(R.string.user_query_et_hint_ysf));
            mUserView.setTitleRightBtnText("NFC");
            connNFCPayService();
            mUserView.setSearchEditTextFocusable(false);
        } else if (userType == UserTypes.SMK_USER) {
            // SMK, ELSE and TICKET users share the generic hint and the SMK style. Any other
            // userType gets only the title.
            mUserView.setSearchEditTextHint(mContext.getResources().getString(R.string.user_query_et_hint));
            mUserView.showSMKUiStyle();
        } else if (userType == UserTypes.ELSE_USER) {
            mUserView.setSearchEditTextHint(mContext.getResources().getString(R.string.user_query_et_hint));
            mUserView.showSMKUiStyle();
        } else if (userType == UserTypes.TICKET_USER) {
            mUserView.setSearchEditTextHint(mContext.getResources().getString(R.string.user_query_et_hint));
            mUserView.showSMKUiStyle();
        }
    }


    @Override
    public void setAppId(String appId) {
        mAppid = appId;
    }

    /**
     * Only live subscriptions are unsubscribed and nulled; this runs at the start of every search
     * and in detachView.
     */
    private void cancelReq() {
        if (mSearchUserSub != null && !mSearchUserSub.isUnsubscribed()) {
            mSearchUserSub.unsubscribe();
            mSearchUserSub = null;
        }

        if (mSearchPartnerUserSub != null && !mSearchPartnerUserSub.isUnsubscribed()) {
            mSearchPartnerUserSub.unsubscribe();
            mSearchPartnerUserSub = null;
        }
    }

    @Override
    public void searchUser(String accountNo, boolean isUserId) {
        cancelReq();
        String mobilePhone = null;
        String idNo = null;
        String userId = null;
        String userName = null;
        if (isUserId) {
            userId = accountNo;
        } else {
            // Exactly 11 characters are sent as a mobile number and any other length as an ID
            // number. Unused fields stay null here, while the other searches send "". A null
            // `accountNo` throws.
            if (accountNo.length() == 11) {
                mobilePhone = accountNo;
            } else {
                idNo = accountNo;
            }
        }

        mSearchUserSub = UserApi.getInstance().searchUser(mobilePhone, idNo, userId, userName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SearchUserResponse>() {
                    @Override
                    public void call(SearchUserResponse searchUserResponse) {
                        // On success the list comes from getResult(); only index 0 is shown, so
                        // with three users only the first appears. A null list, an empty list or
                        // an unsuccessful response all show the empty view.
                        if (searchUserResponse.isSuccessfull()) {
                            List<UserInfo> userList = searchUserResponse.getResult().getUsers();
                            if (userList != null && userList.size() > 0) {
                                mUserView.showUserInfo(userList.get(0));
                            } else {
                                mUserView.showEmptyView();
                            }
                        } else {
                            mUserView.showEmptyView();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        if (mUserView != null) {
                            mUserView.showEmptyView();
                        }
                    }
                });
    }

    @Override
    public void searchFzUser(String accountNo) {
        cancelReq();

        String mobilePhone = "";
        String idNo = "";
        String userId = "";
        if (accountNo.length() == 11) {
            mobilePhone = accountNo;
        } else if (accountNo.length() == 18) {
            idNo = accountNo;
        } else {
            userId = accountNo;
        }
        // The flag lives on the shared FzRequestApi singleton and searchEFzUser sets it false, so
        // it reflects whichever of the two ran last.
        FzRequestApi.getInstance().setIsTicketService(true);
        mSearchPartnerUserSub = FzRequestApi.getInstance().searchUser(mobilePhone, idNo, userId, mAppid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SearchFzUserResponse>() {
                    @Override
                    public void call(SearchFzUserResponse searchUserResponse) {
                        if (searchUserResponse.isSuccessfull()) {
                            // The partner fields user_id, mobile_phone, name and idcard_no are
                            // copied into a UserInfo, so the view gets the same type as from
                            // searchUser.
                            SerchFzUserResultBean fzUserInfo = searchUserResponse.getResult();
                            if (fzUserInfo != null) {
                                UserInfo userInfo = new UserInfo();
                                userInfo.setUserId(fzUserInfo.getUser_id());
                                userInfo.setMobilePhone(fzUserInfo.getMobile_phone());
                                userInfo.setUserName(fzUserInfo.getName());
                                userInfo.setIdNo(fzUserInfo.getIdcard_no());
                                mUserView.showUserInfo(userInfo);
                            } else {
                                mUserView.showEmptyView();
                            }
                        } else {
                            mUserView.showEmptyView();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        if (mUserView != null) {
                            mUserView.showEmptyView();
                        }
                    }
                });
    }

    @Override
    public void searchEFzUser(String accountNo) {
        cancelReq();

        String mobilePhone = "";
        String idNo = "";
        String userId = "";
        if (accountNo.length() == 11) {
            mobilePhone = accountNo;
        } else if (accountNo.length() == 18) {
            idNo = accountNo;
        } else {
            userId = accountNo;
        }
        FzRequestApi.getInstance().setIsTicketService(false);
        mSearchPartnerUserSub = FzRequestApi.getInstance().searchUser(mobilePhone, idNo, userId, mAppid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SearchFzUserResponse>() {
                    @Override
                    public void call(SearchFzUserResponse searchUserResponse) {
                        if (searchUserResponse.isSuccessfull()) {
                            SerchFzUserResultBean fzUserInfo = searchUserResponse.getResult();
                            if (fzUserInfo != null) {
                                UserInfo userInfo = new UserInfo();
                                userInfo.setUserId(fzUserInfo.getUser_id());
                                userInfo.setMobilePhone(fzUserInfo.getMobile_phone());
                                userInfo.setUserName(fzUserInfo.getName());
                                userInfo.setIdNo(fzUserInfo.getIdcard_no());
                                mUserView.showUserInfo(userInfo);
                            } else {
                                mUserView.showEmptyView();
                            }
                        } else {
                            mUserView.showEmptyView();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        if (mUserView != null) {
                            mUserView.showEmptyView();
                        }
                    }
                });
    }

    @Override
    public void searchWXSMKUser(String smkNo) {
        cancelReq();

        String mobilePhone = "";
        String idNo = "";
        String userId = "";
        if (smkNo.length() == 11) {
            mobilePhone = smkNo;
        } else if (smkNo.length() == 18) {
            idNo = smkNo;
        } else {
            userId = smkNo;
        }
        mSearchPartnerUserSub = AliRequestApi.getInstance().searchUser(mobilePhone, idNo, userId, mAppid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SearchFzUserResponse>() {
                    @Override
                    public void call(SearchFzUserResponse searchUserResponse) {
                        if (searchUserResponse.isSuccessfull()) {
                            SerchFzUserResultBean fzUserInfo = searchUserResponse.getResult();
                            if (fzUserInfo != null) {
                                UserInfo userInfo = new UserInfo();
                                userInfo.setUserId(fzUserInfo.getUser_id());
                                userInfo.setMobilePhone(fzUserInfo.getMobile_phone());
                                userInfo.setUserName(fzUserInfo.getName());
                                userInfo.setIdNo(fzUserInfo.getIdcard_no());
                                mUserView.showUserInfo(userInfo);
                            } else {
                                mUserView.showEmptyView();
                            }
                        } else {
                            mUserView.showEmptyView();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        if (mUserView != null) {
                            mUserView.showEmptyView();
                        }
                    }
                });
    }

    @Override
    public void connNFCPayService() {
        // The flag is set before connecting, while readCardOpt arrives only later in
        // mConnCallback; until then startNFCReadcard is a no-op.
        mIsNFCReadCard = true;
        mSunmiPayKernel = SunmiPayKernel.getInstance();
        mSunmiPayKernel.connectPayService(mConnCallback, mContext);
    }

    @Override
    public void startNFCReadcard() {
        if (readCardOpt != null) {
            ToastUtils.showMessage("请在" + mNFCScanTime + "秒内进行识别操作");
            // Both must precede checkBankCard: the transaction data is sent to the reader, and
            // initCardType fills the cardType field read as its argument.
            initTransData();
            initCardType();
            // This read is still to be cancelled, whether or not an earlier one was.
            mIsCancelCheckNFC = true;
            try {
                Log.e(TAG, "通信时长：" + mNFCScanTime);
                readCardOpt.checkBankCard(cardType, readCardCallback, mNFCScanTime);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a fixed TransData with amount "1" and transType "00" and hands it to the reader. A
     * RemoteException is only printed, and startNFCReadcard still goes on to checkBankCard.
     */
    private void initTransData() {
        try {
            TransData transData = new TransData();
            transData.amount = "1";
            transData.transType = "00";
            if (readCardOpt == null) {
                ToastUtils.showMessage("请重新初始化NFC");
            } else {
                readCardOpt.initTransData(transData);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds 0 until initCardType runs; startNFCReadcard always sets it before the read.
     */
    private int cardType = 0;

    /**
     * The values of the magnetic, IC and NFC card types are added into the single cardType
     * argument passed to checkBankCard.
     */
    private void initCardType() {
        cardType = AidlConstants.CardType.MAGNETIC.getValue() + AidlConstants.CardType.IC.getValue()
                + AidlConstants.CardType.NFC.getValue();
    }


    /**
     * These methods run on a binder thread, so they only wrap the result in a Message for
     * mHandler: what 1 carries the CardInfo and what 2 an error string.
     */
    private ReadCardCallback readCardCallback = new ReadCardCallback.Stub() {
        @Override
        public void onCardDetected(CardInfo cardInfo) throws RemoteException {
            Log.e(TAG, "onCardDetected:" + cardInfo.toString());
            Message message = new Message();
            message.what = 1;
            message.obj = cardInfo;
            mHandler.sendMessage(message);
        }

        @Override
        public void onError(int code, String msg) throws RemoteException {
            Log.e(TAG, "onError:" + code + " " + msg);
            Message message = new Message();
            message.what = 2;
            message.obj = "code:" + code + " message:" + msg;
            mHandler.sendMessage(message);
        }

        @Override
        public void onStartCheckCard() throws RemoteException {
            Log.e(TAG, "onStartCheckCard:正在检卡");
        }
    };

    /**
     * Built without a Looper argument, so messages are handled on the looper of the thread that
     * constructs the presenter.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            try {
                // The buzzer call runs for every message, success or error, before the switch; its
                // failures are only printed.
                BaseApplication.mBasicOpt.buzzerOnDevice(1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            switch (msg.what) {
                case 1:

                    // A card result that arrives after detachView is dropped.
                    if (mUserView != null) {
                        CardInfo cardInfo = (CardInfo) msg.obj;
                        ToastUtils.showLongMessage("读卡成功，如需再次读卡，请重新开启NFC读卡");
                        Log.e(TAG, "检卡结果:" + cardInfo.toString());
                        String f055Data = getF055Data();
                        // replace the 9F34 TLV with a fixed value
                        if (f055Data.contains("9F34") && f055Data.contains("9F35") && f055Data.length() > f055Data.indexOf("9F35")) {
                            f055Data = f055Data.substring(0, f055Data.indexOf("9F34")) +
                                    "9F34033F0000" +
                                    f055Data.substring(f055Data.indexOf("9F35"), f055Data.length());
                        }
                        mUserView.showNFCCardInfo(cardInfo, f055Data);
                        // Cancelling right after delivery means each startNFCReadcard yields at
                        // most one card, which is why the toast asks the user to restart the read.
                        cancelCheckCard();
                    }
                    break;
                case 2:
                    // The error path only toasts; it does not call cancelCheckCard, so
                    // mIsCancelCheckNFC stays true.
                    ToastUtils.showLongMessage("检卡失败：" + msg.obj + "， 请重新开启NFC读卡");
                    break;
            }
        }
    };

    /**
     * Asks the EMV kernel for the listed tags into a 2048-byte buffer, keeps the returned length
     * and converts it with Bcd2String to uppercase hex, which the handler's uppercase "9F34"
     * search relies on. Any exception, including a negative length, is printed and "" is returned,
     * so the handler skips the replacement.
     */
    private String getF055Data() {
        mEMVOpt = BaseApplication.mEMVOpt;
        String[] tags = new String[]{"DF02", "FF30", "FF31", "95", "9F36", "9F26", "9F27", "DF31", "9F1A", "9F03", "9F33", "9F10", "9F37", "9C", "9A", "9F02", "5F2A", "82", "9F34", "9F35", "9F1E", "84", "9F09", "9F41", "9F63"};
        String str = "";
        try {
            byte[] data = new byte[2048];
            int length = mEMVOpt.readKernelData(tags, data);
            byte[] kernelData = new byte[length];
            System.arraycopy(data, 0, kernelData, 0, length);
            str = AppUtils.Bcd2String(kernelData).toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
}
