/*
 * Declares both sides of the QR validity screen. The presenter receives a user id, a verification
 * code and the validity minutes. The view receives the result data, loading toggles, and an error
 * code with its message.
 */
package cn.com.caldadex.wx.ui.qrsetting;

import cn.com.caldadex.wx.entity.api.CreateQRVerifyCodeResponse;
import cn.com.caldadex.wx.ui.base.BasePresenter;
import cn.com.caldadex.wx.ui.base.BaseView;

public interface QrCodeSettingContract {

    interface Presenter extends BasePresenter<View> {

        void setQrCodeValidity(String userId, String qrVerifyCode, int validityTime);

    }

    interface View extends BaseView {
        void setValiditySuccess(CreateQRVerifyCodeResponse.CreateQRVerifyCodeData result);

        void showLoading();

        void dismissLoading();

        void showResponseError(String code, String msg);
    }
}
