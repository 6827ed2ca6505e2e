/*
 * Defines the two sides of the appointment list screen: the view receives page results, loading
 * state and action outcomes, while the presenter takes the search filter, paging requests and
 * accept, cancel and complete actions on a single appointment.
 */
package cn.com.caldadex.wx.ui.appointment;

import cn.com.caldadex.wx.entity.api.AppointmentListResponse;
import cn.com.caldadex.wx.ui.base.BasePresenter;
import cn.com.caldadex.wx.ui.base.BaseView;

import java.util.List;

public interface AppointmentListContract {

    interface Presenter extends BasePresenter<View> {

        void refresh(String stationId);

        void loadMore(String stationId);

        void acceptAppointment(AppointmentListResponse.PageInfo.AppointmentInfo data);

        void cancelAppointment(AppointmentListResponse.PageInfo.AppointmentInfo data);

        void completeAppointment(AppointmentListResponse.PageInfo.AppointmentInfo data);
        /**
         * Only stores the filter; a following refresh or loadMore call is needed before any
         * request uses it.
         */
        void initSearchCondition(int serviceType, String keyword, int status);

    }

    interface View extends BaseView {

        void onLoadComplete(List<AppointmentListResponse.PageInfo.AppointmentInfo> dataList, int pageNo);

        void onLoadError();

        void onLoadMoreSucc(List<AppointmentListResponse.PageInfo.AppointmentInfo> dataList, int pageNo);

        void dismissLoading();

        void showLoading();

        void acceptSucc(AppointmentListResponse.PageInfo.AppointmentInfo data);

        void toastError(String errmsg);

        void cancelSucc(AppointmentListResponse.PageInfo.AppointmentInfo data);

        void completeSucc(AppointmentListResponse.PageInfo.AppointmentInfo data);
    }
}
