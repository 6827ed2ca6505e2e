/*
 * Small stand-in for OptionsPickerView of the Android-PickerView library, which no registry
 * serves. Only the members the app calls.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * One or two wheels of options; with linkage the second wheel lists the options of the first
 * wheel's pick. The app passes no third wheel's options, so that wheel stays hidden. Confirm
 * delivers the three indexes (0 for a wheel not shown).
 */
public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final PickerDialog mPicker;
    private final NumberPicker mWheel1;
    private final NumberPicker mWheel2;
    private final NumberPicker mWheel3;
    private ArrayList<ArrayList<T>> mOptions2Items;
    private boolean mLinkage;
    private OnOptionsSelectListener mListener;
    /**
     * Per wheel; a wheel's range change resets its wrapping, so these are applied again after
     * each.
     */
    private boolean[] mCyclic = {true, true, true};

    public OptionsPickerView(Context context) {
        mPicker = new PickerDialog(context, new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onOptionsSelect(mWheel1.getValue(), mWheel2.getValue(), mWheel3.getValue());
                }
            }
        });
        mWheel1 = mPicker.addWheel();
        mWheel2 = mPicker.addWheel();
        mWheel3 = mPicker.addWheel();
        mWheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateWheel2();
            }
        });
    }

    public void setPicker(ArrayList<T> optionsItems) {
        setPicker(optionsItems, null, null, false);
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
                          ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
        mOptions2Items = options2Items;
        mLinkage = linkage;
        fill(mWheel1, options1Items, mCyclic[0]);
        updateWheel2();
        fill(mWheel3, null, mCyclic[2]);
    }

    private void updateWheel2() {
        fill(mWheel2, mOptions2Items == null ? null
                : mOptions2Items.get(mLinkage ? mWheel1.getValue() : 0), mCyclic[1]);
    }

    /**
     * Shows the items' texts on the wheel, or hides the wheel when there are none to show.
     */
    private static void fill(NumberPicker wheel, List<?> items, boolean cyclic) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(0);
        wheel.setVisibility(items == null ? NumberPicker.GONE : NumberPicker.VISIBLE);
        if (items == null || items.isEmpty()) {
            wheel.setDisplayedValues(new String[]{""});
            return;
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = String.valueOf(items.get(i));
        }
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(0);
        wheel.setWrapSelectorWheel(cyclic);
    }

    public void setTitle(String title) {
        mPicker.title.setText(title);
    }

    public void setCancelable(boolean cancelable) {
        mPicker.dialog.setCancelable(cancelable);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        mCyclic = new boolean[]{cyclic1, cyclic2, cyclic3};
        mWheel1.setWrapSelectorWheel(cyclic1);
        mWheel2.setWrapSelectorWheel(cyclic2);
        mWheel3.setWrapSelectorWheel(cyclic3);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        mListener = listener;
    }

    public void show() {
        mPicker.dialog.show();
    }
}
