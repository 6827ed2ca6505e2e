/*
 * Screen where a clerk lends an umbrella or a rain cape to the user given by the "user_id" extra,
 * and where that user's lending history is listed. onCreate binds the views, builds the presenter
 * and asks it for the lending status and the first history page; the presenter answers through the
 * BorrowContract.View callbacks below. A status reply feeds changeState, which highlights the
 * chosen item, explains any block and enables or disables the confirm button. History is paged
 * with page and perpage: swipe-to-refresh restarts at page 1 and the adapter's load-more footer
 * asks for the next page. A JsNotifyEvent of type 3 or 4 re-fetches the status and marks the
 * matching record as returned, and a successful lend posts RefreshUmbrellaEvent before closing the
 * screen.
 */
package cn.com.caldadex.wx.ui.umbrella.borrow;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.entity.api.LendingListResponse;
import cn.com.caldadex.wx.entity.api.LendingStatusResponse;
import cn.com.caldadex.wx.event.JsNotifyEvent;
import cn.com.caldadex.wx.event.RefreshUmbrellaEvent;
import cn.com.caldadex.wx.ui.NavigationHelper;
import cn.com.caldadex.wx.ui.adater.BorrowListAdapter;
import cn.com.caldadex.wx.ui.base.BaseActivity;
import cn.com.caldadex.wx.ui.custom.DividerItemDecoration;
import cn.com.caldadex.wx.util.DensityUtils;
import cn.com.caldadex.wx.util.DialogUtil;
import cn.com.caldadex.wx.util.ToastUtils;
import cn.com.caldadex.wx.util.sp.SharePreference;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 出借activity
 */

