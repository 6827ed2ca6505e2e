/*
 * Defines the claim screen contract: the view shows and hides submit loading and reports the
 * result, and the presenter sends one claim.
 */
package cn.com.caldadex.wx.ui.lost.claim;

import cn.com.caldadex.wx.ui.base.BasePresenter;
import cn.com.caldadex.wx.ui.base.BaseView;

public interface ClaimContract {
    interface View extends BaseView {
        // 显示提交数据的加载
        void showSubmitLoading();

        // 隐藏提交数据的加载
        void dismissSubmitLoading();

        // 认领成功
        void claimSucc();
        // 认领失败
        void claimFail(String msg);
    }

    interface Presenter extends BasePresenter<View> {
        /**
         * idType is the 1-based code built from the activity's picker index.
         */
        void claim(String id, String name, String phone, int idType, String idNo);
    }
}
