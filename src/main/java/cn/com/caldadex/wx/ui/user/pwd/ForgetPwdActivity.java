/*
 * Lets the user enter a phone number and ask for a password reset. initUI creates a
 * ForgetPwdPresenter and attaches this activity as its view. The confirm button hands the field
 * text to resetPwd, and the presenter replies through showSubmitLoading, dismissSubmitLoading,
 * then resetFail or resetSucc. On success the phone number goes back to the caller and the screen
 * closes; onDestroy hides the dialog and detaches the presenter.
 */
package cn.com.caldadex.wx.ui.user.pwd;

import android.app.Dialog;
import android.app.ProgressDialog;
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
import cn.com.caldadex.wx.util.ToastUtils;

import rx.Subscription;

/**
 * 修改密码页面
 */
public class ForgetPwdActivity extends AppCompatActivity implements ForgetPwdContract.View {

    private ForgetPwdPresenter mPresenter;

    @BindView(R.id.mainBack)
    ImageView mainBack;
    @BindView(R.id.mainTitle)
    TextView mainTitle;
    @BindView(R.id.et_phone)
    EditText etPhone;
    private Dialog mDialog;
    private Subscription mResetPwdSub;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        ButterKnife.bind(this);
        if (mResetPwdSub != null && !mResetPwdSub.isUnsubscribed()) {
            mResetPwdSub.unsubscribe();
            mResetPwdSub = null;
        }
        initUI();
    }

    private void initUI() {
        mainBack.setVisibility(View.VISIBLE);
        mainTitle.setText(getString(R.string.reset_pw));
        // The presenter must exist before any click, since onClick calls it without a null check;
        // the activity serves as both its Context and its view.
        mPresenter = new ForgetPwdPresenter(this);
        mPresenter.attachView(this);
    }

    @OnClick({R.id.mainBack, R.id.btn_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mainBack://返回
                finish();
                break;
            case R.id.btn_confirm://确定修改密码
                // The text goes over as typed, untrimmed.
                mPresenter.resetPwd(etPhone.getText().toString());
                break;
        }
    }

    @Override
    public void showSubmitLoading() {
        // Built once and reused; ProgressDialog.show already displays it, so the show() below
        // matters only on later submits.
        if (mDialog == null) {
            mDialog = ProgressDialog.show(this, null, getString(R.string.reset_pw_send_code));
        }
        mDialog.show();
    }

    @Override
    public void dismissSubmitLoading() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void resetFail(String msg) {
        // A null or empty message, which the presenter sends after a thrown error, falls back to
        // the generic failure text.
        ToastUtils.showMessage(TextUtils.isEmpty(msg) ? getString(R.string.reset_pw_fail) : msg);
    }

    @Override
    public void resetSucc() {
        try {
            ToastUtils.showLongMessage(getString(R.string.reset_pw_success));
            Intent intent = new Intent();
            intent.putExtra("phone", etPhone.getText().toString());
            // Result code 0 is Activity.RESULT_CANCELED, so a caller must look for the "phone"
            // extra instead of testing for RESULT_OK.
            setResult(0, intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissSubmitLoading();
        // Detaching cancels any pending request, so its callbacks cannot reach this destroyed
        // activity.
        mPresenter.detachView();
    }
}
