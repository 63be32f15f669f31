/*
 * Keeps one shared instance whose fields mirror three preference keys: opted_out, launch_count and
 * first_launch. Each change is written back with apply. recordLaunch counts launches and stamps
 * the first one. showDialog checks neither the conditions nor optedOut, so the caller decides when
 * to show it. The dialog's buttons update the same fields and preferences.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.valteno.universalmarketingmockup.R;

import java.util.Date;

/**
 * Asks the user to rate the app once it has been used long enough: the launches and the date of
 * the first launch are counted in the preferences; "rate" opens the store page and, like "no
 * thanks", stops the prompt for good; "later" asks again at a later launch.
 */
public class RatePrompt {
    /**
     * Created on the first getInstance call and reused afterwards for the whole process.
     */
    private static RatePrompt instance;

    /** When to ask: after this many days from the first launch, or after this many launches. */
    public static class Conditions {
        public final int days;
        public final int launches;

        public Conditions(int days, int launches) {
            this.days = days;
            this.launches = launches;
        }
    }

    /** The screen the prompt shows over: the one that asked for the instance last. */
    public Context context;
    public final SharedPreferences prefs;
    /**
     * Defaults to 10 days and 10 launches; callers may replace the object.
     */
    public Conditions conditions = new Conditions(10, 10);
    public boolean optedOut;
    public int launchCount;
    public Date firstLaunchDate;

    private RatePrompt(Context context) {
        this.context = context;
        // Opened through the application context, so the stored counts do not depend on which
        // screen created the instance.
        prefs = context.getApplicationContext().getSharedPreferences("rate_prompt", Context.MODE_PRIVATE);
        optedOut = prefs.getBoolean("opted_out", false);
        launchCount = prefs.getInt("launch_count", 0);
        // With no stored first_launch, the date reads as now, but nothing is written until
        // recordLaunch.
        firstLaunchDate = new Date(prefs.getLong("first_launch", System.currentTimeMillis()));
    }

    public static synchronized RatePrompt getInstance(Context context) {
        if (instance == null) {
            instance = new RatePrompt(context);
        }
        // Replaced on every call, so the dialog shows over the latest caller; synchronized covers
        // both creation and this write.
        instance.context = context;
        return instance;
    }

    public void recordLaunch() {
        // Decided by the stored key, not by firstLaunchDate, because the constructor already
        // defaults that date to now.
        if (!prefs.contains("first_launch")) {
            firstLaunchDate = new Date();
            prefs.edit().putLong("first_launch", firstLaunchDate.getTime()).apply();
        }
        // Example: a stored count of 3 becomes 4 and 4 is written back.
        launchCount++;
        prefs.edit().putInt("launch_count", launchCount).apply();
    }

    public void setOptedOut(boolean optedOut) {
        this.optedOut = optedOut;
        prefs.edit().putBoolean("opted_out", optedOut).apply();
    }

    public void showDialog() {
        // Captured when shown, so the store page opens from this screen even if getInstance later
        // swaps the context.
        final Context screen = context;
        new AlertDialog.Builder(screen)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setOptedOut(true);
                        String packageName = context.getPackageName();
                        try {
                            // Tries the market scheme first; if no app handles it,
                            // ActivityNotFoundException leads to the web page instead.
                            screen.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                        } catch (ActivityNotFoundException e) {
                            screen.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                        }
                    }
                })
                .setNeutralButton(R.string.rate_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Restarts the launch count from 0, while first_launch stays, so the days
                        // condition still counts from the first launch.
                        launchCount = 0;
                        prefs.edit().putInt("launch_count", 0).apply();
                    }
                })
                .setNegativeButton(R.string.rate_never, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Same opt-out as "rate", without opening the store.
                        setOptedOut(true);
                    }
                })
                .show();
    }
}
