/*
 * Handles incoming push payloads off the main thread and turns them into stored records, system
 * notifications or local chat broadcasts. onReceive hands the intent extras to processPayload,
 * which starts a worker thread and branches on the keys present: a "type" payload without "CMD" is
 * a marketing or update notice, and a "messagetype" payload is a chat message or a delivery
 * receipt. Marketing notices are written to LocalDatabase and update per-category on/off and badge
 * maps kept as JSON in PrefsManager. They then reach showNotification, which either builds the
 * notification at once through buildNotification or first downloads an image through
 * NotificationImageTask, and in both cases finishes by invoking a NotificationCallback. Chat
 * messages are saved in ChatDatabase, acknowledged to the sender through FcmSender and announced
 * on the local broadcast action "action.adminchat.message".
 */
package com.valteno.universalmarketingmockup.gcm;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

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
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.MainActivity;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.chat.ChatActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ChatConfig;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.BackgroundTask;
import unnamed.ChatDatabase;
import unnamed.DateFormatter;
import unnamed.HtmlSpanner;
import unnamed.LocalDatabase;
import unnamed.NotificationBuilder;
import unnamed.PrefsManager;
import unnamed.ReminderHelper;
import unnamed.TextSanitizer;

public class GcmBroadcastReceiver extends BroadcastReceiver {

    public final String tag;
    /**
     * Both fields are reassigned at the start of onReceive and processPayload, then read by the
     * worker thread, the notification callbacks and buildNotification, which do not fetch their
     * own copies.
     */
    public PrefsManager preferences;
    public NotificationManager notificationManager;

    /**
     * Builds the Gson instance once per receiver; mapType captures the generic HashMap<String,
     * String> type, so gson.toJson can write the category maps back with that exact type.
     */
    public GcmBroadcastReceiver() {
        tag = "GcmBroadcastReceiver";
        GsonBuilder configBuilder = new GsonBuilder();
        configBuilder.setLenient();
        configBuilder.setPrettyPrinting();
        gson = configBuilder.create();
        mapType = new TypeToken<HashMap<String, String>>() {
        }.getType();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        preferences = PrefsManager.getInstance(context);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Bundle extras = null;
        intent.toString();
        extras = intent.getExtras();
        new StringBuilder().append("bundle ").append(extras);
        processPayload(context, extras);
    }

