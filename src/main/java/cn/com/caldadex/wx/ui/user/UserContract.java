/*
 * Pairs the user-search presenter with its view. The presenter offers one lookup per account
 * source, an NFC card read with its cancel and service connection, and setup of app id and
 * per-user-type styling. The view receives a found user, a read card with its IC data, an empty
 * result, a lost NFC service, and title, hint, focus and scan-button text changes.
 */
package cn.com.caldadex.wx.ui.user;

import cn.com.caldadex.wx.entity.api.UserInfo;
import cn.com.caldadex.wx.ui.base.BasePresenter;
import cn.com.caldadex.wx.ui.base.BaseView;

import com.sunmi.pay.usdk.aidl.bean.CardInfo;

public interface UserContract {
    interface Presenter extends BasePresenter<View> {
        void searchUser(String accountNo, boolean isUserId);
        void searchFzUser(String accountNo);
        void searchEFzUser(String accountNo);
        void searchWXSMKUser(String accountNo);
        void startNFCReadcard();
        void cancelCheckCard();
        void connNFCPayService();
        void setAppId(String appId);
        void initUiStyle(int userType, String title);
    }

    interface View extends BaseView {
        void showEmptyView();
        void showUserInfo(UserInfo userInfo);
        void showNFCCardInfo(CardInfo cardInfo, String icData);
        void showServiceDisconnect();
        void setTitle(String title);
        void setSearchEditTextHint(String hint);
        void setSearchEditTextFocusable(boolean focusable);
        void setTitleRightBtnText(String text);
        void showSMKUiStyle();
    }
}
