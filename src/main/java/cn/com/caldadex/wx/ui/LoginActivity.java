/*
 * Login screen. It finishes at once unless it is the task root; otherwise it starts crash
 * reporting and builds the UI. initUI prefills the last user name, shows the clear and
 * show-password controls only while their fields have text, skips straight to the main page when a
 * token is already stored, and picks a brand logo by package name. A login sends phone, password,
 * device id and push token; on success it stores the session in SharePreference and
 * BaseApplication and routes to the main or station-history page. mLoginSubs holds the request in
 * flight so Back on the dialog or onDestroy can cancel it.
 */
package cn.com.caldadex.wx.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.caldadex.wx.BaseApplication;
import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.api.ApiConstants;
import cn.com.caldadex.wx.api.UserApi;
import cn.com.caldadex.wx.entity.api.LoginResponse;
import cn.com.caldadex.wx.ui.user.pwd.ForgetPwdActivity;
import cn.com.caldadex.wx.util.AppUtils;
import cn.com.caldadex.wx.util.DensityUtils;
import cn.com.caldadex.wx.util.ToastUtils;
import cn.com.caldadex.wx.util.sp.SharePreference;

import com.hellosliu.easyrecyclerview.utils.StringUtils;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class LoginActivity extends AppCompatActivity {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.iv_clear)
    ImageView mIvClear;
    @BindView(R.id.login_iv_brand)
    ImageView mIvLogo;
    @BindView(R.id.cb_eye)
    CheckBox mCbEye;
    private ProgressDialog progress;
    private Subscription mLoginSubs;

    /**
     * Compared with getPackageName in initUI; at most one can match, and with no match the
     * layout's own logo stays.
     */
    private final String WX_BUNDLE_ID = "com.example.fzmanager";
    private final String SJZ_BUNDLE_ID = "com.example.sjzmanager";
    private final String KM_BUNDLE_ID = "com.example.kmmanager";
    private final String NC_BUNDLE_ID = "com.example.ncmanager";

    /**
     * progress is created in initUI, so these guards cover the case where setup never ran.
     */
    private void showProgress() {
        if (progress != null) progress.show();
    }

    private void dismissProgress() {
        if (progress != null) progress.dismiss();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When launched on top of an existing task it closes immediately without binding views, so
        // no second login screen appears there.
        if (!isTaskRoot()) {
            finish();
        } else {
            setContentView(R.layout.activity_login);
            ButterKnife.bind(this);
            Bugly.init(getApplicationContext(), ApiConstants.getInstance().getBuglyId(), false);
            initUI();
        }
    }

    private void initUI() {
        progress = new ProgressDialog(this);
        // Back may cancel the dialog, but touches outside it may not.
        progress.setCancelable(true);
        progress.setCanceledOnTouchOutside(false);
        progress.setMessage(getString(R.string.waiting));
        progress.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mLoginSubs != null) mLoginSubs.unsubscribe();
                }
                // Returning false lets the dialog still handle Back and cancel itself after the
                // request is unsubscribed.
                return false;
            }
        });
        DensityUtils.initState(this);
        String userName = SharePreference.getInstance().getUserName();
        if (!TextUtils.isEmpty(userName)) {
            etPhone.setText(userName);
            etPwd.requestFocus();
            etPwd.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtils.showSoftKeyboard(LoginActivity.this, etPwd);
                }
            }, 500);
            // The name was set before the watcher below was added, so the watcher never saw it and
            // the clear icon must be shown here.
            mIvClear.setVisibility(View.VISIBLE);
        }
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mIvClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mCbEye.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        mCbEye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Changing the transformation method moves the caret, so it is put back at the end
                // of the password.
                etPwd.setSelection(etPwd.getText().length());
            }
        });
        // A stored token means an existing session, so the login form is skipped.
        if (!StringUtils.isEmpty(SharePreference.getInstance().getToken())) {
            NavigationHelper.toMainPage(this);
            finish();
        }

        final String packageName = getPackageName();
        if (packageName.equals(WX_BUNDLE_ID)) {
            mIvLogo.setImageResource(R.mipmap.ic_logo_brand_wx);
        }
        if (packageName.equals(SJZ_BUNDLE_ID)) {
            mIvLogo.setImageResource(R.mipmap.ic_logo_brand_sjz);
        }
        if (packageName.equals(KM_BUNDLE_ID)) {
            mIvLogo.setImageResource(R.mipmap.ic_logo_brand_km);
        }
        if (packageName.equals(NC_BUNDLE_ID)) {
            mIvLogo.setImageResource(R.mipmap.ic_logo_brand_nc);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLoginSubs != null && !mLoginSubs.isUnsubscribed()) {
            mLoginSubs.unsubscribe();
            mLoginSubs = null;
        }
    }

    @OnClick({R.id.btn_login, R.id.et_find_pwd, R.id.iv_clear})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear:
                etPhone.setText("");
                etPhone.requestFocus();
                AppUtils.showSoftKeyboard(this, etPhone);
                break;
            case R.id.btn_login:
                // Only the first missing field is reported: phone is checked before password.
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    ToastUtils.showMessage(getString(R.string.login_user_no));
                } else if (TextUtils.isEmpty(etPwd.getText().toString())) {
                    ToastUtils.showMessage(getString(R.string.login_user_pw));
                } else {
                    showProgress();
                    // Reading the device id needs the phone-state permission.
                    String imei = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                    // Results are delivered on the main thread because both callbacks touch views
                    // and dialogs.
                    mLoginSubs = UserApi.getInstance().login(etPhone.getText().toString(),
                            etPwd.getText().toString(), imei, SharePreference.getInstance().getPushToken())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<LoginResponse>() {
                                @Override
                                public void call(LoginResponse loginResponse) {
                                    dismissProgress();
                                    if (loginResponse.isSuccessfull()) {
                                        // A city id of 0 is treated as an error: nothing is stored
                                        // and the user stays on this screen.
                                        if (loginResponse.getResult().getUser().getCity_id() == 0) {
                                            ToastUtils.showMessage("城市id获取错误，请联系某某科技客服");
                                        } else {
                                            // City id, user data, user name, token and device
                                            // number are all saved before navigation, so the next
                                            // screen can read them from SharePreference.
                                            SharePreference.getInstance().setCityId(loginResponse.getResult().getUser().getCity_id());
                                            String token = loginResponse.getResult().getToken();
                                            LoginResponse.ResultBean.UserInfo userInfo = loginResponse.getResult().getUser();
                                            // 设置腾讯Buly异常上报值
                                            CrashReport.putUserData(LoginActivity.this, "userId", userInfo.getUser_id());
                                            CrashReport.putUserData(LoginActivity.this, "mobile", userInfo.getPhone());
                                            SharePreference.getInstance().setUserId(userInfo.getUser_id());
                                            SharePreference.getInstance().setUserPhone(userInfo.getPhone());
                                            SharePreference.getInstance().setUserName(etPhone.getText().toString());
                                            SharePreference.getInstance().setUserRealname(userInfo.getUsername());
                                            SharePreference.getInstance().setToken(token);
                                            // The terminal's number, printed and sent with vouchers.
                                            SharePreference.getInstance().setDeviceInfoNo(imei);
                                            // BaseApplication gets the same user id and token,
                                            // besides the copy kept in preferences.
                                            BaseApplication.getInstance().setUserInfo(userInfo.getUser_id(), token);
                                            // Goes straight to the main page only when station
                                            // changes are not allowed and a station name is
                                            // already stored; otherwise the user picks from the
                                            // station history, for example on the first login or
                                            // whenever station changes are allowed.
                                            if (!ApiConstants.getInstance().canChangeStation() && !StringUtils.isEmpty(SharePreference.getInstance().getCurrentStationName())) {
                                                NavigationHelper.toMainPage(LoginActivity.this);
                                            } else {
                                                NavigationHelper.toHistoryStationPage(LoginActivity.this);
                                            }
                                            finish();
                                        }
                                    } else {
                                        // The server's message is shown as is, and the user stays
                                        // on this screen.
                                        ToastUtils.showMessage(loginResponse.getErrmsg());
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // Any error only closes the dialog and shows a generic
                                    // failure; the entered text is kept for a retry.
                                    dismissProgress();
                                    ToastUtils.showMessage(getString(R.string.login_fail));
                                }
                            });
                }
                break;
            case R.id.et_find_pwd:
                // Request code 0 is the one onActivityResult checks for.
                startActivityForResult(new Intent(this, ForgetPwdActivity.class), 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; any returned intent sets the phone field from its
        // "phone" extra.
        if (requestCode == 0 && data != null) {
            etPhone.setText(data.getStringExtra("phone"));
        }
    }
}
