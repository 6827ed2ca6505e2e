/*
 * Pairs view callbacks with presenter calls for a lost-item list. The presenter takes search
 * conditions and then fetches a page by number and size. The view receives the rows or an error.
 */
package cn.com.caldadex.wx.ui.lost;

import cn.com.caldadex.wx.entity.api.LostListResponse;
import cn.com.caldadex.wx.ui.base.BasePresenter;
import cn.com.caldadex.wx.ui.base.BaseView;

import java.util.List;

public interface LostListContract {

    interface View extends BaseView {
        void onLoadError();

        void getDataSuccess(List<LostListResponse.PageInfo.LostInfo> list);
    }

    interface Presenter extends BasePresenter<View> {

        void initSearchCondition(int status, String keyword);

        void getLostListData(int page, int perpage);

    }

}
