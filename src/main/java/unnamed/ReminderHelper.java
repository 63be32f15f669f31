/*
 * show copies the extras into a broadcast intent for GcmBroadcastReceiver and adds isinserted. It
 * wraps the intent in a one-shot, immutable PendingIntent and hands it to AlarmManager for the
 * delay.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valteno.universalmarketingmockup.gcm.GcmBroadcastReceiver;

/**
 * Holds back a push that arrives while the app is in use: the same payload is handed to
 * GcmBroadcastReceiver again after the given number of minutes, marked "isinserted" because it is
 * already stored, so that it then only raises its notification.
 */
public class ReminderHelper {

    public final Context context;

    public ReminderHelper(Context context) {
        this.context = context;
    }

    public void show(Bundle extras, int minutes) {
        Intent intent = new Intent(context, GcmBroadcastReceiver.class);
        intent.putExtras(extras);
        intent.putExtra("isinserted", true);
        // A unique action keeps each reminder from replacing an earlier one.
        intent.setAction(Long.toString(System.currentTimeMillis()));
        // Every reminder uses request code 0, so only the unique action keeps their pending
        // intents apart; FLAG_ONE_SHOT lets each fire once.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Example: 5 minutes gives now plus 300000 ms; the long factor keeps large minute counts
        // from overflowing int arithmetic.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + minutes * 60000L, pendingIntent);
    }
}
