package cn.com.caldadex.wx.testsupport;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zxing.activity.CaptureActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cn.com.caldadex.wx.R;
import cn.com.caldadex.wx.ui.SelectStationAndTimeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the screens as a clerk does and waits for results that arrive on the main looper
 * (Retrofit replies, posted events).
 */
public final class Ui {

    private Ui() {
    }

    /**
     * Taps the view and runs the main looper, as the screen would go on after a tap.
     */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, failing after 10 seconds.
     */
    public static void waitFor(Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > deadline) {
                    fail("condition not met in 10 s");
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Builds the screen the app started last, from the intent it started it with. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The views of the type under root, in layout order. */
    public static <V extends View> List<V> findAll(View root, Class<V> type) {
        List<V> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(findAll(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    /** The first view of the type under root, or null. */
    public static <V extends View> V find(View root, Class<V> type) {
        List<V> found = findAll(root, type);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The first shown TextView (or button) with this text under root, or null. */
    public static TextView find(View root, String text) {
        for (TextView view : findAll(root, TextView.class)) {
            if (view.isShown() && text.equals(view.getText().toString())) {
                return view;
            }
        }
        return null;
    }

    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Taps the confirm button (btn_pos) of the dialog on top. */
    public static void confirm() {
        click(dialog().findViewById(R.id.btn_pos));
    }

    /** Taps the button with this text in the dialog on top. */
    public static void tap(String text) {
        click(find(dialog(), text));
    }

    /** Sets the wheels of the picker dialog on top to the values, in order, and confirms. */
    public static void wheels(int... values) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        List<NumberPicker> wheels = findAll(dialog(), NumberPicker.class);
        for (int i = 0; i < values.length; i++) {
            wheels.get(i).setValue(values[i]);
        }
        tap("确定");
    }

    /**
     * Turns the station and time page the screen has just asked for to the station's line, taps
     * the station, confirms it and hands the page's result back to the screen; returns the page.
     */
    public static Activity pickStation(Activity from, String station) {
        ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(SelectStationAndTimeActivity.class.getName(), asked.intent.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(SelectStationAndTimeActivity.class, asked.intent).setup().get();
        View[] row = new View[1];
        waitFor(() -> (row[0] = find(picker.getWindow().getDecorView(), station)) != null);
        while (!(row[0].getParent() instanceof RecyclerView)) {
            row[0] = (View) row[0].getParent();
        }
        ViewPager lines = picker.findViewById(R.id.station_viewpager);
        lines.setCurrentItem(lines.indexOfChild((View) row[0].getParent()));
        click(row[0]);
        confirm();
        ShadowActivity picked = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, picked.getResultCode());
        shadowOf(from).receiveResult(asked.intent, picked.getResultCode(), picked.getResultIntent());
        return picker;
    }

    /**
     * Taps the screen's scan button (ib_user_scan) and types the code into the scanner stand-in,
     * which returns it as the camera would; hands the scanner's result back to the screen.
     */
    public static void scan(Activity screen, String code) {
        click(screen.findViewById(R.id.ib_user_scan));
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), asked.getComponent().getClassName());
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, asked).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(code);
        form.getChildAt(1).performClick();
        shadowOf(screen).receiveResult(asked, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }
}
