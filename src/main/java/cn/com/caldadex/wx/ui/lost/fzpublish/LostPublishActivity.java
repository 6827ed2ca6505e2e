/*
 * Form for registering a found item. The presenter, attached in onCreate, loads the station list
 * on the first station tap and calls showFzStationPicker, which builds a two-column picker that
 * later taps reuse. Each picture chosen is uploaded through FileApi at once; its key is stored and
 * a thumbnail added. publish checks the name and both stations, then hands all fields and the
 * comma-joined photo keys to the presenter, whose PublishContract.View callbacks show progress,
 * report errors, or post RefreshLostEvent and close the screen.
 */
package cn.com.caldadex.wx.ui.lost.fzpublish;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.api.ApiConstants;
import cn.com.caldadex.wx.api.FileApi;
import cn.com.caldadex.wx.entity.api.StationInfo;
import cn.com.caldadex.wx.entity.api.StationLineData;
import cn.com.caldadex.wx.entity.qiniu.UploadFileQNResponse;
import cn.com.caldadex.wx.event.RefreshLostEvent;
import cn.com.caldadex.wx.ui.NavigationHelper;
import cn.com.caldadex.wx.ui.base.BaseActivity;
import cn.com.caldadex.wx.ui.lost.publish.PhotoPagerInfo;
import cn.com.caldadex.wx.util.DensityUtils;
import cn.com.caldadex.wx.util.TimeUtils;
import cn.com.caldadex.wx.util.ToastUtils;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 失物登记: registers an item found in a station, with its photos, kept at the station picked.
 */
public class LostPublishActivity extends BaseActivity implements PublishContract.View {

    /**
     * Lets onActivityResult tell the picture pick apart from other results.
     */
    private static final int REQUEST_PHOTO = 1;

    @BindView(R.id.et_publish_name)
    EditText mEtName;
    @BindView(R.id.tv_publish_time)
    TextView mTvTime;
    @BindView(R.id.et_publish_desc)
    EditText mEtDesc;
    @BindView(R.id.tv_publish_found_station)
    TextView mTvFoundStation;
    @BindView(R.id.tv_publish_keep_station)
    TextView mTvKeepStation;
    @BindView(R.id.et_publish_phone)
    EditText mEtPhone;
    @BindView(R.id.et_publish_lost_no)
    EditText mEtLostNo;
    @BindView(R.id.ll_publish_photos)
    LinearLayout mLlPhotos;

