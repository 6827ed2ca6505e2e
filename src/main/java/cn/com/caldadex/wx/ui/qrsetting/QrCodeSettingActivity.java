/*
 * Lets the user enter a six-character authorization code and pick a validity of 10, 15 or 30
 * minutes, then submits both through QrCodeSettingPresenter. onCreate creates and attaches the
 * presenter, and onDestroy detaches it, which also cancels any pending request. A successful reply
 * that carries a non-empty QR string opens a confirm dialog. Confirming it hands the QR string,
 * its validity time and the current time back to the calling screen with RESULT_OK. An error reply
 * shows its message as a toast.
 */
package cn.com.caldadex.wx.ui.qrsetting;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.entity.api.CreateQRVerifyCodeResponse;
import cn.com.caldadex.wx.ui.base.BaseActivity;
import cn.com.caldadex.wx.util.DialogUtil;
import cn.com.caldadex.wx.util.ToastUtils;
import cn.com.caldadex.wx.util.sp.SharePreference;

import com.hellosliu.easyrecyclerview.utils.StringUtils;

public class QrCodeSettingActivity extends BaseActivity implements QrCodeSettingContract.View {
    private ImageView mBack;
    private TextView mTitle;

    private EditText mEtAuthorizationCode;

    private RadioGroup mRgValidity;

    private Button mBtnSubmit;

    /**
     * Minutes sent with the request. It starts at 10 and changes only when the radio group reports
     * a newly checked button.
     */
    private int mValidity = 10;

    private ProgressDialog progress;
    private QrCodeSettingPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_setting);
        initUi();
        mPresenter = new QrCodeSettingPresenter(this);
        mPresenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching cancels a request that is still in flight, so its callbacks do not reach this
        // finished screen.
        mPresenter.detachView();
    }


    private void initUi() {
        progress = new ProgressDialog(this);
        progress.setCancelable(true);
        progress.setCanceledOnTouchOutside(false);
        progress.setMessage(getString(R.string.waiting));
        // Pressing back while the dialog is up dismisses it through dismissLoading. Returning
        // false leaves the key event unconsumed, so the dialog's own handling of it still runs.
        progress.setOnKeyListener(new ProgressDialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {//监听返回键
                    dismissLoading();
                }
                return false;
            }
        });
        mBack = findViewById(R.id.mainBack);
        mBack.setVisibility(View.VISIBLE);
        mTitle = findViewById(R.id.mainTitle);
        mTitle.setText(getResources().getString(R.string.qrcode_setting_title));
        mEtAuthorizationCode = findViewById(R.id.etAuthorizationCode);
        mRgValidity = findViewById(R.id.rgValidity);
        mBtnSubmit = findViewById(R.id.btnSubmit);

        mRgValidity.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Each of the three button ids maps to its minutes. An id that matches none of
                // them leaves the previous value in place.
                if (checkedId == R.id.rbTenMin) {
                    mValidity = 10;
                }
                if (checkedId == R.id.rbFifteenMin) {
                    mValidity = 15;
                }
                if (checkedId == R.id.rbThirtyMin) {
                    mValidity = 30;
                }

            }
        });

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only input of exactly six characters is sent. Any other length, including empty,
                // shows the input-error toast and makes no request. The user id comes from the
                // shared-preferences store.
                if (mEtAuthorizationCode.getText().length() == 6) {
                    mPresenter.setQrCodeValidity(SharePreference.getInstance().getUserId(), mEtAuthorizationCode.getText().toString(), mValidity);
                } else {
                    ToastUtils.showMessage(getString(R.string.qrcode_input_error));
                }
            }
        });
    }


    @Override
    public void setValiditySuccess(final CreateQRVerifyCodeResponse.CreateQRVerifyCodeData result) {
        // An empty QR string ends here: no dialog is shown and no result is set.
        if(!StringUtils.isEmpty(result.getQrCodeString())) {
            DialogUtil.getInstance(this).showConfirm(getString(R.string.app_name), getString(R.string.station_check_dialog_confirm), new DialogUtil.onConfrimListener() {

                @Override
                public void onConfirmClick() {
                    // The result carries the QR string under "qrCode", its validity time under
                    // "validity_time" and the reply's current time under "curr_time". finish()
                    // then closes the screen.
                    Intent intent = new Intent();
                    intent.putExtra("qrCode", result.getQrCodeString());
                    intent.putExtra("validity_time", result.getQrCodeValidateTime());
                    intent.putExtra("curr_time", result.getCurr_time());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });

        }
    }

    @Override
    public void showLoading() {
        if (progress != null) {
            progress.show();
        }
    }

    @Override
    public void dismissLoading() {
        if (progress != null) {
            progress.dismiss();
        }
    }

    @Override
    public void showResponseError(String code, String msg) {
        // Only the message is shown. The code is ignored, and it is null when the request threw
        // instead of returning an error reply.
        ToastUtils.showMessage(msg);
    }

}
