/*
 * Screen for looking up a user by typed account, scanned QR code or NFC card, then opening that
 * user's trip, umbrella, appointment, lost-item or invoice pages. The user type, app id and title
 * come from the launching Intent, or from the saved state when no user_id extra is present. The
 * user type picks which UserSearchPresenter lookup runs. Results come back through the
 * UserContract.View callbacks, which fill and mask the user details and store the found user or
 * card. Later clicks on the feature rows use that stored user or card.
 */
package cn.com.caldadex.wx.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.api.ApiConstants;
import cn.com.caldadex.wx.bean.QRBean;
import cn.com.caldadex.wx.entity.api.UserInfo;
import cn.com.caldadex.wx.global.Constants.UserTypes;
import cn.com.caldadex.wx.ui.NavigationHelper;
import cn.com.caldadex.wx.ui.base.BaseActivity;
import cn.com.caldadex.wx.util.AppUtils;
import cn.com.caldadex.wx.util.DialogUtil;
import cn.com.caldadex.wx.util.ToastUtils;
import cn.com.caldadex.wx.util.sp.SharePreference;
import cn.com.caldadex.wx.widget.LoadingView;

import com.hellosliu.easyrecyclerview.utils.StringUtils;
import com.sunmi.pay.usdk.aidl.bean.CardInfo;

public class UserSearchActivity extends BaseActivity implements UserContract.View {

