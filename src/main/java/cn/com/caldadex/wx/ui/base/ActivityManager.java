/*
 * Holds one shared list of open screens: BaseActivity adds each screen on create and removes it on
 * destroy, and finishAllActivity closes every screen still in the list.
 */
package cn.com.caldadex.wx.ui.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open BaseActivity screens, so they can all be closed at once.
 */
public class ActivityManager {

    private static ActivityManager mInstance = new ActivityManager();
    private List<Activity> mActivities = new ArrayList<>();

    public static ActivityManager getInstance() {
        return mInstance;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    public void finishAllActivity() {
        // Iterates over a copy, so a removeActivity call made during the loop cannot break the
        // iteration.
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
        // Cleared at once because each finished screen's onDestroy runs later; its removeActivity
        // then finds nothing to remove.
        mActivities.clear();
    }
}
