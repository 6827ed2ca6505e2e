/*
 * Contract between the borrow screen and its presenter: each Presenter request reports back only
 * through the matching View callbacks, such as status, history page, borrow progress and borrow
 * result.
 */
package cn.com.caldadex.wx.ui.umbrella.borrow;

import cn.com.caldadex.wx.entity.api.LendingListResponse;
import cn.com.caldadex.wx.entity.api.LendingStatusResponse;
import cn.com.caldadex.wx.ui.base.BasePresenter;
import cn.com.caldadex.wx.ui.base.BaseView;

import java.util.List;

/**
 * 借伞界面契约接口
 */

public interface BorrowContract {

    interface View extends BaseView {

        void showLendingStatus(LendingStatusResponse.LendingStatus status);

        void getStatusError(String errMsg);

        void getHistoryError();

        void showHistoryRecord(List<LendingListResponse.PageInfo.LendingInfo> dataList);

        void dismissBorrowLoading();

        void showBorrowLoading();

        void borrowError(String errMsg);

        /**
         * lendType echoes the type that was requested, 1 for an umbrella and 2 for a cape.
         */
        void borrowSucc(int lendType);
    }

    interface Presenter extends BasePresenter<View> {

        void getLendingStatus(String userId);

        /**
         * page is 1-based and perpage is the number of rows per page.
         */
        void getLendingList(String userId, int page, int perpage);

        void borrow(int lendType, String userId);
    }
}
