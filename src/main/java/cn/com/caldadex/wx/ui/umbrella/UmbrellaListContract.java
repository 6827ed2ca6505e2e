package cn.com.caldadex.wx.ui.umbrella;

import cn.com.caldadex.wx.entity.api.LendingListResponse;
import cn.com.caldadex.wx.ui.base.BasePresenter;
import cn.com.caldadex.wx.ui.base.BaseView;

import java.util.List;

/**
 * The umbrella lending list's contract. The presenter keeps the condition and the page counter;
 * the view shows each page.
 */
public interface UmbrellaListContract {

    interface Presenter extends BasePresenter<View> {
        /**
         * Status 1 lent, 2 returned, 3 overdue; used by every later refresh or loadMore.
         */
        void initSearchCondition(int status, String keyword, String lendStationId);

        void refresh();

        void loadMore();
    }

    interface View extends BaseView {
        /**
         * The last page; pageNo 1 replaces the list.
         */
        void onLoadComplete(List<LendingListResponse.PageInfo.LendingInfo> dataList, int pageNo);

        void onLoadError();

        void onLoadMoreSucc(List<LendingListResponse.PageInfo.LendingInfo> dataList, int pageNo);
    }
}