    /**
     * Attached in onCreate and detached in onDestroy; clicks reach it only in between.
     */
    private PublishContract.Presenter mPresenter;
    /**
     * Empty until a station is picked; publish refuses while either id is empty.
     */
    private String mFoundStationId;
    private String mKeepStationId;
    /**
     * The station field the next picker choice fills: mTvFoundStation or mTvKeepStation.
     */
    private TextView mTvPicking;
    /**
     * Null until a non-empty station list arrives; after that, taps show it again with no new
     * request.
     */
    private OptionsPickerView mStationPickerView;
    /**
     * Kept so the picker's column indices can be mapped back to StationInfo objects.
     */
    private List<StationLineData> mLineList;
    /**
     * Keys of the uploaded photos in the order shown; they go out comma-separated.
     */
    private ArrayList<String> mImgKeys = new ArrayList<>();
    /**
     * Holds the latest upload so onDestroy can cancel it.
     */
    private Subscription mUploadSub;
    /**
     * Made on the first call to showPublishLoading and reused after that.
     */
    private Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lost_publish);
        ButterKnife.bind(this);

        mPresenter = new PublishPresenter(this);
        mPresenter.attachView(this);
        // Found now unless the clerk picks another time.
        mTvTime.setText(TimeUtils.getCurrDate());
    }

    @Override
    protected void onDestroy() {
        // Cancelling the pending upload stops its callbacks from touching views or the dialog
        // after the screen is gone.
        super.onDestroy();
        mPresenter.detachView();
        if (mUploadSub != null && !mUploadSub.isUnsubscribed()) {
            mUploadSub.unsubscribe();
        }
    }

    @OnClick({R.id.mainBack, R.id.tv_publish_time, R.id.tv_publish_found_station,
            R.id.tv_publish_keep_station, R.id.tv_publish_add_photo, R.id.btn_publish_confirm})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.mainBack:
                finish();
                break;
            case R.id.tv_publish_time:
                showTimePicker();
                break;
            case R.id.tv_publish_found_station:
            case R.id.tv_publish_keep_station:
                // The tapped view itself marks the target field; it is compared by identity in the
                // select callback.
                mTvPicking = (TextView) v;
                if (mStationPickerView != null) {
                    mStationPickerView.show();
                } else {
                    // First tap: the presenter fetches stations and calls showFzStationPicker,
                    // which shows the picker itself.
                    mPresenter.getFzAllStations();
                }
                break;
            case R.id.tv_publish_add_photo:
                // Lets the user pick any image from any app that offers one; the result comes back
                // to onActivityResult.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_PHOTO);
                break;
            case R.id.btn_publish_confirm:
                publish();
                break;
        }
    }

    private void showTimePicker() {
        TimePickerView pvTime = new TimePickerView(this, TimePickerView.Type.ALL);
        Calendar calendar = Calendar.getInstance();
        // Years run from last year through this year.
        pvTime.setRange(calendar.get(Calendar.YEAR) - 1, calendar.get(Calendar.YEAR));
        // Opens on the time shown in the field, which starts as the current time.
        pvTime.setTime(new Date(TimeUtils.time2TimeStamp(mTvTime.getText().toString())));
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Stored in the same pattern that time2TimeStamp reads back when the picker opens
                // again.
                mTvTime.setText(TimeUtils.getDateFormat(date, "yyyy-MM-dd HH:mm:ss"));
            }
        });
        pvTime.show();
    }

    /**
     * Name and both stations are needed; the other fields may stay empty.
     */
    private void publish() {
        String name = mEtName.getText().toString();
        // TextUtils.isEmpty rejects only null or zero length, so a name of spaces passes; the
        // checks run in order and only the first failing one shows a message.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showMessage("请输入物品名称");
        } else if (TextUtils.isEmpty(mFoundStationId)) {
            ToastUtils.showMessage("请选择拾获站点");
        } else if (TextUtils.isEmpty(mKeepStationId)) {
            ToastUtils.showMessage("请选择保管站点");
        } else {
            // Photo keys go out as one string, for example keys k1 and k2 as "k1,k2".
            mPresenter.publishLostInfo(name, mTvTime.getText().toString(), mEtDesc.getText().toString(),
                    mFoundStationId, mKeepStationId, mEtPhone.getText().toString(),
                    mEtLostNo.getText().toString(), TextUtils.join(",", mImgKeys));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without a content URI is ignored.
        if (requestCode == REQUEST_PHOTO && resultCode == Activity.RESULT_OK && data != null
                && data.getData() != null) {
            uploadPhoto(data);
        }
    }

    /**
     * Uploads the picked picture; once stored, its key joins the item's photos and a thumbnail
     * shows before the add button.
     */
    private void uploadPhoto(Intent data) {
        byte[] image;
        // The stream is closed by try-with-resources; the whole picture is read into memory before
        // the upload starts.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Stops once read returns -1 at the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            image = out.toByteArray();
        } catch (IOException e) {
            ToastUtils.showMessage("读取图片失败");
            return;
        }
        showPublishLoading();
        // Results come back on the main thread, since both callbacks touch the dialog and the
        // views.
        mUploadSub = FileApi.getInstance().uploadImage(image)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UploadFileQNResponse>() {
                    @Override
                    public void call(UploadFileQNResponse response) {
                        dismissPublishLoading();
                        // The new key goes last, and its thumbnail goes to the same index, so the
                        // second picture's thumbnail lands at index 1.
                        mImgKeys.add(response.getKey());
                        addThumbnail(mImgKeys.size() - 1);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissPublishLoading();
                        ToastUtils.showMessage("图片上传失败");
                    }
                });
    }

    /**
     * The index sets both where the thumbnail sits in mLlPhotos and which photo the pager opens
     * on.
     */
    private void addThumbnail(final int index) {
        SimpleDraweeView thumb = new SimpleDraweeView(this);
        thumb.setImageURI(ApiConstants.getInstance().getQiniuImgDomain() + mImgKeys.get(index)
                + "?imageView/0/w/200");
        thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // URLs are built at tap time, so photos added after this thumbnail also appear in
                // the pager.
                ArrayList<String> photos = new ArrayList<>();
                for (String key : mImgKeys) {
                    photos.add(ApiConstants.getInstance().getQiniuImgDomain() + key);
                }
                NavigationHelper.toPhotoPage(LostPublishActivity.this, new PhotoPagerInfo(photos), index);
            }
        });
        // Square thumbnail of 72 dp with a 6 dp gap to its right.
        int size = DensityUtils.dp2px(this, 72);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = DensityUtils.dp2px(this, 6);
        mLlPhotos.addView(thumb, index, params);
    }

    @Override
    public void showPublishLoading() {
        // ProgressDialog.show creates and shows the dialog; later calls just show it again.
        if (mDialog == null) {
            mDialog = ProgressDialog.show(this, null, "正在提交数据, 请稍后...");
        }
        mDialog.show();
    }

    @Override
    public void dismissPublishLoading() {
        // Safe to call when no dialog was ever made or it is already hidden.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void publishSucc() {
        ToastUtils.showMessage("登记成功");
        // Posted before finish so that EventBus subscribers to RefreshLostEvent can reload.
        EventBus.getDefault().post(new RefreshLostEvent());
        finish();
    }

    @Override
    public void publishError(String msg) {
        // Falls back to a fixed message when the presenter gives none.
        ToastUtils.showMessage(TextUtils.isEmpty(msg) ? "登记失败" : msg);
    }

    /**
     * Two linked columns, line then station, built on the first station list and reused.
     */
    @Override
    public void showFzStationPicker(List<StationLineData> line_sta) {
        // With no lines, no picker is built, so the next station tap asks the presenter again.
        if (line_sta == null || line_sta.isEmpty()) {
            return;
        }
        mLineList = line_sta;
        // Parallel lists: entry i of lineList names line i and entry i of stationList holds that
        // line's station names; a line with null stations gets an empty column.
        ArrayList<String> lineList = new ArrayList<>();
        ArrayList<ArrayList<String>> stationList = new ArrayList<>();
        for (StationLineData lineInfo : line_sta) {
            lineList.add(lineInfo.getLine_name());
            ArrayList<String> list = new ArrayList<>();
            if (lineInfo.getStation() != null) {
                for (StationInfo stationInfo : lineInfo.getStation()) {
                    list.add(stationInfo.getStation_name());
                }
            }
            stationList.add(list);
        }
        mStationPickerView = new OptionsPickerView<>(this);
        // The stations column is linked to the chosen line; the third column is null, so only two
        // show.
        mStationPickerView.setPicker(lineList, stationList, null, true);
        mStationPickerView.setTitle("选择站点");
        mStationPickerView.setCyclic(false, false, false);
        mStationPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // A line without stations selects nothing, leaving both the field and its id
                // unchanged.
                List<StationInfo> stations = mLineList.get(options1).getStation();
                if (stations == null || stations.isEmpty()) {
                    return;
                }
                StationInfo station = stations.get(option2);
                // Only a tap on the found field sets the found id; any other tap sets the keep id.
                if (mTvPicking == mTvFoundStation) {
                    mFoundStationId = station.getStation_id();
                } else {
                    mKeepStationId = station.getStation_id();
                }
                mTvPicking.setText(station.getStation_name());
            }
        });
        mStationPickerView.show();
    }

    @Override
    public void getStationError() {
        // The picker stays unbuilt, so the user can tap again to retry.
        ToastUtils.showMessage("获取站点信息失败");
    }
}
