/*
 * Connects a ride-record header holder to the views inside a header layout and routes taps on its
 * three buttons back to the holder. The constructor looks up each view by id in `source` and
 * stores it into the matching holder field. It also keeps the three button views so `unbind()` can
 * detach their click listeners later. `unbind()` then nulls every holder field and the stored
 * buttons, so it can run once per binding.
 */
package cn.com.caldadex.wx.ui.riderecord;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.caldadex.wx.R;

public class FzRideRecordActivity$DetailHolder_ViewBinding<T extends FzRideRecordActivity.DetailHolder>
        implements Unbinder {
    /**
     * Set by the constructor and cleared at the end of `unbind()`; a null value means the bindings
     * are already released.
     */
    protected T target;
    /**
     * Kept only so `unbind()` can remove the click listener installed on each button; the holder
     * fields alone would not allow that after they are nulled.
     */
    private View viewBtn1;
    private View viewBtn2;
    private View viewBtn3;

    @UiThread
    public FzRideRecordActivity$DetailHolder_ViewBinding(final T target, View source) {
        this.target = target;
        target.llCurrentSchedule = Utils.findRequiredViewAsType(source, R.id.llCurrentSchedule,
                "field 'llCurrentSchedule'", LinearLayout.class);
        target.tvRideId = Utils.findRequiredViewAsType(source, R.id.tv_ride_id, "field 'tvRideId'", TextView.class);
        target.ivStartStation = Utils.findRequiredViewAsType(source, R.id.iv_start_station, "field 'ivStartStation'",
                TextView.class);
        target.tvStartStation = Utils.findRequiredViewAsType(source, R.id.tv_start_station, "field 'tvStartStation'",
                TextView.class);
        target.tvEndStation = Utils.findRequiredViewAsType(source, R.id.tv_end_station, "field 'tvEndStation'",
                TextView.class);
        target.ivEndStation = Utils.findRequiredViewAsType(source, R.id.iv_end_station, "field 'ivEndStation'",
                TextView.class);
        target.tvRideTime1 = Utils.findRequiredViewAsType(source, R.id.tv_ride_time_1, "field 'tvRideTime1'",
                TextView.class);
        target.tvRideTime2 = Utils.findRequiredViewAsType(source, R.id.tv_ride_time_2, "field 'tvRideTime2'",
                TextView.class);
        target.tvAccTime1 = Utils.findRequiredViewAsType(source, R.id.tv_acc_time_1, "field 'tvAccTime1'",
                TextView.class);
        target.tvAccTime2 = Utils.findRequiredViewAsType(source, R.id.tv_acc_time_2, "field 'tvAccTime2'",
                TextView.class);
        target.llAccNoConfirm1 = Utils.findRequiredViewAsType(source, R.id.ll_acc_no_confirm_1,
                "field 'llAccNoConfirm1'", LinearLayout.class);
        target.llAccNoConfirm2 = Utils.findRequiredViewAsType(source, R.id.ll_acc_no_confirm_2,
                "field 'llAccNoConfirm2'", LinearLayout.class);
        // The button view is fetched once and then cast, because the same view object must receive
        // both the field assignment and the click listener.
        View view = Utils.findRequiredView(source, R.id.btn_1, "field 'btn1' and method 'onClick'");
        target.btn1 = Utils.castView(view, R.id.btn_1, "field 'btn1'", TextView.class);
        viewBtn1 = view;
        // ButterKnife's debouncing listener drops rapid repeat clicks. It forwards the accepted
        // one to the holder's `onClick`, which then picks the action by switching on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_2, "field 'btn2' and method 'onClick'");
        target.btn2 = Utils.castView(view, R.id.btn_2, "field 'btn2'", TextView.class);
        viewBtn2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_3, "field 'btn3' and method 'onClick'");
        target.btn3 = Utils.castView(view, R.id.btn_3, "field 'btn3'", TextView.class);
        viewBtn3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llAccConfirm1 = Utils.findRequiredViewAsType(source, R.id.ll_acc_confirm_1, "field 'llAccConfirm1'",
                LinearLayout.class);
        target.llAccConfirm2 = Utils.findRequiredViewAsType(source, R.id.ll_acc_confirm_2, "field 'llAccConfirm2'",
                LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying into a local and checking for null makes a second call fail with an exception
        // instead of touching views that were already released.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.llCurrentSchedule = null;
        target.tvRideId = null;
        target.ivStartStation = null;
        target.tvStartStation = null;
        target.tvEndStation = null;
        target.ivEndStation = null;
        target.tvRideTime1 = null;
        target.tvRideTime2 = null;
        target.tvAccTime1 = null;
        target.tvAccTime2 = null;
        target.llAccNoConfirm1 = null;
        target.llAccNoConfirm2 = null;
        target.btn1 = null;
        target.btn2 = null;
        target.btn3 = null;
        target.llAccConfirm1 = null;
        target.llAccConfirm2 = null;
        // Clearing the listener first matters because the anonymous listener captures `target`;
        // otherwise the view would keep the holder reachable after unbinding.
        viewBtn1.setOnClickListener(null);
        viewBtn1 = null;
        viewBtn2.setOnClickListener(null);
        viewBtn2 = null;
        viewBtn3.setOnClickListener(null);
        viewBtn3 = null;
        this.target = null;
    }
}
