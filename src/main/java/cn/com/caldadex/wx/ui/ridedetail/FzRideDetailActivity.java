/*
 * Shows the detail of one trip taken from the serialized "record" extra. The record's name, masked
 * id number, phone and trip number fill the header, and its trip id keys the UserApi detail
 * request. onCreate binds the views and reads the record. When the record is present, it also
 * builds the adapter from the in and out times and hooks up pull-to-refresh; it then shows the
 * progress dialog and starts the request. The reply fills the adapter and the fee texts, and
 * dismissProgress ends the dialog and the refresh spinner on either a reply or an error.
 */
package cn.com.caldadex.wx.ui.ridedetail;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.api.UserApi;
import cn.com.caldadex.wx.entity.api.TripDetailResponse;
import cn.com.caldadex.wx.entity.api.triplist.FzTripListResponse;
import cn.com.caldadex.wx.ui.adater.RideRecordDetailAdapter;
import cn.com.caldadex.wx.ui.custom.DividerItemDecoration;
import cn.com.caldadex.wx.util.AppUtils;

import com.hellosliu.easyrecyclerview.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class FzRideDetailActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    private RideRecordDetailAdapter mAdapter;
    /**
     * Replaced by the result list of each successful reply, so it always holds what the adapter
     * was last given.
     */
    private List<TripDetailResponse.ResultBean> lists = new ArrayList<>();
    private FzTripListResponse.ResultBean.TripsBean.RowsBean record;

    @BindView(R.id.btn_detail)
    Button mBtnDetail;

    @BindView(R.id.llTimeoutFee)
    LinearLayout mLLTimeoutFee;

    @BindView(R.id.tv_fee)
    TextView mTvFee;
    @BindView(R.id.tv_fee_timeout)
    TextView mTvFeeTimeOut;

    @BindView(R.id.tvTimesFee)
    TextView mTvTimesFee;

    @BindView(R.id.tv_ride_id)
    TextView tvRideId;

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_id_num)
    TextView tvIdNum;
    @BindView(R.id.tv_phone)
    TextView tvPhone;


    @BindView(R.id.mainBack)
    ImageView mainBack;
    @BindView(R.id.mainTitle)
    TextView mainTitle;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    private ProgressDialog progress;
    /**
     * Holds the latest detail request so that onDestroy can unsubscribe it.
     */
    private Subscription mSubscription;

    private void showProgress(){
        if(progress!=null)
        progress.show();
    }

    /**
     * Runs on every reply, on every error and in onDestroy, so a completed pull-to-refresh also
     * stops its spinner here.
     */
    private void dismissProgress(){
        if(progress!=null)
            progress.dismiss();
        if(swipeLayout!=null)
            swipeLayout.setRefreshing(false);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ride_detail);
        ButterKnife.bind(this);
        initUI();
        // The dialog is shown before the request and is dismissed by its reply or error.
        showProgress();
        getTripDetail();
    }

    /**
     * A request still pending when the screen goes no longer reaches its views, and its dialog is
     * dismissed here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissProgress();
        if (mSubscription != null) mSubscription.unsubscribe();
    }

    private void initUI() {
        progress = new ProgressDialog(this);
        progress.setCancelable(true);
        progress.setCanceledOnTouchOutside(false);
        progress.setMessage(getString(R.string.waiting));
        // A missing or mismatched extra is only logged here. It leaves record null, or leaves the
        // remaining header fields unset.
        try {
            record = (FzTripListResponse.ResultBean.TripsBean.RowsBean) getIntent().getSerializableExtra("record");
            mainBack.setVisibility(View.VISIBLE);
            mainTitle.setText(getString(R.string.journey_detail));
            tvName.setText(record.getUserName());
            // The id number is masked as its first three characters, eleven asterisks, then the
            // rest from index 14. A 15-character value gives 3 + 11 + 1 = 15 characters. Shorter
            // values leave the field untouched.
            if(!TextUtils.isEmpty(record.getIdNo()) && record.getIdNo().length() >= 14)
            tvIdNum.setText(record.getIdNo().substring(0,3)+"***********"+record.getIdNo().substring(14));
            tvPhone.setText(record.getMobilePhone());
            tvRideId.setText(getString(R.string.journey_detail_no) + record.getTripNo());

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The adapter and the refresh listener are set up only when the record was read.
        // getTripDetail() still reads record whether or not it was.
        if(record!=null) {
            mAdapter = new RideRecordDetailAdapter(lists, record.getInTime(), record.getOutTime());
            recycler.setLayoutManager(new LinearLayoutManager(this));
            recycler.setAdapter(mAdapter);
            recycler.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL,
                    ContextCompat.getDrawable(this, R.drawable.line_divider)));
            // These colors cycle in the refresh spinner, and a pull calls onRefresh.
            swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
            swipeLayout.setOnRefreshListener(this);
        }
    }


    /**
     * This screen looks up the detail by trip id, not trip number. The request is stored so
     * that onDestroy can cancel it.
     */
    private void getTripDetail() {
        mSubscription = UserApi
                .getInstance()
                .getTripDetail(record.getTripId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TripDetailResponse>() {
                               @Override
                               public void call(TripDetailResponse tripDetailResponse) {
                                   // Dismissed before the result is checked, so the indicators end
                                   // on success and on failure alike.
                                   dismissProgress();
                                   if (tripDetailResponse.isSuccessfull()) {
                                       // On success, the result list replaces lists and the
                                       // adapter data, load-more is marked complete and the fees
                                       // are filled. An unsuccessful reply only marks load-more as
                                       // failed.
                                       lists = tripDetailResponse.getResult();
                                       mAdapter.setNewData(lists);
                                       mAdapter.loadMoreComplete();
                                       setRideFee(tripDetailResponse);
                                   } else {
                                       mAdapter.loadMoreFail();
                                   }
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // A thrown error only ends the indicators and prints the trace;
                                // the rows and fees stay as they were.
                                dismissProgress();
                                throwable.printStackTrace();
                            }
                        });
    }

    /**
     * Each amount is turned into text with "" + value before the AppUtils checks and formatting.
     * The overtime fee and the card count fill their own views. The main fee text is assembled by
     * appending.
     */
    private void setRideFee(TripDetailResponse tripDetailResponse) {
        // Emptied first because the branches below append; a second reply would otherwise add to
        // the earlier text.
        mTvFee.setText("");

        //超时费用（可能有，可能无）
        if (!AppUtils.isEmptyAmount("" + tripDetailResponse.getOvertimeFee())) {
            mLLTimeoutFee.setVisibility(View.VISIBLE);
            mTvFeeTimeOut.setText(AppUtils.transformAmount("" + tripDetailResponse.getOvertimeFee()) + this.getString(R.string.rmb));
        }

        // A non-empty card count is shown with its count suffix before the original-fee check
        // below.
        if (!AppUtils.isEmptyAmount("" + tripDetailResponse.getTotalCardCounts())) {
            mTvTimesFee.setText(tripDetailResponse.getTotalCardCounts() + "次");
        } else {
            //金额处理
            if (AppUtils.isEmptyAmount("" + tripDetailResponse.getFee())) {
                mTvFee.append(AppUtils.transformAmount("" + tripDetailResponse.getFee()) + this.getString(R.string.rmb) + "(");
                addStrikeSpan(mTvFee, AppUtils.transformAmount("" + tripDetailResponse.getOrignalFee()) + getString(R.string.rmb));
                mTvFee.append(")");
                return;
            }
        }

        // With a non-empty original fee, equal fee and original show a single amount. Otherwise
        // the fee and currency come first, then the original struck through inside parentheses.
        // For example, fee 8 and original 10 give "8<rmb>(10<rmb>)" with the 10 part struck, each
        // amount as formatted by transformAmount.
        if (!AppUtils.isEmptyAmount("" + tripDetailResponse.getOrignalFee())) {
            //划线
            if (tripDetailResponse.getFee() == tripDetailResponse.getOrignalFee()) {
                mTvFee.setText(AppUtils.transformAmount("" + tripDetailResponse.getOrignalFee()) + this.getString(R.string.rmb));
                return;
            }
            mTvFee.append(AppUtils.transformAmount("" + tripDetailResponse.getFee()) + this.getString(R.string.rmb) + "(");
            addStrikeSpan(mTvFee, AppUtils.transformAmount("" + tripDetailResponse.getOrignalFee()) + getString(R.string.rmb));
            mTvFee.append(")");

        }
    }

    /**
     * The span covers str alone, so the closing ")" appended later is not struck. An empty str
     * adds nothing.
     */
    private void addStrikeSpan(TextView tv, String str) {
        if (!StringUtils.isEmpty(str)) {
            SpannableString spanString = new SpannableString(str);
            StrikethroughSpan span = new StrikethroughSpan();
            spanString.setSpan(span, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.append(spanString);
        }
    }

    /**
     * Only mainBack acts here, and it closes the screen.
     */
    @OnClick({R.id.mainBack, R.id.btn_detail})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mainBack:
                finish();
                break;
            default:
                break;
        }
    }
    @Override
    public void onRefresh() {
        // Clearing lists empties the list the adapter last received, so the screen shows no rows
        // until the new reply arrives.
        lists.clear();
        mAdapter.setNewData(lists);
        // The new request replaces mSubscription.
        getTripDetail();
    }

}
