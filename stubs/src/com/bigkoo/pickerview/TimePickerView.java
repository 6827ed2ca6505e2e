/*
 * Small stand-in for TimePickerView of the Android-PickerView library, which no registry serves.
 * Only the members the app calls.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks year, month, day, hour and minute; confirm delivers that time (seconds 0) to the
 * listener.
 */
public class TimePickerView {

    public enum Type {
        ALL
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final PickerDialog mPicker;
    private final NumberPicker mYear;
    private final NumberPicker mMonth;
    private final NumberPicker mDay;
    private final NumberPicker mHour;
    private final NumberPicker mMinute;
    private OnTimeSelectListener mListener;
    /**
     * A wheel's range change resets its wrapping, so this is applied again after each.
     */
    private boolean mCyclic = true;

    /**
     * The only type, ALL, shows all five wheels.
     */
    public TimePickerView(Context context, Type type) {
        mPicker = new PickerDialog(context, new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.clear();
                    calendar.set(mYear.getValue(), mMonth.getValue() - 1, mDay.getValue(),
                            mHour.getValue(), mMinute.getValue(), 0);
                    mListener.onTimeSelect(calendar.getTime());
                }
            }
        });
        mYear = wheel(1900, 2100);
        mMonth = wheel(1, 12);
        mDay = wheel(1, 31);
        mHour = wheel(0, 23);
        mMinute = wheel(0, 59);
        NumberPicker.OnValueChangeListener dayRange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        mYear.setOnValueChangedListener(dayRange);
        mMonth.setOnValueChangedListener(dayRange);
    }

    private NumberPicker wheel(int min, int max) {
        NumberPicker wheel = mPicker.addWheel();
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        return wheel;
    }

    /**
     * Days run to the last day of the picked month.
     */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mYear.getValue(), mMonth.getValue() - 1, 1);
        mDay.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        setCyclic(mCyclic);
    }

    /**
     * Years offered, both ends included.
     */
    public void setRange(int startYear, int endYear) {
        mYear.setMinValue(startYear);
        mYear.setMaxValue(endYear);
        updateDays();
    }

    /**
     * Puts the wheels on this time; a year outside the range goes to its nearest end.
     */
    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        mYear.setValue(calendar.get(Calendar.YEAR));
        mMonth.setValue(calendar.get(Calendar.MONTH) + 1);
        updateDays();
        mDay.setValue(calendar.get(Calendar.DAY_OF_MONTH));
        mHour.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        mMinute.setValue(calendar.get(Calendar.MINUTE));
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        mYear.setWrapSelectorWheel(cyclic);
        mMonth.setWrapSelectorWheel(cyclic);
        mDay.setWrapSelectorWheel(cyclic);
        mHour.setWrapSelectorWheel(cyclic);
        mMinute.setWrapSelectorWheel(cyclic);
    }

    /**
     * Whether back and a tap outside close the picker.
     */
    public void setCancelable(boolean cancelable) {
        mPicker.dialog.setCancelable(cancelable);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        mListener = listener;
    }

    public void show() {
        mPicker.dialog.show();
    }
}
