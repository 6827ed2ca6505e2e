/*
 * Drives the main screen: it reads the current station and city from shared preferences, fetches
 * QR codes through two different APIs, polls for unread appointments, stores module visibility
 * flags, plays a beep, prints a QR slip through a bound printing service and uploads a log. Each
 * network request keeps its Subscription in a field, and starting the same request again cancels
 * the previous one. Results are observed on the Android main thread and passed to
 * MainContract.View. attachView must come first because it sets the view and builds the sound
 * pool, and bindService must run before printQrCode can reach the printer. detachView unbinds the
 * printer connection, so bindService should have been called before it.
 */
package cn.com.caldadex.wx.ui.main;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.util.Log;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.api.ApiConstants;
import cn.com.caldadex.wx.api.ConvenienceApi;
import cn.com.caldadex.wx.api.FileApi;
import cn.com.caldadex.wx.api.FzRequestApi;
import cn.com.caldadex.wx.api.UserApi;
import cn.com.caldadex.wx.entity.api.AppointmentListResponse;
import cn.com.caldadex.wx.entity.api.BaseResponse;
import cn.com.caldadex.wx.entity.api.ModuleInfo;
import cn.com.caldadex.wx.entity.api.ModuleInfoEntity;
import cn.com.caldadex.wx.entity.api.TripQRCodeEntity;
import cn.com.caldadex.wx.entity.api.TripQRCodeResponse;
import cn.com.caldadex.wx.global.Constants.CityId;
import cn.com.caldadex.wx.global.Constants.ModuleCode;
import cn.com.caldadex.wx.util.AppUtils;
import cn.com.caldadex.wx.util.HLog;
import cn.com.caldadex.wx.util.LogUtil;
import cn.com.caldadex.wx.util.ThreadPoolManager;
import cn.com.caldadex.wx.util.TimeUtils;
import cn.com.caldadex.wx.util.ToastUtils;
import cn.com.caldadex.wx.util.sp.SharePreference;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 * Implements MainContract.Presenter with one Subscription per request kind, so a stale request can
 * be cancelled without affecting the others.
 */
public class MainPresenter implements MainContract.Presenter {
    private static final String TAG = "MainPresenter";
    private MainContract.View mMainView;
    private Context mContext;
    private Subscription mRedDotSub;
    private Subscription mGetModuleByPageSub;
    private Subscription mGetModuleSubscription;
    private Subscription mGetQRSubs;
    /**
     * Holds the interval that drives appointment polling, kept apart from mRedDotSub, which each
     * tick replaces.
     */
    private Subscription mTimerSubs;
    private Subscription mLogSubs;
    /**
     * Created in attachView through initSoundPool and released in detachView, so playSound is only
     * usable between those two calls.
     */
    private SoundPool mSoundPool;
    /**
     * Maps the caller's sound key to the id that SoundPool.load returned; initSoundPool only fills
     * key 1.
     */
    private HashMap<Integer, Integer> mSoundIds;
    /**
     * Set by mConnService when the printing service connects and cleared when it disconnects, so
     * null means printing is not possible yet.
     */
    private IWoyouService mWoyouService;
    /**
     * Never assigned anything other than null in this class; it is passed as the callback argument
     * to most printer calls.
     */
    private ICallback callback = null;

    /**
     * The context is used for system services, resources, service binding and API calls, so it
     * must outlive this presenter.
     */
    public MainPresenter(Context context) {
        this.mContext = context;
    }


    @Override
    public void attachView(@NonNull MainContract.View view) {
        this.mMainView = view;
        // Builds the sound pool at attach time so sounds can load before the first playSound call.
        initSoundPool();
    }

    @Override
    public void detachView() {
        // Cancels each pending request before the view is cleared, so no callback reaches a view
        // that has been detached.
        if (mRedDotSub != null && !mRedDotSub.isUnsubscribed()) {
            mRedDotSub.unsubscribe();
            mRedDotSub = null;
        }
        if (mGetModuleByPageSub != null && !mGetModuleByPageSub.isUnsubscribed()) {
            mGetModuleByPageSub.unsubscribe();
            mGetModuleByPageSub = null;
        }
        if (mGetModuleSubscription != null && !mGetModuleSubscription.isUnsubscribed()) {
            mGetModuleSubscription.unsubscribe();
            mGetModuleSubscription = null;
        }
        if (mGetQRSubs != null && !mGetQRSubs.isUnsubscribed()) {
            mGetQRSubs.unsubscribe();
            mGetQRSubs = null;
        }
        // mConnService is the same connection object that bindService registered, which
        // unbindService needs to match it.
        mContext.unbindService(mConnService);
        mSoundPool.release();
        // The error handlers below test for this null before touching the view.
        mMainView = null;
    }

