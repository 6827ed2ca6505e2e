/*
 * Pairs a presenter that takes a phone number with the view callbacks it drives: loading on,
 * loading off, then failure or success.
 */
package cn.com.caldadex.wx.ui.user.pwd;

import cn.com.caldadex.wx.ui.base.BasePresenter;
import cn.com.caldadex.wx.ui.base.BaseView;

public interface ForgetPwdContract {

    interface Presenter extends BasePresenter<View> {
        void resetPwd(String phoneNumber);
    }

    interface View extends BaseView {

        void showSubmitLoading();

        void dismissSubmitLoading();

        void resetFail(String msg);

        void resetSucc();
    }
}
