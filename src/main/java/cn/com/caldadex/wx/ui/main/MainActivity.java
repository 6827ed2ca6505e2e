/*
 * This is the home screen of a station staff app. It shows the current station name, a city logo
 * and a two-column grid of modules. Taps go to other pages through NavigationHelper or ask the
 * presenter for QR codes. The activity is the passive View of MainContract: initView builds the
 * adapter and presenter, and the presenter answers through the View callbacks such as
 * setModuleState, updateTitleStationName and onGetQRCodeSucc. Unread-appointment polling runs only
 * between onResume and onPause, and only once the grid holds modules. EventBus delivers
 * token-expiry and appointment-push events on the main thread, and scanner results return through
 * onActivityResult under two request codes.
 */
package cn.com.caldadex.wx.ui.main;

import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.caldadex.wx.BaseApplication;
import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.api.ApiConstants;
import cn.com.caldadex.wx.bean.QRBean;
import cn.com.caldadex.wx.entity.api.ModuleInfo;
import cn.com.caldadex.wx.entity.api.TripQRCodeResponse;
import cn.com.caldadex.wx.event.AppointmentEvent;
import cn.com.caldadex.wx.event.TokenInvalidEvent;
import cn.com.caldadex.wx.global.Constants.ModuleCode;
import cn.com.caldadex.wx.global.Constants.UserTypes;
import cn.com.caldadex.wx.ui.NavigationHelper;
import cn.com.caldadex.wx.ui.adater.MainModuleListAdapter;
import cn.com.caldadex.wx.ui.appointment.AppointmentListActivity;
import cn.com.caldadex.wx.ui.base.ActivityManager;
import cn.com.caldadex.wx.ui.base.BaseActivity;
import cn.com.caldadex.wx.util.BwtAlertDialog;
import cn.com.caldadex.wx.util.DialogUtil;
import cn.com.caldadex.wx.util.NotificationUtil;
import cn.com.caldadex.wx.util.ResUtil;
import cn.com.caldadex.wx.util.ToastUtils;
import cn.com.caldadex.wx.util.sp.SharePreference;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hellosliu.easyrecyclerview.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements MainContract.View, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.tv_main_station)
    TextView mTvStationName;
    @BindView(R.id.tvNotice)
    TextView mTvNotice;
    @BindView(R.id.ivLogo)
    ImageView mIvLogo;
    @BindView(R.id.mgj_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.mgj_swiperefreshlayout)
    SwipeRefreshLayout mSwipeRefreshLayout;


    /**
     * Created empty in initView and refilled by setModuleState. onResume checks its size to decide
     * whether the red dot and polling are started.
     */
    private MainModuleListAdapter mAdapter;
    private MainContract.Presenter mPresenter;
    /**
     * Non-null only while the QR-code loading dialog is up. dismissQRCodeLoading closes it and
     * sets it back to null.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Time of the last back press that showed the exit toast. A second press within 2000 ms of it
     * exits.
     */
    private long mClickBackkeyTime;
    /**
     * Start of the current burst of logo taps. It is set only when a burst begins, so every later
     * tap is measured against the first one.
     */
    private long mClickTitleTime;
    private int mClickTitleTimes = 0;
    /**
     * Guard so a burst of token-expiry events logs out and navigates only once.
     */
    private boolean mTokenInvalid = false;
    /**
     * Request code for the account scanner started from tvQr. Its result is read in
     * onActivityResult.
     */
    private static final int REQ_CODE_SCAN_QRCODE = 1;
    /**
     * Request code for the QR permission page. Its result is fed back into onGetQRCodeSucc.
     */
    private static final int REQ_CODE_INSPECTION_QRCODE = 2;
    /**
     * The appointment dialog currently shown, if any. It is built from mBuilder and dismissed
     * before a new one replaces it.
     */
    private BwtAlertDialog mDialog;
    private BwtAlertDialog.Builder mBuilder;
    private static final String TAG = "MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Must stay paired with the unregister in onDestroy, or the destroyed activity would keep
        // receiving events.
        EventBus.getDefault().register(this);

        // Runs after ButterKnife.bind because it uses the bound views.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The station name is re-read on every resume, so a station chosen on another page shows
        // on return.
        mPresenter.getCurrentStationInfo();
        // On the first resume the adapter still holds the empty list from initView, unless modules
        // have already arrived. In that case the red dot and polling start only on a later resume.
        if (mAdapter != null && mAdapter.getData().size() > 0) {
            mPresenter.isShowAppointmentRedDot();
            mPresenter.startPollingUnreadAppoint();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Balances startPollingUnreadAppoint in onResume, so polling stops while the screen is
        // hidden.
        mPresenter.stopPollingUnreadAppoint();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        // Starts with an empty list so the grid can be attached before the presenter delivers
        // modules.
        mAdapter = new MainModuleListAdapter(new ArrayList<>());
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light, android
                        .R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.setAdapter(mAdapter);

        // The presenter gets the application context rather than the activity, and detachView in
        // onDestroy drops its view reference.
        mPresenter = new MainPresenter(getApplicationContext());
        mPresenter.attachView(this);

        // This call repeats the one in onResume, so the station is requested twice on launch.
        mPresenter.getCurrentStationInfo();
        mPresenter.bindService();
        mPresenter.getModuleInfoByPage();
        mPresenter.setTitleLogoByCityId();
        mBuilder = new BwtAlertDialog.Builder(this);

        if (!ApiConstants.getInstance().canChangeStation()) {
            // Removes every compound drawable from the station label when the station cannot be
            // changed, matching the no-op click for that case.
            mTvStationName.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Double-press to exit, without calling super.onKeyDown. Example: the first press finds
        // mClickBackkeyTime at 0, shows the toast and stores now. A second press 1500 ms later is
        // under 2000, so the app exits. A press 2500 ms later only toasts again and resets the
        // time.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            /*监听返回键*/
            if (System.currentTimeMillis() - mClickBackkeyTime < 2000) {
                this.finish();
                // Ends the whole process, not only this activity.
                System.exit(0);
            } else {
                ToastUtils.showMessage(getString(R.string.click_back_again));
                mClickBackkeyTime = System.currentTimeMillis();
            }

        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scanner returns the raw text under "result". QRBean extracts an account number from
        // it, and an empty account number stops with a toast and no navigation.
        if (requestCode == REQ_CODE_SCAN_QRCODE && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String qrCode = bundle.getString("result");
            QRBean qrBean = new QRBean(qrCode);
            String accountNo = qrBean.getAccountNo();
            if (TextUtils.isEmpty(accountNo)) {
                ToastUtils.showLongMessage(getString(R.string.invalid_qrcode));
                return;
            }
            NavigationHelper.toUserSearchPage(this, accountNo, UserTypes.MSX_USER, "");
        }
        // The permission page returns the code string, its validity (30 when the extra is missing)
        // and the current time. onGetQRCodeSucc then prints it when the string is non-empty.
        if (requestCode == REQ_CODE_INSPECTION_QRCODE && resultCode == RESULT_OK) {
            TripQRCodeResponse.CodeInfo result = new TripQRCodeResponse.CodeInfo();
            result.setQrCodeString(data.getStringExtra("qrCode"));
            result.setQrCodeValidateTime(data.getIntExtra("validity_time", 30));
            result.setCurr_time(data.getStringExtra("curr_time"));
            onGetQRCodeSucc(result);
        }
    }

    /**
     * Routes clicks from all six bound views through one switch on the view id.
     */
    @OnClick({R.id.tvQr, R.id.tvNotice, R.id.tv_main_station, R.id.ivLogo, R.id.ib_main_scan, R.id.ib_main_search})
    void onClick(android.view.View v) {

        switch (v.getId()) {
            case R.id.tv_main_station:
                if (ApiConstants.getInstance().canChangeStation()) {
                    NavigationHelper.toHistoryStationPage(MainActivity.this);
                }
                break;
            case R.id.ivLogo:
                // Counts taps within 2000 ms of the burst's first tap. Example: tap 1 sets the
                // time and count 0, taps 2 to 11 raise the count to 10, then the toast shows and
                // the count resets. So eleven quick taps trigger it.
                if ((System.currentTimeMillis() - mClickTitleTime) < 2000) {
                    mClickTitleTimes++;
                    if (10 == mClickTitleTimes) {
                        mClickTitleTimes = 0;
                        ToastUtils.showMessage("好好工作,不要乱点");
                    }
                } else {
                    mClickTitleTimes = 0;
                    mClickTitleTime = System.currentTimeMillis();
                }
                break;
            case R.id.ib_main_search:
                NavigationHelper.toUserSearchPage(this, "", UserTypes.MSX_USER, "");
                break;
            case R.id.ib_main_scan:
                // The scan button opens the settings dialog. The scanner itself is reached through
                // tvQr.
                showSettingDialog();
                break;

            case R.id.tvNotice:
                // Clears and hides the appointment notice before opening the list, as the
                // subscribe module tile also does.
                mTvNotice.setText("");
                mTvNotice.setVisibility(android.view.View.GONE);
                NavigationHelper.toAppointmentListPage(this, null);
                break;
            case R.id.tvQr:
                NavigationHelper.toQRCodeScanPage(this, REQ_CODE_SCAN_QRCODE);
                break;
            default:
                break;
        }
    }

    @Override
    public void updateTitleStationName(String stationName) {
        mTvStationName.setText(stationName);
    }

    private void showSettingDialog() {
        // The custom layout is set on the window only after show(), so it replaces the dialog's
        // default content. The views are then looked up in that window.
        Dialog settingDialog = new AlertDialog.Builder(this).create();
        settingDialog.setCanceledOnTouchOutside(true);
        settingDialog.show();
        Window window = settingDialog.getWindow();
        window.setContentView(R.layout.dialog_setting);
        // The modify-station entry is hidden when canChangeStation is false, but its listener is
        // still attached.
        window.findViewById(R.id.tv_modify_station).setVisibility(ApiConstants.getInstance().canChangeStation() ? android.view.View.VISIBLE : android.view.View.GONE);
        window.findViewById(R.id.tv_modify_station).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                settingDialog.dismiss();
                NavigationHelper.toHistoryStationPage(MainActivity.this);
            }
        });

        window.findViewById(R.id.tv_exit).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                settingDialog.dismiss();
                // Clears the stored token before opening login, then finishes this screen.
                SharePreference.getInstance().setToken("");
                NavigationHelper.toLoginPage(MainActivity.this);
                finish();
            }
        });

        window.findViewById(R.id.tv_reset_pwd).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                settingDialog.dismiss();
                NavigationHelper.toResetPwdPage(MainActivity.this);
            }
        });

        window.findViewById(R.id.tv_help).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                settingDialog.dismiss();
                NavigationHelper.toHelpCenterPage(MainActivity.this);
            }
        });

        window.findViewById(R.id.tv_version).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                settingDialog.dismiss();
                NavigationHelper.toVersionPage(MainActivity.this);
            }
        });
    }

    @Override
    public void onGetQRCodeSucc(TripQRCodeResponse.CodeInfo codeInfo) {
        // An empty QR string means no code was returned. A super user is sent to the permission
        // page, whose result loops back here through onActivityResult. Other users are asked to
        // type a code, and a non-empty string goes straight to printing.
        if (StringUtils.isEmpty(codeInfo.getQrCodeString())) {
            if (codeInfo.isSuperUser()) {
                NavigationHelper.toQrCodePermissionPage(MainActivity.this, SharePreference.getInstance().getUserId(), REQ_CODE_INSPECTION_QRCODE);
                return;
            }
            DialogUtil.createEditTextDialog(this, "", getString(R.string.qrcode_print_hint), getString(R.string.confirm), 2, 6, new DialogUtil.StrCallBack() {

                @Override
                public void onStrReturn(String current) {
                    // Only input of exactly six characters is accepted. It is passed as the
                    // argument of getStationCheckQRCode, whose answer comes back through
                    // onGetQRCodeSucc or onGetQRCodeFail.
                    if (!StringUtils.isEmpty(current) && current.length() == 6) {
                        mPresenter.getStationCheckQRCode(current);
                    } else {
                        ToastUtils.showMessage(getString(R.string.qrcode_input_error));
                    }
                }
            });
        } else {
            mPresenter.printQrCode(codeInfo);
        }
    }

    @Override
    public void onGetQRCodeFail(String msg) {
        // Falls back to a fixed message when the presenter gives an empty one.
        ToastUtils.showMessage(TextUtils.isEmpty(msg) ? "获取二维码失败" : msg);
    }

    @Override
    public void showResponseError(String code, String msg) {
        ToastUtils.showMessage(msg);
    }

    @Override
    public void showTitleLogo(Drawable drawable) {
        // Guards against the logo arriving when the bound view is null.
        if (mIvLogo != null) {
            mIvLogo.setImageDrawable(drawable);
        }
    }

    @Override
    public void onShowAppointmentRedDot(boolean isShow) {
        // The adapter holds one flag for the dot, so the whole grid is rebound to show or hide it.
        mAdapter.setRedPointVisibility(isShow);
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void dismissQRCodeLoading() {
        // Also stops the pull-to-refresh spinner. The progress dialog is closed only inside this
        // null check on the swipe layout.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
    }

    @Override
    public void setModuleState(List<ModuleInfo> list) {
        // After initView mAdapter is never null, so the else branch normally runs. setNewData
        // replaces the list. The item listener is set again on every call, replacing the previous
        // one.
        if (mAdapter == null) {
            mAdapter = new MainModuleListAdapter(list);
        } else {
            mAdapter.setNewData(list);
            mAdapter.loadMoreComplete();
        }
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, android.view.View view, int position) {
                // A disabled module only shows its reason and opens nothing.
                ModuleInfo itemInfo = (ModuleInfo) adapter.getData().get(position);
                if (!itemInfo.is_enable()) {
                    ToastUtils.showLongMessage(itemInfo.getDisable_reason());
                } else {
                    // Each module code selects a page or a presenter request.
                    // ZHIFUBAO_RECORD_MANAGER_CODE and any unlisted code do nothing.
                    switch (itemInfo.getModule_code()) {
                        case ModuleCode.RECORD_MANAGER_CODE:
                            NavigationHelper.toUserSearchPage(MainActivity.this, "", UserTypes.MSX_USER, itemInfo.getModule_name());
                            break;
                        case ModuleCode.SUBSCRIBE_CODE:
                            mTvNotice.setText("");
                            mTvNotice.setVisibility(android.view.View.GONE);
                            NavigationHelper.toAppointmentListPage(MainActivity.this, null);
                            break;
                        case ModuleCode.LOST_CODE:
                            NavigationHelper.toLostManagerPage(MainActivity.this);
                            break;
                        case ModuleCode.FOUND_CODE:
                            NavigationHelper.toFoundListPage(MainActivity.this);
                            break;
                        case ModuleCode.BORROW_CODE:
                            NavigationHelper.toUmbrellaListPage(MainActivity.this);
                            break;
                        case ModuleCode.QRCODE_PRINT_CODE:
                            // Starts the station QR fetch with an empty argument. The result
                            // arrives in onGetQRCodeSucc or onGetQRCodeFail.
                            mPresenter.getStationCheckQRCode("");
                            break;
                        case ModuleCode.EFZ_RECORD_MANAGER_CODE:
                            NavigationHelper.toUserSearchPage(MainActivity.this, "", UserTypes.EFZ_USER, itemInfo.getModule_name());
                            break;
                        case ModuleCode.CLOUD_PAY_MANAGER_CODE:
                            NavigationHelper.toUserSearchPage(MainActivity.this, "", UserTypes.YSF_USER, itemInfo.getModule_name());
                            break;
                        case ModuleCode.WX_SMK_RECORD_MANAGER_CODE:
                            NavigationHelper.toUserSearchPage(MainActivity.this, "", UserTypes.SMK_USER, itemInfo.getModule_name());
                            break;
                        case ModuleCode.YI_RECORD_MANAGER_CODE:
                            NavigationHelper.toAppListPage(MainActivity.this);
                            break;
                        case ModuleCode.TICKET_RECORD_MANAGER_CODE:
                            NavigationHelper.toUserSearchPage(MainActivity.this, "", UserTypes.TICKET_USER, itemInfo.getModule_name());
                            break;
                        case ModuleCode.WEIXIN_RECORD_MANAGER_CODE:
                            // 运营车查验二维码亦行方式跳转
                            NavigationHelper.toYiXingUserSearchPage(MainActivity.this, "", UserTypes.TICKET_USER, itemInfo.getModule_name());
                            break;
                        case ModuleCode.TICKET_QRCODE_PRINT_CODE:
                            // The ticket QR request has no view-side handling here; its outcome
                            // comes back through the View callbacks.
                            mPresenter.getTicketCheckQrCode();
                            break;
                        case ModuleCode.ZHIFUBAO_RECORD_MANAGER_CODE:
                        default:
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void showQRCodeLoading() {
        // Kept in the field so dismissQRCodeLoading can close it.
        mProgressDialog = ProgressDialog.show(this, null, "正在获取二维码...");
        mProgressDialog.show();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTokenInvalid(TokenInvalidEvent event) {
        // The first event clears the token, finishes all tracked activities and opens login with
        // the application context, because this activity is finishing too. Later events are
        // ignored while the flag stays set.
        if (!mTokenInvalid) {
            mTokenInvalid = true;
            ToastUtils.showMessage("登录已过期,请重新登陆");
            SharePreference.getInstance().setToken("");
            ActivityManager.getInstance().finishAllActivity();
            NavigationHelper.toLoginPageWithSingleTask(BaseApplication.getContext());
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGeTuiNotice(AppointmentEvent event) {
        // Plays sound type 1 with a repeat count of 3, per the contract's parameters.
        mPresenter.playSound(1, 3);
        Intent intent = new Intent(this, AppointmentListActivity.class);
        // REORDER_TO_FRONT brings an existing appointment list forward instead of stacking a new
        // one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // A fixed request code with FLAG_UPDATE_CURRENT makes every push reuse the same pending
        // intent, updating it in place.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        showAlertDialog(event.mNoticeTitle, event.mNoticeContent, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the button reported as which == 1 opens the appointment list. Any other
                // choice just closes the dialog.
                if (which == 1) {
                    // 打开约车
                    NavigationHelper.toAppointmentListPage(MainActivity.this, null);
                }
            }
        });
        // Defaults to the bundled logo. The manifest meta-data "app_icon" can override it: the
        // name between the last '/' and the last '.' is looked up as a mipmap, so
        // "res/mipmap/ic_a.png" gives "ic_a".
        int pushLogo = R.mipmap.ic_logo_wx;
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            String appIconRes = appInfo.metaData.getString("app_icon");
            pushLogo = ResUtil.getMipmapId(this, appIconRes.substring(appIconRes.lastIndexOf("/") + 1, appIconRes.lastIndexOf(".")));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        NotificationUtil.createNotification(this, event.mNoticeTitle, event.mNoticeContent, event.mNoticeTitle, pushLogo, pushLogo, pendingIntent);
    }

    private void showAlertDialog(String title, String content, DialogInterface.OnClickListener clickListener) {
        // Dismisses any dialog still showing, so a new push replaces it rather than stacking. The
        // shared builder is reconfigured each time.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mBuilder.setTitle(title).setMessage(content).setButtons(getResources().getStringArray(R.array.open_dialog_button), clickListener);
        mDialog = mBuilder.create();
        mDialog.show();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads only the module grid. The spinner is stopped by
        // dismissQRCodeLoading.
        mPresenter.getModuleInfoByPage();
    }
}
