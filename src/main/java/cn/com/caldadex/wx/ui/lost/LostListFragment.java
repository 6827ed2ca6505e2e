/*
 * Shows a pull-to-refresh list of records fetched 20 at a time, with name, time, description and a
 * thumbnail per row; tapping a row opens its detail page by id. The status and keyword come from
 * the arguments or saved state and are handed to the presenter. onRefresh restarts at page 1 and
 * onLoadMoreRequested asks for the next page; the presenter answers through getDataSuccess or
 * onLoadError, which append rows and set the load-more footer. Search, claim and refresh events
 * from EventBus reload from page 1, and registration in onCreateView is paired with unregistration
 * in onDestroyView.
 */
package cn.com.caldadex.wx.ui.lost;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.api.ApiConstants;
import cn.com.caldadex.wx.entity.api.LostListResponse;
import cn.com.caldadex.wx.event.ClaimSuccEvent;
import cn.com.caldadex.wx.event.LostSearchEvent;
import cn.com.caldadex.wx.event.RefreshLostEvent;
import cn.com.caldadex.wx.ui.NavigationHelper;
import cn.com.caldadex.wx.ui.base.BaseFragment;
import cn.com.caldadex.wx.ui.comm.SpaceItemDecoration;
import cn.com.caldadex.wx.ui.custom.DividerItemDecoration;
import cn.com.caldadex.wx.util.DensityUtils;
import cn.com.caldadex.wx.util.HLog;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LostListFragment extends BaseFragment implements LostListContract.View,
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

     private static final String TAG="LostListFragment";
    private View mContentView;
    private LostListContract.Presenter mPresenter;
    /**
     * Filter value the presenter sends with every request; it is never changed after creation.
     */
    private int mStatus;
    /**
     * May be null when no keyword was given; a search event replaces it.
     */
    private String mKeyword;

    @BindView(R.id.rvList)
    RecyclerView rvList;

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    private LostListAdapter mAdapter;

    /**
     * Backing list for the adapter; onRefresh swaps in a fresh empty list on every reload.
     */
    private ArrayList<LostListResponse.PageInfo.LostInfo> mDatas=new ArrayList<>();
    private int page=1; //分页的当前页码
    /**
     * Also the threshold in getDataSuccess: a reply with fewer rows than this ends paging.
     */
    private int perpage=20; //分页的一页数据的条数

    /**
     * Values go into the arguments so the framework can hand them back when it re-creates the
     * fragment.
     */
    public static LostListFragment newInstance(int status, String keyword) {
   		Bundle args = new Bundle();
   		args.putInt("status", status);
   		args.putString("keyword", keyword);
   		LostListFragment fragment = new LostListFragment();
   		fragment.setArguments(args);
   		return fragment;
   	}
       

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if(bundle != null) {
            mStatus = bundle.getInt("status");
            mKeyword = bundle.getString("keyword",null);
        }
        // Saved state is read after the arguments so it wins, keeping a keyword that a search
        // event set after creation.
        if (savedInstanceState != null) {
        	mStatus = savedInstanceState.getInt("status");
            mKeyword = savedInstanceState.getString("keyword");
        }
    }
    
    @Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

        outState.putInt("status", mStatus);
        outState.putString("keyword", mKeyword);
	}

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_lost_list, null);
        ButterKnife.bind(this, mContentView);

        // The presenter must be attached before initViews, because initViews ends by calling
        // onRefresh, which sends a request through it.
        mPresenter = new LostListPresenter(getActivity());
        mPresenter.attachView(this);
        
        initViews();
        // Registered only after initViews, since every subscriber touches swipeLayout and the
        // presenter.
        EventBus.getDefault().register(this);

        return mContentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Cancels any request still in flight and drops the view reference, so no reply reaches
        // this destroyed view.
        mPresenter.detachView();
    }

    private void initViews() {

        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeLayout.setOnRefreshListener(this);

        rvList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rvList.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL,ContextCompat.getDrawable(getContext(),R.drawable.line_divider)));
        mAdapter=new LostListAdapter(mDatas);
        rvList.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(this);
        // The adapter shows this view whenever it holds no rows.
        View emptyView= LayoutInflater.from(getActivity()).inflate(R.layout.view_empty,null);
        mAdapter.setEmptyView(emptyView);
        rvList.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(getActivity(),6.0F)));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's data, so getItem returns the tapped record and
                // its id picks the detail page.
                NavigationHelper.toLostDetailPage(getActivity(),mAdapter.getItem(position).getId());
            }
        });

        // The presenter reads these conditions on each request, so they must be set before the
        // first load.
        mPresenter.initSearchCondition(mStatus,mKeyword);
        onRefresh();
    }


    /**
     * MAIN delivery is needed because the handler changes views; the status is kept and only the
     * keyword changes. setRefreshing(true) shows the spinner, which a direct onRefresh call would
     * not show.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSearchByKeyword(LostSearchEvent event) {
    	HLog.d("Lost", "search by keyword: " + event.keyword);
    	mKeyword = event.keyword;
    	mPresenter.initSearchCondition(mStatus,mKeyword);
        swipeLayout.setRefreshing(true);
        onRefresh();
    }
    
	@Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClaimSucc(ClaimSuccEvent event) {	
        swipeLayout.setRefreshing(true);
        onRefresh();
    }

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventRefresh(RefreshLostEvent event) {
		swipeLayout.setRefreshing(true);
		onRefresh();
	}

    @Override
    public void onLoadError() {
        // A failed load stops the spinner and keeps the rows already shown; a failed next page
        // gives its number back and lets the footer ask for it again.
        swipeLayout.setRefreshing(false);
        // For example, if loading page 3 fails, page goes back to 2, so the next load-more asks
        // for 3 again.
        if (page > 1) {
            page--;
        }
        mAdapter.loadMoreFail();
    }

    @Override
    public void getDataSuccess(List<LostListResponse.PageInfo.LostInfo> dataList) {
    	swipeLayout.setRefreshing(false);
    
        // A null list arrives when the reply had no page info; nothing is added and paging ends
        // below.
        if (dataList!=null){
            if (mAdapter==null){
                mAdapter=new LostListAdapter(dataList);
                rvList.setAdapter(mAdapter);
            }else{
                // After onRefresh the adapter holds an empty list, so page 1 fills it and later
                // pages extend it.
                mAdapter.addData(dataList);
            }
        }
        
        // a full page means more data may follow
        if (dataList!=null&&dataList.size()>=perpage){
            mAdapter.loadMoreComplete();
        }else{
            mAdapter.loadMoreEnd(true);
        }
        
        if(mAdapter.getItemCount()==0){
            mAdapter.setEmptyView(R.layout.view_empty);
        }

    }

    @Override
    public void onRefresh() {
        // Also the swipe listener: page resets to 1 and the adapter gets an empty list before the
        // request, so the reply lands on a clean list.
        page=1;
        mDatas=new ArrayList<>();
        mAdapter.setNewData(mDatas);
        mPresenter.getLostListData(page,perpage);

    }

    @Override
    public void onLoadMoreRequested() {
        // Incremented before the request; onLoadError undoes this if the page fails.
        page++;
        mPresenter.getLostListData(page,perpage);
    }

    /**
     * An inner class so convert can reach the fragment's Context for the resource URI.
     */
    public class LostListAdapter extends BaseItemDraggableAdapter<LostListResponse.PageInfo.LostInfo, BaseViewHolder> {

        public LostListAdapter( List<LostListResponse.PageInfo.LostInfo> data) {
            super(R.layout.list_item_lost_manager, data);

        }

        @Override
        protected void convert(BaseViewHolder helper, LostListResponse.PageInfo.LostInfo data) {

            helper.setText(R.id.tv_lost_name, data.getProperty_name())
                    .setText(R.id.tv_lost_time, data.getPublish_time())
                    .setText(R.id.tv_lost_desc, data.getProperty_desc());
            // The image field holds comma-separated names; only the first is shown.
            String imgs=data.getImage();
            if (TextUtils.isEmpty(imgs)){
                ((SimpleDraweeView)helper.getView(R.id.iv_lost_thumb)).setImageURI(Uri.parse("res://"+LostListFragment.this.getContext().getPackageName()+"/"+R.drawable.img_defout));
            }else{
                ((SimpleDraweeView)helper.getView(R.id.iv_lost_thumb)).setImageURI(ApiConstants.getInstance().getQiniuImgDomain() + imgs.split(",")[0]+"?imageView/0/w/200");
            }

        }
    }
}
