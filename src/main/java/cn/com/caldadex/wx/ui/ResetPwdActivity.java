/*
 * Lets a signed-in user change the password. The button handler checks the old, new and
 * confirmation fields in a fixed order, stops at the first failure with a toast, and only then
 * calls resetPwd. resetPwd reads the stored user id and sends it with both passwords through
 * UserApi, closing the screen on success. The back icon closes the screen and the reset link opens
 * ForgetPwdActivity.
 */
package cn.com.caldadex.wx.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.api.UserApi;
import cn.com.caldadex.wx.entity.api.BaseResponse;
import cn.com.caldadex.wx.ui.user.pwd.ForgetPwdActivity;
import cn.com.caldadex.wx.util.ToastUtils;
import cn.com.caldadex.wx.util.sp.SharePreference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * description: 重置密码界面
 */
public class ResetPwdActivity extends AppCompatActivity {

    /**
     * These view fields are filled by ButterKnife.bind in onCreate and are null until that call
     * has run.
     */
    @BindView(R.id.mainBack)
    ImageView mainBack;
    @BindView(R.id.mainTitle)
    TextView mainTitle;
    @BindView(R.id.et_pwd_old)
    EditText etPwdOld;
    @BindView(R.id.et_pwd_new)
    EditText etPwdNew;
    @BindView(R.id.et_pwd_confirm)
    EditText etPwdConfirm;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        // Must follow setContentView, because the binding looks up these views in the layout just
        // inflated, and initUI then relies on them being set.
        ButterKnife.bind(this);
        initUI();
    }

    private void initUI() {
        mainBack.setVisibility(View.VISIBLE);
        mainTitle.setText(getString(R.string.change_pw_title));
    }

    @OnClick({R.id.mainBack, R.id.btn_confirm, R.id.tv_reset_pwd})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mainBack:
                finish();
                break;
            case R.id.btn_confirm:
                if (TextUtils.isEmpty(etPwdOld.getText().toString())) {
                    ToastUtils.showMessage(getString(R.string.change_pw_et_hint_old));
                    return;
                }

                if (TextUtils.isEmpty(etPwdNew.getText().toString())) {
                    ToastUtils.showMessage(getString(R.string.change_pw_et_hint_new));
                    return;
                }

                if (TextUtils.isEmpty(etPwdConfirm.getText().toString())) {
                    ToastUtils.showMessage(getString(R.string.change_pw_et_hint_confirm));
                    return;
                }

                // A mismatch clears both new-password fields so they are typed again, while the
                // old password stays as entered.
                if (!etPwdNew.getText().toString().equals(etPwdConfirm.getText().toString())) {
                    ToastUtils.showMessage(getString(R.string.change_pw_et_hint_notsame));
                    etPwdNew.setText("");
                    etPwdConfirm.setText("");
                    return;
                }

                // Checked after the match test, so it only fires when the new password and its
                // confirmation already agree but equal the old password.
                if (etPwdOld.getText().toString().equals(etPwdNew.getText().toString())) {
                    ToastUtils.showMessage(getString(R.string.change_pw_et_hint_error));
                    return;
                }

                // The new password is passed first, matching the order modifyPwd takes after the
                // user id.
                resetPwd(etPwdNew.getText().toString(), etPwdOld.getText().toString());

                break;
            case R.id.tv_reset_pwd:
                startActivity(new Intent(this, ForgetPwdActivity.class));
                break;
        }
    }

    private void resetPwd(String newPwd, String oldPwd) {
        String userId = SharePreference.getInstance().getUserId();
        // Results are delivered on the main thread, so the toasts and finish in the callbacks run
        // where UI work is allowed.
        UserApi.getInstance().modifyPwd(userId, newPwd, oldPwd)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse baseResponse) {
                        if (baseResponse.isSuccessfull()) {
                            ToastUtils.showMessage(getString(R.string.change_pw_success));
                            finish();
                        } else {
                            // An unsuccessful response shows the server's own message, while a
                            // thrown error gets the generic failure text below.
                            ToastUtils.showMessage(baseResponse.getErrmsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtils.showMessage(getString(R.string.change_pw_fail));
                    }
                });
    }
}
