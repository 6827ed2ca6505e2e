/*
 * Pairs the found-list presenter and view: the view asks the presenter to set search conditions,
 * load pages and mark records found or not found, and the presenter answers through the view's
 * callbacks.
 */
package cn.com.caldadex.wx.ui.found;

import cn.com.caldadex.wx.entity.api.FoundListResponse;
import cn.com.caldadex.wx.ui.base.BasePresenter;
import cn.com.caldadex.wx.ui.base.BaseView;

import java.util.List;

public interface FoundListContract {
    interface Presenter extends BasePresenter<FoundListContract.View> {
        public void initSearchCondition(int status, String keyword);

        public void setKeyword(String keyword);

        public void refresh();

        public void loadMore();

        public void find(FoundListResponse.PageInfo.FoundInfo data);

        public void notFind(FoundListResponse.PageInfo.FoundInfo data);
    }

    interface View extends BaseView {
        /**
         * pageNo tells the view whether to replace its list: the fragment clears on page 1 and
         * appends for later pages.
         */
        public void onLoadComplete(List<FoundListResponse.PageInfo.FoundInfo> dataList, int pageNo);

        public void onLoadError();

        public void onLoadMoreSucc(List<FoundListResponse.PageInfo.FoundInfo> dataList, int pageNo);

        public void dismissLoading();

        public void showLoading();

        public void toastError(String message);

        public void findSucc(FoundListResponse.PageInfo.FoundInfo data);

        public void notFindSucc(FoundListResponse.PageInfo.FoundInfo data);
    }
}