    @BindView(R.id.mainTitle)
    TextView mTvTitle;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.iv_clear)
    ImageView mIvClear;
    @BindView(R.id.ib_user_scan)
    TextView mTvScan;
    @BindView(R.id.loading_view)
    LoadingView mLoadingView;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_userId)
    TextView tvUserId;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_id_num)
    TextView tvIdNum;
    @BindView(R.id.ll_user_borrow_umbrella)
    LinearLayout mLLBorrow;
    @BindView(R.id.ll_user_appointment_service)
    LinearLayout mLLService;
    @BindView(R.id.ll_user_lost)
    LinearLayout mLLLost;
    @BindView(R.id.ll_user_invoice)
    LinearLayout mLLInvoice;
    @BindView(R.id.ll_other)
    LinearLayout mLLOther;
    @BindView(R.id.ll_user_info)
    LinearLayout mLayoutUserInfo;
    @BindView(R.id.ll_user_content)
    LinearLayout mLayoutUserContent;


    private UserContract.Presenter mPresenter;

    /**
     * Account to search at once on open; if it is non-empty, the lookup starts without input.
     */
    private String mSearchUserId;
    private String mAppId;
    private String mTitle;
    private int mUserType;
    private Context mContext;
    /**
     * Card read over NFC for YSF users, together with mIcData; both are set only by
     * showNFCCardInfo and are used to open the YSF ride record.
     */
    private CardInfo mCardInfo;
    private String mIcData;

    /**
     * Last user returned by a search; the feature rows need it before they do anything, except
     * invoice.
     */
    private UserInfo mCurrUserInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_user_search);
        ButterKnife.bind(this);
        // Intent extras win; the saved Bundle is read only when the Intent has no user_id. Even
        // then, all four values are taken from the Bundle.
        mSearchUserId = getIntent().getStringExtra("user_id");
        mAppId = getIntent().getStringExtra("app_id");
        mTitle = getIntent().getStringExtra("title");
        mUserType = getIntent().getIntExtra("userType",UserTypes.MSX_USER);
        if (mSearchUserId == null && savedInstanceState != null) {
            mSearchUserId = savedInstanceState.getString("user_id");
            mAppId = savedInstanceState.getString("app_id");
            mTitle = savedInstanceState.getString("title");
            mUserType = savedInstanceState.getInt("userType",UserTypes.MSX_USER);
        }
        initUi();
        // The result area starts hidden until a search result or a card read makes it visible.
        mLayoutUserContent.setVisibility(View.INVISIBLE);
        mLoadingView.hide();
        // The presenter is created and attached before any search, initUiStyle or setAppId call,
        // so it has a view to report to.
        mPresenter = new UserSearchPresenter(mContext);
        mPresenter.attachView(this);
        if (!TextUtils.isEmpty(mSearchUserId)) {
            showLoading();
            searchUserInfo(mSearchUserId, true);
        }
        if (!StringUtils.isEmpty(mSearchUserId)) {
            // initUi opens the soft keyboard, so when a search starts on its own the keyboard is
            // closed again after 500 ms.
            etPhone.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtils.closeSoftKeyboard(UserSearchActivity.this);
                }
            }, 500);
        }
        mPresenter.initUiStyle(mUserType,mTitle);
        mPresenter.setAppId(mAppId);
    }

    private void initUi() {
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon shows only while the field holds at least one character.
                mIvClear.setVisibility(editable.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        AppUtils.showSoftKeyboard(this, etPhone);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // user_id is saved only when set; onCreate uses its presence to decide whether to restore
        // the other values.
        if (mSearchUserId != null)
            outState.putString("user_id", mSearchUserId);
        outState.putString("app_id", mAppId);
        outState.putString("title", mTitle);
        outState.putInt("userType", mUserType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    @OnClick({R.id.mainBack, R.id.ib_user_scan, R.id.iv_clear, R.id.iv_search, R.id.ll_user_trip_manager,
            R.id.ll_user_appointment_service, R.id.ll_user_borrow_umbrella, R.id.ll_user_lost,
            R.id.ll_user_invoice})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mainBack:
                onBackPressed();
                finish();
                break;
            case R.id.ib_user_scan:
                // YSF users read a card over NFC. Other users open the QR scanner with request
                // code 0, whose result comes back in onActivityResult.
                if (mUserType == UserTypes.YSF_USER) {
                    mPresenter.startNFCReadcard();
                } else {
                    NavigationHelper.toQRCodeScanPage(this, 0);
                }
                break;
            case R.id.iv_clear:
                AppUtils.showSoftKeyboard(this, etPhone);
                etPhone.setText("");
                break;
            case R.id.iv_search: {
                int inputLength = etPhone.getText().toString().length();
                // Only inputs of 11, 15, 16, 18 or 19 characters are searched, with isUserId
                // false. Any other length, for example 12, shows a hint toast instead.
                if (inputLength == 11 || inputLength == 18 || inputLength == 15 || inputLength == 16
                        || inputLength == 19) {
                    AppUtils.closeSoftKeyboard(this);
                    showLoading();
                    searchUserInfo(etPhone.getText().toString(), false);
                } else {
                    ToastUtils.showMessage(getString(R.string.user_query_hint));
                }
            }
            break;
            case R.id.ll_user_trip_manager: {
                // A YSF user with a read card goes to the card's ride record. Otherwise the page
                // opens only after a user has been found.
                if (mUserType == UserTypes.YSF_USER && mCardInfo != null) {
                    NavigationHelper.toYSFRideRecordPage(this, mCardInfo, mIcData);
                } else {
                    if (mCurrUserInfo != null) {
                        NavigationHelper.toRideRecordPage(this, mCurrUserInfo, mUserType, mAppId);
                    }
                }
                break;
            }
            case R.id.ll_user_borrow_umbrella:
                if (mCurrUserInfo != null) {
                    // Umbrella borrowing needs a user whose ID number is not empty; without one, a
                    // message is shown instead.
                    if (!StringUtils.isEmpty(mCurrUserInfo.getIdNo())) {
                        NavigationHelper.toUmbrellaBorrowPage(this, mCurrUserInfo.getUserId());
                    } else {
                        ToastUtils.showMessage(getString(R.string.user_query_unapprove));
                    }
                }
                break;
            case R.id.ll_user_appointment_service:
                if (mCurrUserInfo != null) {
                    NavigationHelper.toAppointmentListPage(this, mCurrUserInfo.getUserId());
                }
                break;
            case R.id.ll_user_lost:
                if (mCurrUserInfo != null) {
                    NavigationHelper.toLostManagerPage(this);
                }
                break;
            case R.id.ll_user_invoice:
                NavigationHelper.toH5Page(this, getString(R.string.open_invoice),
                        ApiConstants.getInstance().getH5Domain() + "tnvoiceList");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code with RESULT_OK is treated as a QR scan result. The account number is
        // parsed from the "result" extra and searched as a user id.
        if (resultCode == RESULT_OK) {
            String qrCode = data.getExtras().getString("result");
            QRBean qrBean = new QRBean(qrCode);
            String accountNo = qrBean.getAccountNo();
            if (TextUtils.isEmpty(accountNo)) {
                ToastUtils.showLongMessage(getString(R.string.invalid_qrcode));
            } else {
                searchUserInfo(accountNo, true);
            }
        }
    }

    @Override
    public void showEmptyView() {
        mLoadingView.showEmptyView("");
        mLayoutUserContent.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showNFCCardInfo(CardInfo cardInfo, String icData) {
        mLayoutUserContent.setVisibility(View.VISIBLE);
        mLayoutUserInfo.setVisibility(View.GONE);
        etPhone.setText(cardInfo.cardNo);
        mLLBorrow.setVisibility(View.GONE);
        mLLService.setVisibility(View.GONE);
        mLLLost.setVisibility(View.GONE);
        mLLInvoice.setVisibility(View.GONE);
        mLLOther.setVisibility(View.GONE);
        mCardInfo = cardInfo;
        mIcData = icData;
    }

    @Override
    public void showServiceDisconnect() {
        // Offers to install the NFC service bundled in the app's assets. On confirm, the APK is
        // copied to external storage and the install is started only when the asset check and the
        // copy both return true.
        DialogUtil.getInstance(this).showConfirm("NFC初始化失败",
                "请同意并安装NFC识别服务,否则将无法正常读卡", new DialogUtil.onConfrimListener() {
                    @Override
                    public void onConfirmClick() {
                        if (AppUtils.isFileExists(UserSearchActivity.this,"NFCService.apk")){
                            if(AppUtils.copyFilesFassets(UserSearchActivity.this,"NFCService.apk","/mnt/sdcard/NFCService.apk")) {
                                AppUtils.install(UserSearchActivity.this,Environment.getExternalStorageDirectory()+"/NFCService.apk");
                            }
                        }
                    }
                });
    }

    @Override
    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    @Override
    public void setSearchEditTextHint(String hint) {
        etPhone.setHint(hint);
    }

    @Override
    public void setSearchEditTextFocusable(boolean focusable) {
        etPhone.setFocusable(focusable);
    }

    @Override
    public void setTitleRightBtnText(String text) {
        mTvScan.setText(text);
        // Clearing the background leaves only the given text on the scan button.
        mTvScan.setBackground(null);
    }

    @Override
    public void showSMKUiStyle() {
        mLLBorrow.setVisibility(View.GONE);
        mLLService.setVisibility(View.GONE);
        mLLLost.setVisibility(View.GONE);
        mLLInvoice.setVisibility(View.GONE);
        mLLOther.setVisibility(View.GONE);
        mTvScan.setVisibility(View.GONE);
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        mLoadingView.hide();
        mLayoutUserContent.setVisibility(View.VISIBLE);
        // Each feature row's visibility follows a module flag stored in SharePreference; the other
        // row uses the invoice flag.
        mLLBorrow.setVisibility(SharePreference.getInstance().getModuleStateBorrowState() ? View.VISIBLE : View.GONE);
        mLLService.setVisibility(SharePreference.getInstance().getModuleStateSubscribeState() ? View.VISIBLE : View.GONE);
        mLLLost.setVisibility(SharePreference.getInstance().getModuleStateLostState() ? View.VISIBLE : View.GONE);
        mLLInvoice.setVisibility(SharePreference.getInstance().getModuleStateInvoiceState() ? View.VISIBLE : View.GONE);
        mLLOther.setVisibility(SharePreference.getInstance().getModuleStateInvoiceState() ? View.VISIBLE : View.GONE);
        // Style is re-applied after the module flags are set, so whatever it changes is not
        // overwritten by them.
        mPresenter.initUiStyle(mUserType,mTitle);
        mCurrUserInfo = userInfo;
        if (mCurrUserInfo != null && mCurrUserInfo.getUserId() != null) {
            // The found user id is saved to SharePreference only when it is not null.
            SharePreference.getInstance().setSearchUserid(userInfo.getUserId());
        }
        tvName.setText(userInfo.getUserName());
        //账号 隐藏第4到第9位
        if (!TextUtils.isEmpty(userInfo.getUserId())) {
            // For an id of at least 9 characters, characters 3 to 8 become six asterisks, for
            // example 12345678901 shows as 123******01. Shorter ids are shown unchanged.
            if (userInfo.getUserId().length() >= 9) {
                tvUserId.setText(userInfo.getUserId().substring(0, 3) + "******"
                        + userInfo.getUserId().substring(9, userInfo.getUserId().length()));
            } else {
                tvUserId.setText(userInfo.getUserId());
            }

        } else {
            tvUserId.setText("");
        }
        //联系方式 手机号隐藏中间4位
        if (!TextUtils.isEmpty(userInfo.getMobilePhone())) {
            // Only the first 11 characters are used, so a longer value loses its tail. For example
            // 12345678901 shows as 123****8901.
            if (userInfo.getMobilePhone().length() >= 11) {
                tvPhone.setText(userInfo.getMobilePhone().substring(0, 3) + "****"
                        + userInfo.getMobilePhone().substring(7, 11));
            } else {
                tvPhone.setText(userInfo.getMobilePhone());
            }

        } else {
            tvPhone.setText("");
        }
        //身份证号 只显示前3位和后4位
        String idNo = userInfo.getIdNo();
        if (!TextUtils.isEmpty(idNo)) {
            // The 11 asterisks are fixed, so a 15-character number is displayed 18 characters long
            // and an 18-character one keeps its length.
            if (idNo.length() >= 15) {
                tvIdNum.setText(userInfo.getIdNo().substring(0, 3)
                        + "***********"
                        + userInfo.getIdNo().substring(idNo.length() - 4, idNo.length()));
            } else {
                tvIdNum.setText(idNo);
            }
        } else {
            tvIdNum.setText("");
        }
    }

    public void showLoading() {
        mLayoutUserContent.setVisibility(View.GONE);
        mLoadingView.showLoading();
    }

    private void searchUserInfo(String accountNo, boolean isUserId) {
        // Sends the lookup to the presenter method for the current user type. isUserId matters
        // only for MSX users. A type with no branch here starts no lookup.
        if (mUserType == UserTypes.EFZ_USER) {
            mPresenter.searchEFzUser(accountNo);
        } else if (mUserType == UserTypes.MSX_USER) {
            mPresenter.searchUser(accountNo, isUserId);
        }else if (mUserType == UserTypes.YSF_USER){
            // YSF users are not looked up by account. The screen only shows the result area and,
            // once a card has been read, opens its ride record.
            mLoadingView.hide();
            mLayoutUserContent.setVisibility(View.VISIBLE);
            if (mCardInfo != null && !StringUtils.isEmpty(mIcData)) {
                NavigationHelper.toYSFRideRecordPage(this, mCardInfo, mIcData);
            }
        } else if (mUserType == UserTypes.SMK_USER) {
            mPresenter.searchWXSMKUser(accountNo);
        } else if (mUserType == UserTypes.TICKET_USER) {
            mPresenter.searchFzUser(accountNo);
        } else if (mUserType == UserTypes.ELSE_USER) {
            // ELSE users follow the postByAliOrUnion flag in SharePreference: true uses the WXSMK
            // lookup, false the Fz lookup.
            if (SharePreference.getInstance().postByAliOrUnion()) {
                mPresenter.searchWXSMKUser(accountNo);
            } else {
                mPresenter.searchFzUser(accountNo);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Any pending NFC card check is cancelled before the screen is left by back navigation.
        mPresenter.cancelCheckCard();
        super.onBackPressed();
    }
}