public class BorrowActivity extends BaseActivity implements BorrowContract.View, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.rvList)
    RecyclerView rvList;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.btn_borrow_confirm)
    Button mBtnConfirm;
    /**
     * The header views are assigned in getHeaderView rather than by ButterKnife, because they live
     * in the inflated list header and not in the activity layout.
     */
    ImageView mImgBanner;
    TextView mTvUmbrella;
    ImageView mIvUmbrella;
    private LinearLayout mLlBorrowUmbrella;
    TextView mTvClothe;
    ImageView mIvClothe;
    private LinearLayout mLlBorrowClothe;
    TextView mTvDesc;

    private BorrowContract.Presenter mPresenter;
    // 用户id
    private String mUserId;
    // 当前借伞信息状态
    private LendingStatusResponse.LendingStatus mLendingStatus;
    // 当前选中状态, true为伞
    private boolean mUmbrellaSelected = true;
    // 历史借伞记录列表
    private List<LendingListResponse.PageInfo.LendingInfo> mList;
    /**
     * Same object as this, set in onCreate; the anonymous listeners use it because inside them
     * this is the listener.
     */
    private Context context;
    // 借伞历史记录适配器
    private BorrowListAdapter mAdapter;

    /**
     * Next 1-based history page to request; load-more raises it before asking, a failed next page
     * lowers it again, and refreshUI resets it to 1.
     */
    private int page = 1;
    private int perpage = 5;
    /**
     * Set to the adapter's row count after each page is added, and reset to 0 on refresh.
     */
    private int mCurrentCounter = 0;
    /**
     * Loading dialog for the borrow request only, created on first use by showBorrowLoading;
     * progress covers the initial loads instead.
     */
    private Dialog mDialog;
    private ProgressDialog progress;

    /**
     * Null check because progress is only created in initViews, so a call before that does
     * nothing.
     */
    private void showProgress() {
        if (progress != null)
            progress.show();
    }

    private void dismissProgress() {
        if (progress != null)
            progress.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before initViews, which uses the bound mBtnConfirm,
        // swipeLayout and rvList.
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_borrow_umbrella);
        ButterKnife.bind(this);
        // 注册事件总线
        EventBus.getDefault().register(this);
        // 从页面跳转参数获取
        mUserId = getIntent().getStringExtra("user_id");
        // 从状态恢复中获取
        if (mUserId == null && savedInstanceState != null) {
            // The intent extra takes priority, and the saved value is used only when the extra is
            // missing on recreation.
            mUserId = savedInstanceState.getString("user_id");
        }

        // 初始化Presenter
        mPresenter = new BorrowPresenter(this);
        // The view is attached before any request because every presenter reply calls back into
        // it.
        mPresenter.attachView(this);
        // 初始化View
        initViews();
        // 获取客户借伞信息
        showProgress();
        // Whichever reply arrives first, status or history, success or error, closes this progress
        // dialog.
        mPresenter.getLendingStatus(mUserId);
        mPresenter.getLendingList(mUserId, page, perpage);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeping the id lets a recreated activity recover it even if the intent no longer carries
        // it.
        outState.putString("user_id", mUserId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and detaching stop events and pending replies from reaching this destroyed
        // activity, so the dialogs those replies would close are closed here.
        EventBus.getDefault().unregister(this);
        mPresenter.detachView();
        dismissBorrowLoading();
        dismissProgress();
    }

    @OnClick({R.id.mainBack, R.id.btn_borrow_confirm})
    void onClick(View v) {
        if (v.getId() == R.id.mainBack) {
            finish();
        } else if (v.getId() == R.id.btn_borrow_confirm) {
            // Confirm does nothing until a status has loaded; changeState also keeps the button
            // hidden until then.
            if (mLendingStatus != null) {
                String msg;
                if (mUmbrellaSelected) {
                    msg = "确认出借雨伞一把?";
                } else {
                    msg = "确认出借雨披一件?";
                }
                // On confirm the presenter lends type 1 for an umbrella or 2 for a cape, and the
                // result comes back through borrowSucc or borrowError.
                DialogUtil.getInstance(this).showConfirm("爱心借伞", msg, new DialogUtil.onConfrimListener() {
                    @Override
                    public void onConfirmClick() {
                        // 请求借伞
                        mPresenter.borrow(mUmbrellaSelected ? 1 : 2, mUserId);
                    }
                });
            }
        }
    }

    /**
     * Must run after ButterKnife.bind; the progress dialog can be closed with Back but not by
     * touching outside it.
     */
    private void initViews() {
        // 初始化加载弹出框
        progress = new ProgressDialog(this);
        progress.setCancelable(true);
        progress.setCanceledOnTouchOutside(false);
        progress.setMessage(getString(R.string.waiting));

        // 初始化列表
        mList = new ArrayList<>();
        //初始隐藏按钮
        mBtnConfirm.setVisibility(View.GONE);
        // 初始化下拉刷新
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeLayout.setOnRefreshListener(this);
        // 初始化借伞记录列表
        rvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, ContextCompat.getDrawable(context, R.drawable.line_divider)));
        mAdapter = new BorrowListAdapter(mList);
        rvList.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(this);
        // 头
        View headView = getHeaderView();
        // The header is built before the banner is resized because mImgBanner is only assigned
        // inside getHeaderView.
        mAdapter.addHeaderView(headView);
        //适配头部图片大小
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mImgBanner.getLayoutParams();
        // The banner height follows the screen width, for example 1080 px wide gives 1080 × 0.37 =
        // 399.6, truncated to 399 px.
        params.height = (int) (DensityUtils.getScreenWidth(this) * 0.37);
        mImgBanner.setLayoutParams(params);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String stationId = SharePreference.getInstance().getCurrentStationId();
                // Row and child clicks both open the detail page for that record, passing the
                // current station id.
                NavigationHelper.toUmbrellaDetailPage(context, mList.get(position).getId(), stationId);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                String stationId = SharePreference.getInstance().getCurrentStationId();
                NavigationHelper.toUmbrellaDetailPage(context, mList.get(position).getId(), stationId);
            }
        });

    }

    private View getHeaderView() {
        // Inflated with rvList's parent only to get layout params, and not attached (false), since
        // the adapter adds it as a header.
        View view = getLayoutInflater().inflate(R.layout.header_borrow, (ViewGroup) rvList.getParent(), false);
        //头部广告
        mImgBanner = view.findViewById(R.id.iv_borrow_banner);
        //借雨伞按钮
        mLlBorrowUmbrella = view.findViewById(R.id.ll_borrow_umbrella);
        //借雨披按钮
        mLlBorrowClothe = view.findViewById(R.id.ll_borrow_clothe);
        //雨伞
        mIvUmbrella = view.findViewById(R.id.iv_borrow_umbrella);
        //雨披
        mIvClothe = view.findViewById(R.id.iv_borrow_clothe);
        //雨伞
        mTvUmbrella = view.findViewById(R.id.tv_borrow_umbrella);
        //雨披
        mTvClothe = view.findViewById(R.id.tv_borrow_clothe);
        //借伞描述
        mTvDesc = view.findViewById(R.id.tv_borrow_desc);

        // 借雨伞按钮
        mLlBorrowUmbrella.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selection is ignored until a status has loaded, because changeState reads
                // mLendingStatus; it only redraws when the choice actually changes.
                if (mLendingStatus == null)
                    return;
                if (!mUmbrellaSelected) {
                    mUmbrellaSelected = true;
                    changeState();
                }
            }
        });

        // 借雨披按钮
        mLlBorrowClothe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mLendingStatus == null)
                    return;
                if (mUmbrellaSelected) {
                    mUmbrellaSelected = false;
                    changeState();
                }
            }
        });
        return view;
    }

    /**
     * Restarts the history from page 1 with an empty list; it does not re-fetch the lending
     * status.
     */
    private void refreshUI() {
        page = 1;
        mCurrentCounter = 0;
        mList = new ArrayList<>();
        mAdapter.setNewData(mList);
        mPresenter.getLendingList(mUserId, page, perpage);
    }

    /**
     * Needs a non-null mLendingStatus, which every caller ensures. has_overdue 1 means an overdue
     * record and 2 an item not yet returned; either blocks both items. The cape is also blocked
     * once this month's count reaches the limit. The confirm button is made visible in every
     * branch, and only its enabled flag differs.
     */
    private void changeState() {

        if (mUmbrellaSelected) {
            mIvUmbrella.setBackgroundResource(R.drawable.bg_yellow_circle);
            mIvClothe.setBackgroundResource(R.drawable.bg_gray_circle);
            mTvUmbrella.setTextColor(0xFF666666);
            mTvClothe.setTextColor(0xFFB7B7B7);
            // 判断是否可以出借
            if (mLendingStatus.getHas_overdue() == 1) {
                mTvDesc.setText("该客户有逾期未还记录，无法出借！");
                mTvDesc.setVisibility(View.VISIBLE);
                //禁用借伞按钮
                mBtnConfirm.setVisibility(View.VISIBLE);
                mBtnConfirm.setEnabled(false);
            } else if (mLendingStatus.getHas_overdue() == 2) {
                mTvDesc.setText("该客户有伞未归还，无法出借！");
                mTvDesc.setVisibility(View.VISIBLE);
                mBtnConfirm.setVisibility(View.GONE);
                mBtnConfirm.setVisibility(View.VISIBLE);
                mBtnConfirm.setEnabled(false);
            } else {
                mTvDesc.setText("");
                mTvDesc.setVisibility(View.GONE);
                //显示借伞按钮
                mBtnConfirm.setVisibility(View.VISIBLE);
                mBtnConfirm.setEnabled(true);
            }
        } else {
            mIvUmbrella.setBackgroundResource(R.drawable.bg_gray_circle);
            mIvClothe.setBackgroundResource(R.drawable.bg_yellow_circle);
            mTvUmbrella.setTextColor(0xFFB7B7B7);
            mTvClothe.setTextColor(0xFF666666);
            // 判断是否可以出借
            mTvDesc.setVisibility(View.GONE);
            mTvDesc.setText("");

            // Example: current 3 with a returned maximum of 0 gives a maximum of 3, so 3 >= 3
            // blocks the cape.
            int currTimes = mLendingStatus.getCurrent_borrow_times();
            int maxTimes = mLendingStatus.getMax_borrow_times();
            if (maxTimes == 0) {
                // 未返回上限时默认为3次
                maxTimes = 3;
            }
            int isOverDue = mLendingStatus.getHas_overdue();

            if (isOverDue == 1 || isOverDue == 2 || currTimes >= maxTimes) {
                mTvDesc.setVisibility(View.VISIBLE);
                if (isOverDue == 1) {
                    mTvDesc.setText("该客户有逾期未还记录，无法出借！");
                } else if (isOverDue == 2) {
                    mTvDesc.setText("该客户有伞未归还，无法出借！");
                } else {
                    // The message shows the limit, maxTimes, as the number of times already
                    // borrowed.
                    mTvDesc.setText(String.format("该用户本月雨披已借%d次，无法出借！", maxTimes));
                }
                //禁用借伞按钮
                mBtnConfirm.setVisibility(View.VISIBLE);
                mBtnConfirm.setEnabled(false);
            } else {
                mTvDesc.setText("");
                mTvDesc.setVisibility(View.GONE);
                //显示借伞按钮
                mBtnConfirm.setVisibility(View.VISIBLE);
                mBtnConfirm.setEnabled(true);
            }
        }

    }

    @Override
    public void showLendingStatus(LendingStatusResponse.LendingStatus status) {
        // Storing the status before changeState matters because the toggles, confirm and
        // borrowSucc all read mLendingStatus.
        dismissProgress();
        mLendingStatus = status;
        changeState();
    }

    @Override
    public void getStatusError(String errMsg) {
        dismissProgress();
        // A null or empty message, as sent for a network failure, is replaced by a generic
        // connection error text.
        ToastUtils.showMessage(TextUtils.isEmpty(errMsg) ? "服务器连接错误" : errMsg);
    }

    @Override
    public void getHistoryError() {
        dismissProgress();
        // A failed load stops the spinner; a failed next page gives its number back and lets the
        // footer ask for it again.
        swipeLayout.setRefreshing(false);
        // Example: pages 1 and 2 are loaded, load-more raises page to 3 and the request fails, so
        // page returns to 2 and the next load-more asks for 3 again.
        if (page > 1) {
            page--;
        }
        mAdapter.loadMoreFail();
    }

    @Override
    public void showHistoryRecord(List<LendingListResponse.PageInfo.LendingInfo> dataList) {
        dismissProgress();
        swipeLayout.setRefreshing(false);
        // A null or empty page is taken as the end of the history and ends load-more; a short page
        // such as 3 of 5 rows still completes normally, so one more request follows.
        if (dataList == null || dataList.isEmpty()) {
            mAdapter.loadMoreEnd(true);
            return;
        }
        mAdapter.addData(dataList);
        mCurrentCounter = mAdapter.getData().size();

        mAdapter.loadMoreComplete();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventJsNotify(JsNotifyEvent event) {
        // The event id arrives as a string and is parsed to compare with record ids; only types 3
        // and 4 are handled.
        long id = Long.valueOf(event.id);
        if (event.type == 3 || event.type == 4) {
            mTvDesc.setText("");
            // 刷新借伞状态
            mPresenter.getLendingStatus(mUserId);
            // 修改对应归还的对象
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).getId() == id) {
                    LendingListResponse.PageInfo.LendingInfo data = mList.get(i);
                    data.setStatus(2);
                    // The first matching record becomes status 2, with property_status "2" for
                    // type 4 and "1" for type 3.
                    data.setProperty_status(event.type == 4 ? "2" : "1");
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void dismissBorrowLoading() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void showBorrowLoading() {
        // ProgressDialog.show already displays the new dialog; later calls reuse the same
        // instance.
        if (mDialog == null) {
            mDialog = ProgressDialog.show(this, null, "正在处理,请稍后...");
        }
        mDialog.show();
    }

    @Override
    public void borrowError(String errMsg) {
        ToastUtils.showMessage(TextUtils.isEmpty(errMsg) ? "处理失败,请重试..." : errMsg);
    }

    /**
     * lendType 1 is an umbrella and its message uses the due time from the last loaded status, 2
     * is a cape, and any other value leaves the message empty.
     */
    @Override
    public void borrowSucc(int lendType) {
        String msg = "";
        if (lendType == 1) {
            msg = String.format("请告知用户于%s之前归还。", mLendingStatus.getDue_time());
        } else if (lendType == 2) {
            msg = "雨披借用成功";
        }
        // 借伞、雨披弹出框
        DialogUtil.getInstance(this).showConfirm("借用成功", msg, new DialogUtil.onConfrimListener() {
            @Override
            public void onConfirmClick() {
                // 刷新伞状态
                EventBus.getDefault().post(new RefreshUmbrellaEvent());
                finish();
            }
        });
    }

    @Override
    public void onRefresh() {
        refreshUI();
    }

    /**
     * page is raised before the request, and getHistoryError lowers it again if this page fails.
     */
    @Override
    public void onLoadMoreRequested() {
        page++;
        mPresenter.getLendingList(mUserId, page, perpage);
    }
}