    /**
     * Fetches its own preferences and notification manager, so it also works when called directly
     * with a bundle rather than through onReceive. Each call starts a new thread. Any exception
     * inside ends the rest of that payload's handling after the stack trace is printed, for
     * example malformed categories JSON, a null "type" or "messagetype" value, or a non-numeric
     * badge count.
     */
    public void processPayload(final Context context, final Bundle extras) {
        preferences = PrefsManager.getInstance(context);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Thread messageThread = new Thread(new Runnable() {
            public void run() {
                try {
                    StringBuilder lastCategories = new StringBuilder();
                    // Defaults to true, so when the flag was never saved, notifications are posted
                    // directly instead of being handed to ReminderHelper.
                    boolean isExitFromApp = preferences.prefs.getBoolean("is_exit_from_app", true);
                    // Marketing branch: it needs a "type" key and no "CMD" key. A payload carrying
                    // both "type" and "messagetype" takes this branch, never the chat one.
                    if (extras != null && !extras.containsKey("CMD") && extras.containsKey("type")) {
                        Bundle bundle = extras;
                        bundle.toString();
                        String type = extras.getString("type");
                        String message = extras.getString("message");
                        String title = extras.getString("title");
                        String imageLink = extras.getString("link");
                        String productsIds = extras.getString("emotion");
                        boolean isinserted = false;
                        if (extras.containsKey("isinserted")) {
                            isinserted = extras.getBoolean("isinserted");
                        }
                        // coupon_id replaces the "emotion" ids with a tagged string, e.g.
                        // coupon_id "42" gives "coupon_id42". A null or empty coupon id keeps the
                        // original value.
                        if (extras.containsKey("coupon_id")) {
                            String couponId = extras.getString("coupon_id");
                            if (couponId != null && !couponId.equals("")) {
                                productsIds = "coupon_id" + couponId;
                            }
                        }
                        // create_print_link is checked after the coupon, so when both are present
                        // the print link wins. It becomes the value that is stored and put into
                        // the tap intent.
                        String PRODUCT_IDS = productsIds;
                        if (extras.containsKey("create_print_link")) {
                            String print_link = extras.getString("create_print_link");
                            if (print_link != null && !print_link.equals("")) {
                                PRODUCT_IDS = print_link;
                            }
                        }
                        String categories = extras.getString("categories");
                        // For type "1" the thumbnail becomes the stored row's icon; other types
                        // overwrite it with the full image link below.
                        String imageIconLink = extras.getString("thumb_link");
                        String contentLink = extras.getString("content_link");
                        boolean issetBadge = false;
                        HashMap<String, String> lastGroups = AppController.getInstance().parseJsonToMap(preferences.getCatWhisNotifOnOff());
                        HashMap<String, String> cateBadgeMap = AppController.getInstance().parseJsonToMap(preferences.getCatBadge());
                        String categoryId = "";
                        JSONArray jCategories = null;
                        // Builds a comma-wrapped id list and keeps the last array entry as
                        // categoryId. ["7","9"] gives ",7,9," and categoryId "9"; [] gives "," and
                        // leaves categoryId empty. Only categoryId feeds the on/off and badge
                        // maps, so earlier entries get no badge or gate check.
                        if (categories != null) {
                            jCategories = new JSONArray(categories);
                            jCategories.toString();
                            jCategories.length();
                            for (int i = 0; i < jCategories.length(); i++) {
                                categoryId = jCategories.getString(i);
                                jCategories.length();
                                lastCategories.append(",");
                                lastCategories.append(jCategories.getString(i));
                            }
                            lastCategories.append(",");
                        }
                        // Type "1" is the per-category notice. Every other type counts as a badge
                        // notice, which empties the stored category list, sets badge_isactive to
                        // "1" and uses the full image link as the row's icon.
                        if (type.equals("1")) {
                            issetBadge = false;
                        } else {
                            issetBadge = true;
                            lastCategories = new StringBuilder();
                            preferences.editor.putString("badge_isactive", "1");
                            preferences.editor.commit();
                            imageIconLink = imageLink;
                        }

                        LocalDatabase.getInstance().queryNotifications(issetBadge).getCount();
                        // A category notice is stored and shown only when categories holds
                        // something other than an empty string or the literal "null"; badge
                        // notices pass regardless of categories.
                        if (issetBadge || (categories != null && !categories.equals("") && !categories.equals("null"))) {
                            // With isinserted true, storage is skipped, so a payload sent again
                            // with that flag is not recorded twice while its notification logic
                            // still runs.
                            if (!isinserted) {
                                //check if notification database holds fewer than 100 entries
                                if (LocalDatabase.getInstance().queryNotifications(issetBadge).getCount() < 100) {
                                    LocalDatabase.getInstance().insertNotification(title, message, PRODUCT_IDS, "0", type, DateFormatter.now(), lastCategories.toString(), imageIconLink, contentLink);
                                } else {
                                    //only insert when an old entry could be removed
                                    if (LocalDatabase.getInstance().deleteOldestNotification(issetBadge) != 0) {
                                        LocalDatabase.getInstance().insertNotification(title, message, PRODUCT_IDS, "0", type, DateFormatter.now(), lastCategories.toString(), imageIconLink, contentLink);
                                    }
                                }
                            }

                            // Type "3" clears update_date and saves the payload's link as
                            // update_link. buildNotification makes a tap on a type "3"
                            // notification open the store listing for this package.
                            if (type.equals("3")) {
                                preferences.editor.putString("update_date", "");
                                preferences.editor.commit();
                                preferences.setValue("update_link", imageLink);
                            }

                            // When the exit flag is true, the notification is posted now, subject
                            // to the category gate and throttle. Otherwise it goes to
                            // ReminderHelper, and neither category map is read or written.
                            if (isExitFromApp) {
                                boolean isNotificationAlbe = false;
                                // Category gate: a category seen for the first time is added to
                                // the on/off map as "true" and saved, so it notifies by default. A
                                // stored value that Boolean.parseBoolean does not read as true,
                                // such as "false", suppresses both the badge increment and the
                                // notification.
                                if (!issetBadge) {
                                    if (lastGroups.containsKey(categoryId)) {
                                        isNotificationAlbe = Boolean.parseBoolean(lastGroups.get(categoryId));
                                    } else {
                                        lastGroups.put(categoryId, "true");
                                        String json = gson.toJson(lastGroups, mapType);
                                        preferences.setCatWhisNotifOnOff(json);
                                        isNotificationAlbe = true;
                                    }

                                    if (isNotificationAlbe) {
                                        // Badge counts are kept as strings per category, e.g.
                                        // {"9":"2"} becomes {"9":"3"}, and a new category starts
                                        // at "1". The whole map is written back under "catbadge"
                                        // with commit, which writes synchronously on this worker
                                        // thread.
                                        if (cateBadgeMap.containsKey(categoryId)) {
                                            int badgenumber = Integer.parseInt(cateBadgeMap.get(categoryId));
                                            badgenumber = badgenumber + 1;
                                            cateBadgeMap.put(categoryId, String.valueOf(badgenumber));
                                        } else {
                                            cateBadgeMap.put(categoryId, "1");
                                        }

                                        String json = gson.toJson(cateBadgeMap, mapType);
                                        preferences.editor.putString("catbadge", json);
                                        preferences.editor.commit();
                                    }
                                }
                                // Badge notices skip the category gate and the throttle, need only
                                // the global notification switch, and use the full image link. A
                                // badge notice with the switch off falls to the else-if, whose
                                // !issetBadge test stops it, so nothing is shown.
                                if (preferences.getNotificationOnOff() && issetBadge) {
                                    showNotification(GcmBroadcastReceiver.this, PRODUCT_IDS, extras, type, context, message, title, imageLink, new NotificationCallback() {
                                        @Override
                                        public void onNotification(Notification notification, Bundle extras) {
                                            // A random id per notification keeps successive
                                            // notices from replacing each other in the shade.
                                            Random randomGenerator = new Random();
                                            int m = randomGenerator.nextInt();
                                            notificationManager.notify(m, notification);
                                        }
                                    });
                                } else if (!preferences.isFlagDisabled("repeat_notification") && !issetBadge && isNotificationAlbe) {
                                    // Category notices are shown only while "repeat_notification"
                                    // is not disabled, and are then throttled. The first one ever
                                    // is shown straight away, and its time is recorded as
                                    // last_notification_date_time.
                                    String currentDateTime = DateFormatter.now();
                                    String lastNotificationDateTime = preferences.prefs.getString("last_notification_date_time", "");
                                    if (lastNotificationDateTime.equals("")) {
                                        showNotification(GcmBroadcastReceiver.this, PRODUCT_IDS, extras, type, context, message, title, imageIconLink, new NotificationCallback() {
                                            @Override
                                            public void onNotification(Notification notification, Bundle extras) {
                                                Random randomGenerator = new Random();
                                                int m = randomGenerator.nextInt();
                                                notificationManager.notify(m, notification);
                                            }
                                        });
                                        preferences.setLastNotificationDateTime(currentDateTime);
                                    } else {
                                        // Later notices depend on what
                                        // DateFormatter.timeDifference reports. With 0 days, at
                                        // least 2 hours must have passed: 1 hour shows nothing, 3
                                        // hours shows the notice. Any day value above 0 passes.
                                        // Only a shown notice updates the stored time, so a
                                        // suppressed one does not restart the wait.
                                        HashMap<String, Long> diffMap = DateFormatter.timeDifference(preferences.prefs.getString("last_notification_date_time", ""), DateFormatter.now());
                                        if (diffMap.get("hours") >= 2 && diffMap.get("day") < 1) {
                                            showNotification(GcmBroadcastReceiver.this, PRODUCT_IDS, extras, type, context, message, title, imageIconLink, new NotificationCallback() {
                                                @Override
                                                public void onNotification(Notification notification, Bundle extras) {
                                                    Random randomGenerator = new Random();
                                                    int m = randomGenerator.nextInt();
                                                    notificationManager.notify(m, notification);
                                                }
                                            });
                                            preferences.setLastNotificationDateTime(currentDateTime);
                                        } else if (diffMap.get("day") > 0) {
                                            showNotification(GcmBroadcastReceiver.this, PRODUCT_IDS, extras, type, context, message, title, imageIconLink, new NotificationCallback() {
                                                @Override
                                                public void onNotification(Notification notification, Bundle extras) {
                                                    Random randomGenerator = new Random();
                                                    int m = randomGenerator.nextInt();
                                                    notificationManager.notify(m, notification);
                                                }
                                            });
                                            preferences.setLastNotificationDateTime(currentDateTime);
                                        }
                                    }
                                }
                            } else {
                                // Deferred path: type "1" uses the thumbnail link and other types
                                // the full image. The callback ignores the built notification and
                                // passes only the extras to ReminderHelper together with 5.
                                if (type.equals("1")) {
                                    showNotification(GcmBroadcastReceiver.this, PRODUCT_IDS, extras, type, context, message, title, imageIconLink, new NotificationCallback() {
                                        @Override
                                        public void onNotification(Notification notification, Bundle extras) {
                                            new ReminderHelper(context).show(extras, 5);
                                        }
                                    });
                                } else {
                                    showNotification(GcmBroadcastReceiver.this, PRODUCT_IDS, extras, type, context, message, title, imageLink, new NotificationCallback() {
                                        @Override
                                        public void onNotification(Notification notification, Bundle extras) {
                                            new ReminderHelper(context).show(extras, 5);
                                        }
                                    });
                                }
                            }
                        }
                    } else if (extras != null && extras.containsKey("messagetype")) {
                        // Chat branch, reached only when the marketing test above failed.
                        String MESSAGETYPE = extras.getString("messagetype");

                        // Incoming chat message: it is stored in a per-sender table, acknowledged
                        // to the sender, then surfaced as a system notification and/or an in-app
                        // broadcast.
                        if (MESSAGETYPE.equals(ChatConfig.CHAT_MESSAGE)) {
                            String MESSAGE_ID = extras.getString("message_id");
                            String DATE_TIME = extras.getString("date_time");
                            String SENDER_NAME = extras.getString("sender_name");
                            String SENDER_ID = extras.getString("sender_id");
                            String RECEIVER_ID = extras.getString("receiver_id");
                            String CONTENT_TYPE_ID = extras.getString("content_type_id");
                            String CONTENT_VALUE = extras.getString("content_value");
                            String MESSAGE_GUID = extras.getString("message_guid");
                            String REPLY_OF_MSGID = extras.getString("reply_of_msgid");
                            String FIELD_2 = extras.getString("field_2");
                            String FIELD_3 = extras.getString("field_3");

                            // The constructor sends the request immediately. The roles are
                            // swapped: FcmSender's senderId slot receives RECEIVER_ID and its
                            // chaterId slot receives SENDER_ID, so the ADMIN_MESSAGE receipt goes
                            // to the original sender's topic and names this side as its sender.
                            FcmSender fcmSender = new FcmSender(context, MESSAGE_ID, RECEIVER_ID, SENDER_ID, ChatConfig.ADMIN_MESSAGE);

                            // Each sender has its own message table, created on first contact
                            // before any lookup or insert touches it.
                            if (!ChatDatabase.getInstance().tableExists(SENDER_ID)) {
                                ChatDatabase.getInstance().createMessageTable(SENDER_ID);
                            }
                            // Insert-or-update keyed by message id: a redelivered message only
                            // refreshes its content and flags instead of adding a second row.
                            Cursor cursor = ChatDatabase.getInstance().selectMessageHistoryByMessageId(SENDER_ID, MESSAGE_ID);
                            if (cursor == null || cursor.getCount() == 0) {
                                ChatDatabase.getInstance().insertMessageHistory(MESSAGE_ID, SENDER_ID, RECEIVER_ID, CONTENT_VALUE, "textmessage",
                                        ChatConfig.sentStatus, "1", SENDER_ID, DATE_TIME, MESSAGE_GUID, ChatConfig.deliveredStatus,
                                        "0", "0", "0", REPLY_OF_MSGID);
                            } else {
                                ChatDatabase.getInstance().updateMessageHistory(SENDER_ID, MESSAGE_ID, CONTENT_VALUE, "1", "0");
                                cursor.close();
                            }

                            // The system notification appears only when the app is in the
                            // background or the exit flag is set, and chat is enabled in the
                            // loaded settings.
                            if ((AppController.getInstance().isAppInBackground || isExitFromApp)
                                    && AppUtils.loadSettingModel(false, context, 0).chatShow) {
                                showChatNotification(GcmBroadcastReceiver.this, context, CONTENT_VALUE);
                            }

                            // The local broadcast goes out whenever chat is enabled, foreground or
                            // not, so an open chat screen can refresh itself from the same extras.
                            if (AppUtils.loadSettingModel(false, context, 0).chatShow) {
                                Intent chatInboxIntent = new Intent();
                                chatInboxIntent.setAction("action.adminchat.message");
                                chatInboxIntent.putExtras(extras);
                                LocalBroadcastManager.getInstance(context).sendBroadcast(chatInboxIntent);
                            }

                        } else if (MESSAGETYPE.equals(ChatConfig.ADMIN_MESSAGE)) {
                            // Delivery receipt for a message this device sent: the message is
                            // marked delivered in the sender's table, and listeners are told
                            // through the same local action.
                            String MESSAGE_ID = extras.getString("message_id");
                            String SENDER_ID = extras.getString("sender_id");
                            String RECEIVER_ID = extras.getString("receiver_id");


                            ChatDatabase.getInstance().updateMessageDelivery(SENDER_ID, MESSAGE_ID, ChatConfig.deliveredStatus);
                            Intent chatInboxIntent = new Intent();
                            chatInboxIntent.setAction("action.adminchat.message");
                            chatInboxIntent.putExtras(extras);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(chatInboxIntent);

                            // First time when message receives from admin.
                            int totalCount = ChatDatabase.getInstance().countUnreadMessages(SENDER_ID, "1");
                            // Only an unread count of exactly 1 triggers the automatic greeting; a
                            // count of 0 or more than 1 skips it.
                            if (totalCount == 1) {

                                // The greeting is stored under the fixed id "121212" with
                                // sanitized text from resources. It is then re-broadcast as a
                                // CHAT_MESSAGE bundle shaped like a pushed message, so listeners
                                // handle it the same way as a real incoming one.
                                String CONTENT_TYPE_ID = "textmessage";
                                String messageId = "121212";
                                String CONTENT_VALUE = context.getString(R.string.hi_thanks_you_for);
                                String contentValue = TextSanitizer.sanitize(CONTENT_VALUE);
                                String MESSAGE_GUID = null;
                                String REPLY_OF_MSGID = null;
                                String dateTime = AppUtils2.currentDateTime();

                                ChatDatabase.getInstance().insertMessageHistory(messageId, SENDER_ID, RECEIVER_ID, contentValue, CONTENT_TYPE_ID,
                                        ChatConfig.sentStatus, "0", SENDER_ID, dateTime, MESSAGE_GUID, ChatConfig.deliveredStatus,
                                        "0", "1", "0", REPLY_OF_MSGID);

                                Bundle bundle = new Bundle();
                                bundle.putString("messagetype", ChatConfig.CHAT_MESSAGE);
                                bundle.putString("message_id", messageId);
                                bundle.putString("date_time", AppUtils2.currentDateTime());
                                bundle.putString("sender_name", "");
                                bundle.putString("sender_id", SENDER_ID);
                                bundle.putString("receiver_id", RECEIVER_ID);
                                bundle.putString("content_type_id", CONTENT_TYPE_ID);
                                bundle.putString("content_value", contentValue);
                                bundle.putString("message_guid", MESSAGE_GUID);
                                bundle.putString("reply_of_msgid", REPLY_OF_MSGID);
                                bundle.putString("field_2", "");
                                bundle.putString("field_3", "");

                                Intent chatInboxIntent2 = new Intent();
                                chatInboxIntent2.setAction("action.adminchat.message");
                                chatInboxIntent2.putExtras(bundle);
                                LocalBroadcastManager.getInstance(context).sendBroadcast(chatInboxIntent2);
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        // start returns at once; the caller neither waits for the processing nor learns its
        // outcome.
        messageThread.start();
    }

    public interface NotificationCallback {
        /**
         * Receives the finished notification together with the original extras; each
         * implementation decides whether to post it with a random id or defer it through
         * ReminderHelper.
         */
        public void onNotification(Notification notification, Bundle extras);
    }

    /**
     * Chooses between building now and building after an image download. Type "3" never gets an
     * image; "1", "2" and "5" get one when a non-empty link is given. Any other type builds
     * nothing, and the callback never runs. With a download, the callback is invoked later by
     * NotificationImageTask and can run after this method has returned.
     */
    public static void showNotification(GcmBroadcastReceiver pusnot, String PRODUCT_IDS, Bundle extras, String type, Context context, String message, String title, String imageLink, NotificationCallback callback) {
        Notification notification = null;
        if (type.equals("3")) {
            notification = pusnot.buildNotification(PRODUCT_IDS, type, title, message, context, null, MainActivity.class);
            callback.onNotification(notification, extras);
        } else if (type.equals("5") || type.equals("2") || type.equals("1")) {
            if (imageLink != null && !imageLink.equals("")) {
                // the image is downloaded first, the callback fires once the notification is built
                new NotificationImageTask(pusnot, PRODUCT_IDS, extras, type, context, message, title, imageLink, MainActivity.class, callback).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, new String[0]);
            } else {
                notification = pusnot.buildNotification(PRODUCT_IDS, type, title, message, context, null, MainActivity.class);
                callback.onNotification(notification, extras);
            }
        }
    }

    public static void showChatNotification(GcmBroadcastReceiver pusnot, Context context, String message) {
        // Nothing is shown while AppController reports a pending restore.
        boolean isRestoring = AppController.getInstance().pendingRestore;
        if (isRestoring) return;
        String appName = context.getString(R.string.app_name);
        // The message is sanitized and run through HtmlSpanner. String.valueOf then drops the
        // spans, leaving plain text for the inbox line and subtext.
        String spannedTitle = String.valueOf(HtmlSpanner.fromHtml(TextSanitizer.sanitize(message), 0));

        Intent notificationIntent = new Intent(context, ChatActivity.class);
        HashMap<String, Class<?>> hashMap = new HashMap<>();
        hashMap.put("MainActivity", MainActivity.class);
        String onclick_action = null;
        String deep_link_activity = null;
        String url = null;
        PendingIntent pendingIntent = null;
        if ("url".equals(onclick_action)) {
            Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            pendingIntent = PendingIntent.getActivity(context, 0, urlIntent, 0);
        } else if ("activity".equals(onclick_action) && hashMap.containsKey(deep_link_activity)) {
            notificationIntent = new Intent(context, hashMap.get(deep_link_activity));
            pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        } else {
            // Default tap target is ChatActivity. CLEAR_TOP with SINGLE_TOP reuses an existing
            // chat screen and closes activities above it. FLAG_CANCEL_CURRENT replaces any earlier
            // pending intent with request code 0.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        }

        NotificationBuilder builder = new NotificationBuilder(context, "myChannel");
        Notification notification;
        NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
        style.addLine(spannedTitle);
        int id = R.mipmap.ic_launcher;
        builder.setSmallIcon(id);
        builder.setTicker(appName);
        builder.setWhen(0L);
        builder.setAutoCancel(true);
        builder.setContentTitle(appName);
        builder.setContentIntent(pendingIntent);
        builder.setStyle(style);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        builder.setSubText(spannedTitle);
        notification = builder.build();
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // On Android 8.0 and later a channel must exist before notify. Creating "myChannel" on
        // every call is tolerated, because creating an existing channel only updates its name and
        // description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("myChannel", "myChannelName", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed id 200 means each chat notification replaces the previous one instead of
        // stacking.
        notificationManager.notify(200, notification);
        // The sound is played separately from the notification, from res/raw/notification in this
        // package. A missing resource or a null Ringtone raises an exception that is caught and
        // printed.
        String notificationUri = "android.resource://" + context.getPackageName() + "/raw/notification";
        try {
            Uri notification1 = Uri.parse(notificationUri);
            Ringtone r = RingtoneManager.getRingtone(context, notification1);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a data-only FCM message to the topic named after chaterId. All work happens in the
     * constructor, so creating an instance sends the request; the response handlers do nothing
     * with success or failure.
     */
    public static class FcmSender {
        public FcmSender(Context context, String messageId, String senderId, String chaterId, String messagetype) {
            AsyncHttpClient sClient = AppController.createHttpClient();
            sClient.addHeader("Authorization", "key=YOUR_FCM_SERVER_KEY");
            sClient.addHeader("Content-Type", "application/json");
            JSONObject jsonParams = new JSONObject();
            StringEntity entity = null;
            try {
                // Payload shape:
                // {"to":"/topics/<chaterId>","data":{"message_id","sender_id","receiver_id","messagetype"}}.
                jsonParams.put("to", "/topics/" + chaterId);
                JSONObject notData = new JSONObject();
                notData.put("message_id", messageId);
                notData.put("sender_id", senderId);
                notData.put("receiver_id", chaterId);
                notData.put("messagetype", messagetype);
                jsonParams.put("data", notData);
                entity = new StringEntity(jsonParams.toString());
                jsonParams.toString();

            } catch (Exception ex) {

            }

            // Gives the calling worker thread a Looper, which the async response handler created
            // next looks up. Looper.prepare throws if the thread already has one; each
            // processPayload thread constructs at most one FcmSender.
            Looper.prepare();
            sClient.post(context, "https://fcm.googleapis.com/fcm/send", entity, "application/json", new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                }

                @Override
                public boolean getUseSynchronousMode() {
                    return false;
                }
            });

        }
    }

    /**
     * Set once in the constructor and used by processPayload to serialize the category on/off and
     * badge maps back into preferences.
     */
    public final Gson gson;
    public final Type mapType;

    /**
     * Builds but does not post a notification; posting or deferring is left to the caller's
     * callback. It reads the notificationManager field, so processPayload or onReceive must have
     * run on this instance first.
     */
    public Notification buildNotification(String PRODUCT_IDS, String type, String title, String message, Context context, Bitmap image, Class targetClass) {
        String CHANNEL_ID = context.getString(R.string.default_notification_channel_id);

        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.setBigContentTitle(title);
        style.bigText(message);

        // The channel is created only when missing: high importance, vibration, and a name taken
        // from the title of the first notification that needed it. Later titles do not rename it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel(CHANNEL_ID);
            if (notificationChannel == null) {
                int importance = NotificationManager.IMPORTANCE_HIGH; //Set the importance level
                NotificationChannel notificationChannelc = new NotificationChannel(CHANNEL_ID, title, importance);
                notificationChannelc.enableVibration(true);
                notificationChannelc.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                notificationManager.createNotificationChannel(notificationChannelc);
            }

        }
        Notification notification1 = null;
        NotificationBuilder builder = new NotificationBuilder(context, CHANNEL_ID);
        builder.setSmallIcon(R.drawable.ic_stat_oc_new);
        builder.setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        builder.setColor(Color.BLACK);
        builder.setAutoCancel(true);
        builder.setContentTitle(title);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        builder.setSubText(message);
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        builder.setPriority(Notification.PRIORITY_LOW);
        // A downloaded image switches to big-picture style with the message as the expanded title,
        // and bigLargeIcon(null) hides the large icon while expanded. Without an image, big-text
        // style shows the full message.
        if (image != null) {

            NotificationCompat.BigPictureStyle picturestyle = new NotificationCompat.BigPictureStyle();
            picturestyle.bigPicture(image);
            picturestyle.setBigContentTitle(message);
            picturestyle.bigLargeIcon(null);
            builder.setStyle(picturestyle);
        } else {
            builder.setStyle(style);
        }

        Intent notificationIntent = null;
        // Tap target by type: "3" opens the store listing for this app's package, and "1" opens
        // targetClass flagged with notification_fact. Every other type opens targetClass with the
        // product ids string, carrying the coupon or print-link value chosen in processPayload.
        if (type.equals("3")) {
            final String appPackageName = context.getPackageName();
            notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
        } else if (type.equals("1")) {
            notificationIntent = new Intent(context, targetClass);
            notificationIntent.putExtra("notification_fact", "notification_fact");
        } else {
            notificationIntent = new Intent(context, targetClass);
            notificationIntent.putExtra("productids", PRODUCT_IDS);
            notificationIntent.putExtra("notification", "notification");
        }

        // TaskStackBuilder adds targetClass's declared parent activities, so back navigation leads
        // into the app. A random request code keeps pending intents distinct, so one
        // notification's extras are not overwritten by the next; FLAG_ONE_SHOT lets each be used
        // once.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(targetClass);
        stackBuilder.addNextIntent(notificationIntent);
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        new Random().nextInt(),
                        PendingIntent.FLAG_ONE_SHOT
                );
        builder.setContentIntent(resultPendingIntent);
        notification1 = builder.build();


        return notification1;
    }
}
