/*
 * Keeps a shared static list of live activities, adding each one on creation and removing it on
 * destruction, and records the resumed one in AppController.currentActivity. The static helpers
 * finish activities from that list, so they act on nothing until an instance is registered for
 * lifecycle callbacks.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Tracks the app's open activities (registered as the application's lifecycle callbacks), so that a
 * screen can go back or leave its whole flow.
 */
public class ActivityHelper implements Application.ActivityLifecycleCallbacks {
    /**
     * Kept in creation order, so the last entry is the most recently created activity, which
     * goBack treats as the top.
     */
    public static final ArrayList<Activity> activities = new ArrayList<>();

    /** Finishes the topmost open activity. */
    public static void goBack() {
        if (!activities.isEmpty()) {
            activities.get(activities.size() - 1).finish();
        }
    }

    /** Finishes every tracked activity. */
    public static void finishAll() {
        // Iterates over a copy, because finishing can lead to onActivityDestroyed removing entries
        // from the list while the loop runs.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    /** Clears the stack of open activities, finishing them all. */
    public static void clearStack() {
        finishAll();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) { }

    @Override
    public void onActivityResumed(Activity activity) {
        com.valteno.universalmarketingmockup.AppController.currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) { }

    @Override
    public void onActivityStopped(Activity activity) { }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
}
