/*
 * Collects a claimant's name, phone, ID type and ID number for one lost item and submits them as a
 * claim. The item's id comes from the launching intent's "id" extra, and saved state keeps it
 * across recreation. Two presenters are attached in onCreate and detached in onDestroy. The claim
 * presenter sends the form and calls back into the loading, success and failure methods. The
 * user-search presenter fills the form from a scanned passenger QR code. Most UserContract.View
 * callbacks are empty here; only showUserInfo and showEmptyView act.
 */
package cn.com.caldadex.wx.ui.lost.claim;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.bean.QRBean;
import cn.com.caldadex.wx.entity.api.UserInfo;
import cn.com.caldadex.wx.event.ClaimSuccEvent;
import cn.com.caldadex.wx.ui.NavigationHelper;
import cn.com.caldadex.wx.ui.base.BaseActivity;
import cn.com.caldadex.wx.ui.user.UserContract;
import cn.com.caldadex.wx.ui.user.UserSearchPresenter;
import cn.com.caldadex.wx.util.IDCardUtils;
import cn.com.caldadex.wx.util.ToastUtils;

import com.sunmi.pay.usdk.aidl.bean.CardInfo;

import org.greenrobot.eventbus.EventBus;

// 认领界面的控制
public class ClaimActivity extends BaseActivity implements ClaimContract.View,UserContract.View {

    @BindView(R.id.et_claim_name)
    EditText mEtName;
    @BindView(R.id.et_claim_mobile)
    EditText mEtMobile;
    @BindView(R.id.et_claim_idno)
    EditText mEtIdNo;
    @BindView(R.id.tv_claim_idtype)
    TextView mTvIdType;

    /**
     * 1-based code for the ID type picked from the dialog list, where 1 is identity card. Only 1
     * makes submit verify the number. Picking "护照" (index 1) stores 2.
     */
    private int mIdCardType;

    private String mId;

    private ClaimContract.Presenter mPresenter;
    private UserContract.Presenter mSearchUserPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claim);
        ButterKnife.bind(this);

        mId = getIntent().getStringExtra("id");
        // After recreation the saved id replaces the intent extra, so the claim targets the same
        // item.
        if (savedInstanceState != null) {
            mId = savedInstanceState.getString("id");
        }

        // Both presenters call their view directly, so attachView must run before any submit or
        // search.
        mPresenter = new ClaimPresenter(this);
        mPresenter.attachView(this);
        mSearchUserPresenter = new UserSearchPresenter(this);
        mSearchUserPresenter.attachView(this);
        mIdCardType = 1;//默认为身份证类型
        mTvIdType.setText("身份证");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("id", mId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
        mSearchUserPresenter.detachView();
        // Closes the progress dialog so it is not left showing over a destroyed activity.
        dismissSubmitLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 根据扫描到的乘客二维码搜索乘客
        if (resultCode == Activity.RESULT_OK) {
            String qrCode = data.getExtras().getString("result");
            QRBean qrBean = new QRBean(qrCode);
            String accountNo = qrBean.getAccountNo();
            // An empty account number means the code is not a passenger code, so no search is
            // made.
            if (TextUtils.isEmpty(accountNo)) {
                ToastUtils.showLongMessage(getString(R.string.invalid_qrcode));
            } else {
                // The search result arrives later in showUserInfo, or in showEmptyView when no
                // user is found.
                mSearchUserPresenter.searchUser(accountNo, true);
            }
        }
    }

    @OnClick({R.id.mainBack, R.id.ib_user_scan, R.id.btn_claim_confirm,R.id.tv_claim_idtype})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.mainBack:
                finish();
                break;
            case R.id.ib_user_scan:
                // 二维码信息获取用户信息
                NavigationHelper.toQRCodeScanPage(this, 0);
                break;
            case R.id.tv_claim_idtype:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                final String[] items = new String[]{"身份证", "护照", "军官证", "警官证", "士兵证", "其他"};
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Adds one to turn the zero-based dialog index into the 1-based type code
                        // sent with the claim, so "其他" at index 5 gives 6.
                        mIdCardType = i + 1;
                        mTvIdType.setText(items[i]);
                    }
                });
                builder.create().show();
                break;
            case R.id.btn_claim_confirm:
                submitClaimInfo();
                break;

        }
    }

    private void submitClaimInfo() {
        String name = mEtName.getText().toString();
        String mobile = mEtMobile.getText().toString();
        String idNo = mEtIdNo.getText().toString();

        // Checks run in order, and the first one that fails shows a toast and stops the submit.
        // Only the identity card type is checked with IDCardUtils; any other type accepts any
        // non-empty number.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showMessage("请输入认领人姓名");
        } else if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showMessage("请输入电话号码");
        } else if (TextUtils.isEmpty(idNo)) {
            ToastUtils.showMessage("请输入证件号码");
        } else if (mIdCardType == 1 && !(IDCardUtils.getInstance().verify(idNo))) {
            ToastUtils.showMessage("请输入正确的身份证号码");
        } else {
            mPresenter.claim(mId, name, mobile, mIdCardType, idNo);
        }
    }

    /**
     * Created on the first submit and reused after that, so repeated submits never stack dialogs.
     */
    private Dialog mDialog;

    @Override
    public void showSubmitLoading() {
        if (mDialog == null) {
            // ProgressDialog.show already displays the dialog; the show() below covers later calls
            // that reuse it.
            mDialog = ProgressDialog.show(this, null, "正在提交数据, 请稍后...");
        }
        mDialog.show();
    }

    @Override
    public void dismissSubmitLoading() {
        if ((mDialog != null) && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void claimSucc() {
        // The event carries the item id so listeners know which lost item was claimed, and then
        // the screen closes.
        EventBus.getDefault().post(new ClaimSuccEvent(mId));
        ToastUtils.showMessage("认领成功");
        finish();
    }

    @Override
    public void claimFail(String msg) {
        // The presenter passes null on a network error and may pass an empty server message, and
        // both show the generic failure text.
        ToastUtils.showMessage(TextUtils.isEmpty(msg) ? "认领失败" : msg);
    }

    @Override
    public void showEmptyView() {
        ToastUtils.showMessage("没有查询到用户信息");
    }

    @Override
    public void showNFCCardInfo(CardInfo cardInfo, String icData) {

    }

    @Override
    public void setTitle(String string) {

    }

    @Override
    public void setSearchEditTextHint(String string) {

    }

    @Override
    public void setSearchEditTextFocusable(boolean focusable) {

    }

    @Override
    public void setTitleRightBtnText(String nfcStr) {

    }

    @Override
    public void showSMKUiStyle() {

    }

    @Override
    public void showServiceDisconnect() {

    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        mEtName.setText(userInfo.getUserName());
        mEtMobile.setText(userInfo.getMobilePhone());
        mEtIdNo.setText(userInfo.getIdNo());
        // Resets the type to identity card (1), so the filled number is checked by IDCardUtils on
        // submit.
        mIdCardType = 1;
        mTvIdType.setText("身份证");
    }
}
