/*
 * Alarm-driven receiver that posts a local reminder notification and, for some ids, emails the
 * signed-in user as well. onReceive reads notification-id, title, content and notification_type_id
 * from the intent and checks the is_exit_from_app preference. When that preference is true, it
 * builds one notification that reopens MainActivity. What happens next depends on the network
 * state and the id: id 1 is for the cart, 10 to 27 are product reminders, and any other id is
 * posted directly. When the preference is false and a network is up, the same broadcast is
 * scheduled again five minutes later with the same extras.
 */
package com.valteno.universalmarketingmockup;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import java.util.Calendar;

import unnamed.AppUtils;
import unnamed.BackgroundTask;
import unnamed.EmailSender;
import unnamed.LocalDatabase;
import unnamed.NetworkUtils;
import unnamed.NotificationBuilder;
import unnamed.PrefsManager;
import unnamed.StickerSaveCallback;

public class NotificationPublisher extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Bundle getBundle = intent.getExtras();

        // An intent without the extra gets id 0, which falls into the last branch and is posted
        // whenever the network check passes.
        int id = intent.getIntExtra("notification-id", 0);
        Boolean isNetwork = AppController.getInstance().isNetworkAvailable();

        PrefsManager prefsManager = PrefsManager.getInstance(context);

        String title = getBundle.getString("title");
        String content = getBundle.getString("content");
        String notification_type_id = getBundle.getString("notification_type_id");

        // The preference defaults to true, so before anything is stored the notify path runs.
        boolean isExitApp = prefsManager.prefs.getBoolean("is_exit_from_app", true);

        if (isExitApp == true) {
            PrefsManager pref = PrefsManager.getInstance(context);

            String channelId = context.getString(R.string.default_notification_channel_id);

            NotificationCompat.BigTextStyle notifyBigTextStyle = new NotificationCompat.BigTextStyle();

            notifyBigTextStyle.setBigContentTitle(title);
            notifyBigTextStyle.bigText(content);

            NotificationManager mNotifyMgr =
                    (NotificationManager) context.
                            getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist only from API 26. The channel is created once per channel id, and its
            // name comes from the title of the notification that created it; later titles do not
            // rename it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (mNotifyMgr.getNotificationChannel(channelId) == null) {
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    NotificationChannel mChannel = new NotificationChannel(
                            channelId, title, importance);
                    mChannel.enableVibration(true);
                    // The pattern is in milliseconds: the first value is the delay before
                    // vibrating, then the values alternate between vibrating and pausing.
                    mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                    mNotifyMgr.createNotificationChannel(mChannel);
                }
            }

            NotificationBuilder builder =
                    new NotificationBuilder(context, channelId);

            Intent notificationIntent;

            builder.setSmallIcon(R.drawable.ic_stat_oc_new);
            builder.setAutoCancel(true);

            builder.setContentTitle(context.getString(R.string.app_name));
            builder.setStyle(notifyBigTextStyle);
            long[] pattern = {100, 200, 300, 400, 500, 400, 300, 200, 400};

            builder.setVibrate(pattern);
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            Bitmap bitmapIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            builder.setLargeIcon(bitmapIcon);
            builder.setColor(Color.WHITE);
            builder.setContentText(content);

            // The reminder type is handed to MainActivity under the extra key notification.
            notificationIntent = new Intent(context, MainActivity.class);
            notificationIntent.putExtra("notification", notification_type_id);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

            // Adds MainActivity's declared parent activities first, so Back from the opened screen
            // walks up that stack instead of leaving the app.
            stackBuilder.addParentStack(MainActivity.class);
            stackBuilder.addNextIntent(notificationIntent);
            // The notification id is the request code, so each notification keeps its own
            // PendingIntent slot with current extras.
            PendingIntent resultPendingIntent =
                    stackBuilder.getPendingIntent(
                            id,
                            PendingIntent.FLAG_UPDATE_CURRENT
                    );
            builder.setContentIntent(resultPendingIntent);
            builder.setAutoCancel(true);
            builder.setColor(Color.WHITE);
            Notification mNotification = builder.build();


            // Offline, nothing is posted; notification_date is cleared instead.
            if (isNetwork) {

                // id 1 is the cart reminder. It is shown and emailed only with exactly one login
                // row, cart notifications switched on and a non-empty cart.
                if (id == 1) {

                    Cursor cursorAdd = null;

                    int cartCnt;

                    try {
                        // The cart count is the sum of both tables; for example, 2 custom rows and
                        // 1 regular row give 3, which passes the check.
                        cartCnt = LocalDatabase.getInstance().countRows("CUSTOM_CART_LIST") + LocalDatabase.getInstance().countRows("CART_LIST");
                        cursorAdd = LocalDatabase.getInstance().queryLoginInfo();
                        // Exactly one login row is required, so a count of 0 or 2 or more skips
                        // both the notification and the email.
                        if (cursorAdd.getCount() == 1 && prefsManager.getCartStatus() == true && cartCnt > 0) {
                            String user_emailid = "";
                            String user_name = "";
                            // With exactly one row, the last row is that user's row.
                            cursorAdd.moveToLast();
                            user_emailid = cursorAdd.getString(cursorAdd.getColumnIndex("user_emailid"));
                            user_name = cursorAdd.getString(cursorAdd.getColumnIndex("user_name"));

                            mNotificationManager.notify(id, mNotification);

                            // String.replace swaps the literal text %2$s in the asset HTML for the
                            // user name; no format parsing happens.
                            String cartContent = AppUtils.readAssetHtml(context, "cart").replace("%2$s", user_name);

                            // The callback body is empty, so the send result is not acted on.
                            new EmailSender(false, context, new StickerSaveCallback() {
                                @Override
                                public void onResult(String result, int status, String message, String data, String extra) {
                                }
                            }).send(BackgroundTask.SEND_CART_EMAIL, new String[]{user_emailid, cartContent, "1", context.getString(R.string.cart_email_sub)});

                        }
                    } finally {
                        // Closes the cursor even when a query throws; it is still null if
                        // countRows fails before the login query runs.
                        if (cursorAdd != null) {
                            cursorAdd.close();
                        }
                    }

                } else if (id >= 10 && id < 28) {

                    String product_name = "";
                    // Posted before the login check, so product reminders appear even when no
                    // email can be sent.
                    mNotificationManager.notify(id, mNotification);

                    // Maps each id from 10 to 27 to one product name string; the range check above
                    // guarantees a match.
                    switch (id) {

                        case 10: {
                            product_name = context.getString(R.string.mobile_case);
                            break;
                        }

                        case 11: {
                            product_name =  context.getString(R.string.coffee_mug);
                            break;
                        }

                        case 12: {
                            product_name =  context.getString(R.string.t_shirt);
                            break;
                        }

                        case 13: {
                            product_name =  context.getString(R.string.mouse_pad);
                            break;
                        }

                        case 14: {
                            product_name =  context.getString(R.string.photo_frame);
                            break;
                        }

                        case 15: {
                            product_name =  context.getString(R.string.laptop_skins);
                            break;
                        }

                        case 16: {
                            product_name =  context.getString(R.string.keyring);
                            break;
                        }

                        case 17: {
                            product_name =  context.getString(R.string.cap);
                            break;
                        }

                        case 18: {
                            product_name =  context.getString(R.string.pant);
                            break;
                        }
                        case 19: {
                            product_name =  context.getString(R.string.cushion);
                            break;
                        }
                        case 20: {
                            product_name =  context.getString(R.string.towel);
                            break;
                        }
                        case 21: {
                            product_name =  context.getString(R.string.handkerchief);
                            break;
                        }
                        case 22: {
                            product_name =  context.getString(R.string.bag);
                            break;
                        }
                        case 23: {
                            product_name =  context.getString(R.string.umbrella);
                            break;
                        }
                        case 24: {
                            product_name =  context.getString(R.string.pet);
                            break;
                        }
                        case 25: {
                            product_name =  context.getString(R.string.couple_t);
                            break;
                        }
                        case 26: {
                            product_name =  context.getString(R.string.calendar);
                            break;
                        }
                        case 27: {
                            product_name = context.getString(R.string.photo_print);
                            break;
                        }
                    }

                    Cursor cursorAdd = null;
                    try {
                        cursorAdd = LocalDatabase.getInstance().queryLoginInfo();

                        if (cursorAdd.getCount() == 1) {
                            String user_emailid = "";
                            String user_name = "";

                            cursorAdd.moveToLast();
                            user_emailid = cursorAdd.getString(cursorAdd.getColumnIndex("user_emailid"));
                            user_name = cursorAdd.getString(cursorAdd.getColumnIndex("user_name"));

                            // Same literal %2$s replacement as the cart email, using the
                            // design_and_print_local_email asset.
                            String pushNotificationEmailContent = AppUtils.readAssetHtml(context, "design_and_print_local_email").replace("%2$s", user_name);

                            // String.format fills the subject resource's placeholder with the
                            // product name chosen above.
                            String subject = String.format(context.getString(R.string.create_local_push_email_sub), product_name);

                            new EmailSender(false, context, new StickerSaveCallback() {
                                @Override
                                public void onResult(String result, int status, String message, String data, String extra) {
                                }
                            })
                                    .send(BackgroundTask.SEND_PUSH_EMAIL, new String[]{user_emailid, pushNotificationEmailContent, "1", subject});
                        }

                    } finally {
                        if (cursorAdd != null) {
                            cursorAdd.close();
                        }
                    }

                } else {
                    // Notification 2 is posted only while the notify setting is on; the others always.
                    if (id == 2 && prefsManager.getNotificationOnOff()) {
                        mNotificationManager.notify(id, mNotification);
                    } else if (id != 2) {
                        mNotificationManager.notify(id, mNotification);
                    }

                }


            } else {

                // commit writes synchronously, so the cleared date is on disk before onReceive
                // returns.
                prefsManager.editor.putString("notification_date", "");
                prefsManager.editor.commit();
            }

        } else {

            PrefsManager pref = PrefsManager.getInstance(context);

            Bundle getNotifyBundle = intent.getExtras();

            Intent nextAlarmIntent;
            PendingIntent pendingNextIntent;

            // The retry is scheduled only when a network is available; otherwise this broadcast
            // ends with nothing rescheduled.
            if (NetworkUtils.isAvailable()) {
                nextAlarmIntent = new Intent(context, NotificationPublisher.class);
                nextAlarmIntent.putExtra("notification-id", id);
                nextAlarmIntent.putExtras(getNotifyBundle);
                // A unique action makes each intent compare unequal to earlier ones, so request
                // code 0 with FLAG_ONE_SHOT yields a fresh PendingIntent each time.
                nextAlarmIntent.setAction(Long.toString(System.currentTimeMillis()));
                pendingNextIntent = PendingIntent.getBroadcast(context, 0, nextAlarmIntent, PendingIntent.FLAG_ONE_SHOT);
                Calendar timeNow = Calendar.getInstance();
                // Fires five minutes from now; a broadcast received at 10:00 is repeated at 10:05.
                timeNow.add(Calendar.MINUTE, 5);
                AlarmManager nextAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // API 21 and 22 use set, which the system may delay. Other versions below M use
                // setExact, and M and later use setExactAndAllowWhileIdle so the alarm can also
                // fire during Doze.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1)
                    nextAlarmManager.set(AlarmManager.RTC_WAKEUP, timeNow.getTimeInMillis(), pendingNextIntent);
                else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    nextAlarmManager.setExact(AlarmManager.RTC_WAKEUP, timeNow.getTimeInMillis(), pendingNextIntent);
                }
                else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    nextAlarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeNow.getTimeInMillis(), pendingNextIntent);
                }
            }

        }
    }


}
