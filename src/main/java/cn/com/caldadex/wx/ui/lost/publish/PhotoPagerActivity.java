/*
 * Full-screen photo viewer: onCreate takes a photo list and a start page from the launching
 * intent, gives the pager an adapter that builds one image view per address, jumps to the start
 * page and keeps the position label current through a page-change listener. mPhotos is set once in
 * onCreate and shared by the adapter and the label, so both count the same list.
 */
package cn.com.caldadex.wx.ui.lost.publish;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.ui.base.BaseActivity;
import cn.com.caldadex.wx.widget.PhotoViewPager;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Shows an item's photos one a page, starting at the one tapped; the indicator reads "n/total".
 */
public class PhotoPagerActivity extends BaseActivity {

    @BindView(R.id.ViewPager)
    PhotoViewPager mViewPager;
    @BindView(R.id.TextView_Indicator)
    TextView mTvIndicator;

    private List<String> mPhotos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_pager);
        ButterKnife.bind(this);

        // Extras as NavigationHelper.toPhotoPage puts them.
        PhotoPagerInfo info = getIntent().getParcelableExtra("pager_info");
        // Defaults to the first page when no index extra is present.
        int index = getIntent().getIntExtra("index", 0);
        // The pager_info extra must be present; the adapter and the label both read mPhotos from
        // here on.
        mPhotos = info.getPhotos();

        mViewPager.setAdapter(new PhotoAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        // For index 0 the pager is already on that page, so no page change is reported and the
        // listener would not set the label; the direct showIndicator call covers that case.
        mViewPager.setCurrentItem(index);
        showIndicator(index);
    }

    @OnClick(R.id.mainBack)
    void onClick(View v) {
        finish();
    }

    private void showIndicator(int position) {
        // Pages are zero-based, the label one-based: position 2 with 5 photos shows 3/5.
        mTvIndicator.setText((position + 1) + "/" + mPhotos.size());
    }

    class PhotoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPhotos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fresh view per page; FIT_CENTER scales the photo to fit inside the page without
            // cropping.
            SimpleDraweeView photo = new SimpleDraweeView(PhotoPagerActivity.this);
            photo.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            photo.setImageURI(mPhotos.get(position));
            container.addView(photo, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photo;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages the pager lets go are removed from the container, matching the addView in
            // instantiateItem.
            container.removeView((View) object);
        }
    }
}
