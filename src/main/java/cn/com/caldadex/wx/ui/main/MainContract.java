/*
 * Defines the contract between the home screen and its presenter. View lists the callbacks the
 * presenter drives: station name, logo, module grid, QR-code results, loading state, errors and
 * the appointment red dot. Presenter lists the requests the view issues from its lifecycle and
 * clicks, including station info, module loading, polling, sound and QR-code fetching and
 * printing.
 */
package cn.com.caldadex.wx.ui.main;

import android.graphics.drawable.Drawable;

import cn.com.caldadex.wx.entity.api.ModuleInfo;
import cn.com.caldadex.wx.entity.api.TripQRCodeResponse;
import cn.com.caldadex.wx.ui.base.BasePresenter;
import cn.com.caldadex.wx.ui.base.BaseView;

import java.util.List;

public interface MainContract {
    interface View extends BaseView {
        void updateTitleStationName(String stationName);

        void showTitleLogo(Drawable drawable);
        
        void onGetQRCodeSucc(TripQRCodeResponse.CodeInfo result);
        
        void onGetQRCodeFail(String msg);

        /** 显示关联通用接口错误信息 */
        void showResponseError(String code, String msg);

        void onShowAppointmentRedDot(boolean isShow);
        void dismissQRCodeLoading();
        void setModuleState(List<ModuleInfo> list);
        void showQRCodeLoading();
    }

    interface Presenter extends BasePresenter<MainContract.View> {
        void getCurrentStationInfo();
        /**
         * The view calls this only with code info whose QR string is non-empty.
         */
        void printQrCode(TripQRCodeResponse.CodeInfo codeInfo);
        void bindService();
        void playSound(int soundType, int repeatCount);
        void setTitleLogoByCityId();
        void isShowAppointmentRedDot();
        /**
         * Called from onResume and balanced by stopPollingUnreadAppoint in onPause.
         */
        void startPollingUnreadAppoint();
        void stopPollingUnreadAppoint();
        void getModuleInfoByPage();
        /**
         * 上传APP日志
         */
        void uploadLog(String imei, String qrcode);
        //获取二维码
        void getStationCheckQRCode(String station);
        // 获取车票校验二维码
        void getTicketCheckQrCode();
    }
}