    /**
     * 获取当前场站信息
     */
    @Override
    public void getCurrentStationInfo() {
        // Reads the name from preferences only, with no network call.
        String stationName = SharePreference.getInstance().getCurrentStationName();
        mMainView.updateTitleStationName(stationName);
    }

    /**
     * 获取二维码
     */
    @Override
    public void getTicketCheckQrCode() {
        // Shares mGetQRSubs with getStationCheckQRCode, so starting either QR request cancels
        // whichever one is still pending.
        if (mGetQRSubs != null && !mGetQRSubs.isUnsubscribed()) {
            mGetQRSubs.unsubscribe();
            mGetQRSubs = null;
        }
        mMainView.showQRCodeLoading();
        //标识非超级用户进行短票服务器的切换
        FzRequestApi.getInstance().setIsTicketService(true);
        mGetQRSubs = FzRequestApi.getInstance()
                .getTripQrCode()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TripQRCodeEntity>() {
                    @Override
                    public void call(TripQRCodeEntity tripQRCodeEntity) {
                        mMainView.dismissQRCodeLoading();
                        // A response counts as success only if both the success flag is set and a
                        // result is present; any other case forwards the server's error message.
                        if (tripQRCodeEntity.isSuccessfull() && tripQRCodeEntity.getResult() != null) {
                            // Converts the entity into the same CodeInfo type that
                            // getStationCheckQRCode receives directly, so the view and printQrCode
                            // handle both sources alike.
                            TripQRCodeResponse.CodeInfo codeInfo = new TripQRCodeResponse.CodeInfo();
                            codeInfo.setCurr_time(tripQRCodeEntity.getResult().getCreate_time());
                            codeInfo.setQrCodeString(tripQRCodeEntity.getResult().getQrcode_data());
                            int validateTime = 0;
                            try {
                                // expires_in is divided by 60 to give whole minutes, which
                                // printQrCode prints as the validity period. For example "300"
                                // gives 5, "90" gives 1 and "59" gives 0 because integer division
                                // truncates. A missing or non-numeric value throws and falls back
                                // to 0.
                                validateTime = Integer.parseInt(tripQRCodeEntity.getResult().getExpires_in()) / 60;
                            } catch (Exception e) {
                                validateTime = 0;
                            }
                            //二维码有效时间
                            codeInfo.setQrCodeValidateTime(validateTime);
                            codeInfo.setSuperUser(false);
                            mMainView.onGetQRCodeSucc(codeInfo);
                        } else {
                            mMainView.onGetQRCodeFail(tripQRCodeEntity.getErrmsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mMainView != null) {
                            mMainView.dismissQRCodeLoading();
                            // The throwable's message may be null, and it is passed on unchanged.
                            mMainView.onGetQRCodeFail(throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * 获取巡检二维码
     */
    @Override
    public void getStationCheckQRCode(String verifyCode) {
        if (mGetQRSubs != null && !mGetQRSubs.isUnsubscribed()) {
            mGetQRSubs.unsubscribe();
            mGetQRSubs = null;
        }
        mMainView.showQRCodeLoading();
        String userId = SharePreference.getInstance().getUserId();
        HLog.d("QRCODE", "userId = " + userId);
        // Sends the stored user id, the fixed type 2 and the caller's verifyCode. The result is
        // already a CodeInfo, so no conversion is needed.
        mGetQRSubs = UserApi.getInstance().getTripQRCode(mContext, userId, 2, verifyCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TripQRCodeResponse>() {
                    @Override
                    public void call(TripQRCodeResponse tripQRCodeResponse) {
                        mMainView.dismissQRCodeLoading();
                        if (tripQRCodeResponse.isSuccessfull() && tripQRCodeResponse.getResult() != null) {
                            mMainView.onGetQRCodeSucc(tripQRCodeResponse.getResult());
                        } else {
                            mMainView.onGetQRCodeFail(tripQRCodeResponse.getErrmsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mMainView != null) {
                            mMainView.dismissQRCodeLoading();
                            // A transport error passes a null message, leaving the failure text to
                            // the view.
                            mMainView.onGetQRCodeFail(null);
                        }
                    }
                });
    }

    /**
     * 判断未读预约
     */
    @Override
    public void isShowAppointmentRedDot() {
        // Polling calls this method once a minute, so an unfinished earlier check is cancelled
        // rather than left to overlap with the new one.
        if (mRedDotSub != null && !mRedDotSub.isUnsubscribed()) {
            mRedDotSub.unsubscribe();
            mRedDotSub = null;
        }
        String stationId = SharePreference.getInstance().getCurrentStationId();
        // Only the presence of rows in the returned page matters here: the red dot shows when at
        // least one row comes back.
        mRedDotSub = ConvenienceApi.getInstance()
                .getAppointmentList(stationId, 0,
                        "1", null, null, 1, 2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AppointmentListResponse>() {
                    @Override
                    public void call(AppointmentListResponse response) {
                        if (response.isSuccessfull()) {
                            AppointmentListResponse.PageInfo pageInfo = response.getResult();
                            // A null page, null or empty rows, an unsuccessful response and a
                            // thrown error all hide the red dot.
                            if (pageInfo == null) {
                                mMainView.onShowAppointmentRedDot(false);
                            } else {
                                List<AppointmentListResponse.PageInfo.AppointmentInfo> dataList = pageInfo.getRows();
                                if (dataList == null || dataList.isEmpty()) {
                                    mMainView.onShowAppointmentRedDot(false);
                                } else {
                                    mMainView.onShowAppointmentRedDot(true);
                                }
                            }
                        } else {
                            mMainView.onShowAppointmentRedDot(false);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        if (mMainView != null) {
                            mMainView.onShowAppointmentRedDot(false);
                        }
                    }
                });
    }

    /**
     * 轮询判断未读预约
     */
    @Override
    public void startPollingUnreadAppoint() {
        // The first tick comes after 10 seconds and then one every 60 seconds, at 10, 70, 130 s
        // and so on. Ticks arrive on RxJava's default computation scheduler for interval, and each
        // tick's result is observed on the main thread inside isShowAppointmentRedDot.
        mTimerSubs = Observable.interval(10, 60, TimeUnit.SECONDS)
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        isShowAppointmentRedDot();
                    }
                });
    }

    @Override
    public void stopPollingUnreadAppoint() {
        // Only the timer is cancelled here; a check that is already in flight still delivers its
        // result.
        if (mTimerSubs != null && !mTimerSubs.isUnsubscribed()) {
            mTimerSubs.unsubscribe();
            mTimerSubs = null;
        }
    }

    /**
     * 获取主页图标显示隐藏状态
     */
    @Override
    public void getModuleInfoByPage() {
        // Uses the same cancel-then-replace pattern as the QR requests, but with its own
        // subscription field.
        if (mGetModuleByPageSub != null && !mGetModuleByPageSub.isUnsubscribed()) {
            mGetModuleByPageSub.unsubscribe();
            mGetModuleByPageSub = null;
        }
        mGetModuleByPageSub = ConvenienceApi.getInstance()
                .getModuleInfoByPage(mContext)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ModuleInfoEntity>() {
                    @Override
                    public void call(ModuleInfoEntity response) {
                        // Hides the same loading indicator that the QR requests use, whether or
                        // not the response succeeded.
                        mMainView.dismissQRCodeLoading();
                        if (response.isSuccessfull()) {
                            List<ModuleInfo> list = new ArrayList<>();
                            // For each known module code, the stored state is show AND enable. For
                            // example, a module with show=true and enable=false is stored as
                            // false. Codes not matched by the switch are not stored.
                            for (ModuleInfo itemInfo : response.getResult()) {
                                switch (itemInfo.getModule_code()) {
                                    case ModuleCode.SUBSCRIBE_CODE:
                                        SharePreference.getInstance().setModuleStateSubscribeState((itemInfo.is_show() && itemInfo.is_enable()));
                                        break;
                                    case ModuleCode.LOST_CODE:
                                        SharePreference.getInstance().setModuleStateLostState((itemInfo.is_show() && itemInfo.is_enable()));
                                        break;
                                    case ModuleCode.FOUND_CODE:
                                        SharePreference.getInstance().setModuleStateFoundState((itemInfo.is_show() && itemInfo.is_enable()));
                                        break;
                                    case ModuleCode.BORROW_CODE:
                                        SharePreference.getInstance().setModuleStateBorrowState((itemInfo.is_show() && itemInfo.is_enable()));
                                        break;
                                    case ModuleCode.INVOICE_CODE:
                                        SharePreference.getInstance().setModuleStateInvoiceState((itemInfo.is_show() && itemInfo.is_enable()));
                                        break;
                                    case ModuleCode.QRCODE_PRINT_CODE:
                                        SharePreference.getInstance().setModuleStateQrcode((itemInfo.is_show() && itemInfo.is_enable()));
                                        break;
                                }
                                // The list sent to the view holds every module with show set,
                                // whatever its enable flag, except the invoice module. The invoice
                                // module is only written to preferences and never appears in the
                                // list.
                                if (itemInfo.is_show() && !itemInfo.getModule_code().equals(ModuleCode.INVOICE_CODE)) {
                                    list.add(itemInfo);
                                }
                            }
                            mMainView.setModuleState(list);
                        } else {
                            // The server's error code and message are forwarded for the view to
                            // present.
                            mMainView.showResponseError(response.getErrcode(), response.getErrmsg());
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed request only hides the loading indicator, so the preferences
                        // and module icons keep their previous state.
                        throwable.printStackTrace();
                        if (mMainView != null) {
                            mMainView.dismissQRCodeLoading();
                        }
                    }
                });

    }

    /**
     * 上传日志
     */
    @Override
    public void uploadLog(String imei, String qrcode) {
        // Builds a log entry from the current time, the user id and the QR string, and hands it to
        // LogUtil before the upload starts.
        LogUtil.deleteFolderFile();
        LogUtil.initData("Time: " + TimeUtils.getCurrDateLog() + " User:" + SharePreference.getInstance().getUserId() + " type:toManager Qrcode:" + qrcode);
        if (mLogSubs != null && !mLogSubs.isUnsubscribed()) {
            mLogSubs.unsubscribe();
            mLogSubs = null;
        }
        // Sends the log file at a fixed path together with the user id, the caller's imei, the app
        // bundle id and "1". A successful response is ignored and a failure is only printed.
        mLogSubs = FileApi.getInstance().uploadFileToService(SharePreference
                .getInstance().getUserId(), imei,
                ApiConstants.getInstance().getBundleId(), "1", new File("/sdcard/BwtonLog/BwtonManagerLog.txt"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse response) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 提示音
     *
     * @param sound 声音在mSoundIds中对应的键
     * @param loop  -1为无限循环，0为只播放一次
     */
    @Override
    public void playSound(int sound, int loop) {
        // Playback volume follows the music stream's current level as a fraction of its maximum.
        // For example, level 6 of 15 gives 0.4 on both channels. Playback uses priority 1 and
        // normal rate 1.0.
        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);    // 返回当前AudioManager对象的最大音乐音量值
        float audioCurrentVolumn = am.getStreamVolume(AudioManager.STREAM_MUSIC);    //返回当前AudioManager对象的音乐音量
        float volumnRatio = audioCurrentVolumn / audioMaxVolumn;    //得到0~1的比例
        // sound must be a key filled in initSoundPool, currently only 1. Any other key gives null,
        // which cannot be unboxed to the int that play needs.
        mSoundPool.play(mSoundIds.get(sound), volumnRatio, volumnRatio, 1, loop, 1.0f);
    }

    @Override
    public void bindService() {
        // Targets the printing service explicitly by package and action. Starting the service
        // before binding keeps it running independently of this binding.
        Intent intent = new Intent();
        intent.setPackage("woyou.aidlservice.jiuiv5");
        intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
        mContext.startService(intent);
        // The connection arrives asynchronously in mConnService, so mWoyouService is still null
        // right after this call, and a print request made immediately afterwards shows the toast
        // instead.
        mContext.bindService(intent, mConnService, Context.BIND_AUTO_CREATE);
    }

    /*
    * 打印二维码
    * */
    @Override
    public void printQrCode(final TripQRCodeResponse.CodeInfo codeInfo) {
        // Printing is attempted only while the service is connected. Otherwise the user gets a
        // long toast about the printer firmware.
        if (mWoyouService != null) {
            // The printer calls run on the pool thread, in a fixed order that builds the slip from
            // top to bottom: a large centred title, the validity text with the minutes from
            // CodeInfo, the centred QR code, the device number and creation time, a usage note and
            // a right-aligned slogan, then three line feeds to push the paper out.
            ThreadPoolManager.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        mWoyouService.lineWrap(1, callback);
                        mWoyouService.setAlignment(1, callback);
                        mWoyouService.printTextWithFont("站厅巡检\n", "", 36, callback);
                        mWoyouService.lineWrap(1, callback);
                        mWoyouService.setAlignment(0, callback);//左对齐
                        mWoyouService.printText("此二维码有效期为" + codeInfo.getQrCodeValidateTime() + "分钟，请在有效时间内携此码到二维码扫描区扫码进出站。\n", callback);
                        mWoyouService.lineWrap(2, callback);
                        mWoyouService.setAlignment(1, callback);//居中
                        // AppUtils picks the QR module size from the system version name and the
                        // QR string, and picks the error-correction level from the string alone.
                        mWoyouService.printQRCode(codeInfo.getQrCodeString(),
                                AppUtils.getQrCodeTextSize(AppUtils.getSystemVersionName(), codeInfo.getQrCodeString()),
                                AppUtils.getQrCodeErrorlevel(codeInfo.getQrCodeString()), callback);
                        mWoyouService.lineWrap(1, callback);
                        mWoyouService.setAlignment(0, callback);//左对齐
                        mWoyouService.printText("工号：" + SharePreference.getInstance().getDeviceInfoNo() + "\n", null);
                        mWoyouService.printText("时间：" + codeInfo.getCurr_time() + "\n", callback);
                        mWoyouService.lineWrap(1, callback);
                        mWoyouService.printText("此码仅限站厅巡检测试使用。\n", callback);
                        mWoyouService.lineWrap(1, callback);
                        mWoyouService.setAlignment(2, callback);//右对齐
                        mWoyouService.printTextWithFont("扫一扫，马上出发\n", "", 18, callback);
                        mWoyouService.lineWrap(3, callback);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // For one city id only, the log upload starts right after the print task is queued. It
            // runs alongside printing rather than after it finishes.
            if (CityId.FZ_CITY_ID == SharePreference.getInstance().getCityId()) {
                uploadLog(SharePreference.getInstance().getDeviceInfoNo(), codeInfo.getQrCodeString());
            }
        } else {
            ToastUtils.showLongMessage("机器打印有异常，请检查固件情况");
        }
    }

    /*
    * 监听服务连接
    * */
    private ServiceConnection mConnService = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the reference makes later print requests fall back to the toast until the
            // service connects again.
            mWoyouService = null;
            Log.d(TAG, "onServiceDisconnected!!!!");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the raw binder in the service interface that printQrCode calls.
            mWoyouService = IWoyouService.Stub.asInterface(service);
            Log.d(TAG, "onServiceConnected!!!!");
        }

    };

    /**
     * 设置标题图标
     */
    @Override
    public void setTitleLogoByCityId() {
        // The city id comes from preferences. The FZ and WX ids and any unknown id share the wx
        // logo, while SJZ, KM and NC each get their own.
        int cityId = SharePreference.getInstance().getCityId();
        switch (cityId) {
            case CityId.FZ_CITY_ID:
                mMainView.showTitleLogo(mContext.getResources().getDrawable(R.mipmap.ic_logo_title_wx));
                break;
            case CityId.WX_CITY_ID:
                mMainView.showTitleLogo(mContext.getResources().getDrawable(R.mipmap.ic_logo_title_wx));
                break;
            case CityId.SJZ_CITY_ID:
                mMainView.showTitleLogo(mContext.getResources().getDrawable(R.mipmap.ic_logo_title_sjz));
                break;
            case CityId.KM_CITY_ID:
                mMainView.showTitleLogo(mContext.getResources().getDrawable(R.mipmap.ic_logo_title_km));
                break;
            case CityId.NC_CITY_ID:
                mMainView.showTitleLogo(mContext.getResources().getDrawable(R.mipmap.ic_logo_title_nc));
                break;
            default:
                mMainView.showTitleLogo(mContext.getResources().getDrawable(R.mipmap.ic_logo_title_wx));
                break;
        }
    }

    /*
    * 初始化声音池
    * SoundPool(int maxStreams, int streamType, int srcQuality)
    * maxStreams 同时播放的流的最大数量，
    * streamType 流的类型；
    * srcQuality 采样率转化质量，使用0作为默认值。
    * */
    public void initSoundPool() {
        // Allows up to five sounds at once on the music stream, the same stream whose volume
        // playSound reads to scale playback.
        mSoundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        mSoundIds = new HashMap<Integer, Integer>();
        //自己在这里添加新的声音资源
        mSoundIds.put(1, mSoundPool.load(mContext, R.raw.beep, 1));
    }
}
