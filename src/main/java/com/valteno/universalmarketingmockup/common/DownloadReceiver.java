/*
 * Shows and updates a system notification for one file download and keeps the download gallery's
 * list fresh as the download reports back. The constructor builds an indeterminate "Preparing
 * download" notification, keyed by the number inside the file name, without posting it. The
 * download side then sends result codes to onReceiveResult. Each code first refreshes the
 * listener's adapter, then posts, updates or replaces that same notification id. showNotification
 * swaps the shared builder for a final, dismissable notification that shows completion or failure.
 */
package com.valteno.universalmarketingmockup.common;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.activities.DigitalDownloadGallery;

import unnamed.ConfirmDialog;
import unnamed.ContextColors;
import unnamed.NotificationBuilder;

public class DownloadReceiver extends ResultReceiver {
    /**
     * Besides the null check, onReceiveResult casts this to DigitalDownloadGallery, so any
     * non-null listener must be that activity or the cast throws.
     */
    public DownloadListener listener;
    public NotificationManager notificationManager;
    public NotificationBuilder notificationBuilder;
    public int notificationId;
    public Context context;

    /**
     * fileName must hold at least two "_"-separated parts with a number second: "UMM_42_complete"
     * gives id 42, while "file" throws ArrayIndexOutOfBoundsException and "UMM_x" throws
     * NumberFormatException.
     */
    public DownloadReceiver(Handler handler, Context context1, String fileName, DownloadListener listener1) {
        super(handler);
        context = context1;
        listener = listener1;
        String[] mystring = fileName.split("_");
        String disName = mystring[1];
        notificationId = Integer.parseInt(mystring[1]);

        Intent intentNotification = new Intent(context, DigitalDownloadGallery.class);
        // Using the notification id as request code keeps each download's PendingIntent separate;
        // FLAG_UPDATE_CURRENT reuses and updates an existing one with the same code.
        PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, intentNotification, PendingIntent.FLAG_UPDATE_CURRENT);

        notificationBuilder = new NotificationBuilder(context, "NOTIFICATION_CHANNEL_ID");
        notificationBuilder.setSmallIcon(R.drawable.ic_stat_oc_new);
        notificationBuilder.setColor(ContextColors.getColor(context, R.color.colorPrimaryDark));
        notificationBuilder.setContentTitle("Preparing download");
        notificationBuilder.setOngoing(true);
        // Only the first two parts are shown, so "UMM_42_complete" displays as "UMM_42".
        notificationBuilder.setContentText(mystring[0] + "_" + mystring[1]);
        notificationBuilder.setContentIntent(contentIntent);
        notificationBuilder.setPriority(Notification.PRIORITY_HIGH);
        notificationBuilder.setTicker(null);
        notificationBuilder.setVibrate(new long[]{0L});
        notificationBuilder.build().flags |= Notification.FLAG_ONGOING_EVENT;
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


        // Notification channels exist only from Android O; re-creating an existing id does not
        // reset sound or vibration the user has already changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "NOTIFICATION_CHANNEL_NAME";
            String Description = "no sound";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel("NOTIFICATION_CHANNEL_ID", name, importance);
            mChannel.setDescription(Description);
            mChannel.setSound(null, null);
            mChannel.enableLights(false);
            mChannel.enableVibration(false);
            notificationBuilder.setChannelId("NOTIFICATION_CHANNEL_ID");
            notificationManager.createNotificationChannel(mChannel);
        }

        // The bar stays indeterminate until the first code-11 update sets a real value.
        notificationBuilder.setProgress(100, 0, true);
    }

    /**
     * Posting under the same id replaces the progress notification in place. The new builder also
     * replaces the shared field, so any later progress update edits this one.
     */
    public void showNotification(String mTitle, String message, Intent intent, int notificationId) {
        PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Like the constructor, this needs at least two "_" parts in message, here the file name.
        String[] mystring = message.split("_");

        notificationBuilder = new NotificationBuilder(context, "NOTIFICATION_CHANNEL_ID");
        notificationBuilder.setSmallIcon(R.drawable.ic_stat_oc_new);
        notificationBuilder.setColor(ContextColors.getColor(context, R.color.material_red_500));
        notificationBuilder.setContentTitle(mTitle);
        notificationBuilder.setContentText(mystring[0] + "_" + mystring[1]);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentIntent(contentIntent);
        notificationBuilder.setColor(Color.WHITE);
        notificationBuilder.setPriority(Notification.PRIORITY_HIGH);
        notificationBuilder.setVibrate(new long[]{0L});
        notificationBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "NOTIFICATION_CHANNEL_NAME";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel("NOTIFICATION_CHANNEL_ID", name, importance);
            mChannel.enableLights(false);
            mChannel.enableVibration(false);
            notificationBuilder.setChannelId("NOTIFICATION_CHANNEL_ID");
            notificationManager.createNotificationChannel(mChannel);
        }
        notificationManager.notify(notificationId, notificationBuilder.build());
    }


    @SuppressLint("RestrictedApi")
    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // Listener refresh runs first, then the notification switch, for every code.
        super.onReceiveResult(resultCode, resultData);

        // result codes: 10 started, 11 progress, 12 failed, 13 completed
        if (listener != null) {
            // Code 11 refreshes nothing, so the list only changes on start, failure and
            // completion.
            DigitalDownloadGallery activity = (DigitalDownloadGallery) listener;

            switch (resultCode) {
                case 10:
                    activity.adapter.notifyDataSetChanged();
                    break;

                case 11:
                    String fileName = resultData.getString("file_name");
                    break;

                case 12:
                    String fileNamefailed = resultData.getString("file_name");
                    activity.adapter.notifyDataSetChanged();
                    break;

                case 13:
                    String fileNamepr = resultData.getString("file_name");
                    activity.adapter.notifyDataSetChanged();
                    break;

            }
        }


        switch (resultCode) {

            // The ongoing notification is posted only now, on start, with the builder the
            // constructor prepared.
            case 10:

                notificationManager.notify(notificationId, notificationBuilder.build());

                // When the app's notifications are blocked, the user is offered a way to the
                // settings page that can turn them back on.
                if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                    ConfirmDialog.ConfirmDialogBuilder dialogBuilder = new ConfirmDialog.ConfirmDialogBuilder(context);
                    dialogBuilder.title = context.getResources().getString(R.string.notification_manager_dlg_title);
                    dialogBuilder.setMessage(context.getResources().getString(R.string.notification_manager_dlg_msg));
                    dialogBuilder.positiveButtonText = context.getResources().getString(R.string.enable);
                    dialogBuilder.negativeButtonText = context.getResources().getString(R.string.dlg_ok);
                    dialogBuilder.dialogListener = new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onPositiveClick(ConfirmDialog dialog) {
                            dialog.dismiss();
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // The "package" URI makes the details screen open for this app.
                            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                            intent.setData(uri);
                            context.startActivity(intent);
                        }

                        @Override
                        public void onNegativeClick(ConfirmDialog dialog) {
                            dialog.dismiss();
                        }
                    };
                    dialogBuilder.cancelable = true;
                    dialogBuilder.canceledOnTouchOutside = true;
                    dialogBuilder.show();
                }

                break;

            case 11:
                // progress is taken as 0 to 100; downloaded_str is shown as is, in brackets.
                String downloadedstr = resultData.getString("downloaded_str");
                int number = resultData.getInt("progress");
                String filename = resultData.getString("file_name");
                String[] mystring = filename.split("_");
                // Actions are cleared first, because each update would otherwise add two more
                // buttons.
                notificationBuilder.mActions.clear();
                Intent cancel_intent = new Intent("ACTION_CANCEL");
                Intent viewIntent = new Intent(context, DigitalDownloadGallery.class);
                // A broadcast and an activity PendingIntent never match each other, so both can
                // share the notification id as request code.
                PendingIntent cancel_i = PendingIntent.getBroadcast(context, notificationId, cancel_intent, PendingIntent.FLAG_UPDATE_CURRENT);
                notificationBuilder.mActions.add(new NotificationCompat.Action(0, "Cancel Download", cancel_i));


                PendingIntent viewIntent1 = PendingIntent.getActivity(context, notificationId, viewIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                notificationBuilder.mActions.add(new NotificationCompat.Action(0, "View Progress", viewIntent1));

                // A progress of 37 fills 37 of 100 and replaces the indeterminate bar.
                notificationBuilder.setProgress(100, number, false);
                notificationBuilder.setContentTitle(mystring[0] + "_" + mystring[1]);
                notificationBuilder.setContentText("(" + downloadedstr + ")");
                notificationManager.notify(notificationId, notificationBuilder.build());
                // At 100 the progress notification gives way to the completed one at once; a later
                // code 13 posts it again under the same id, replacing it.
                if (number == 100) {
                    Intent intent = new Intent(context, DigitalDownloadGallery.class);
                    showNotification("Download Completed", filename, intent, notificationId);
                }

                break;

            case 13:

                String fileNamecomplete = resultData.getString("file_name");

                Intent intent = new Intent(context, DigitalDownloadGallery.class);
                showNotification("Download Completed", fileNamecomplete, intent, notificationId);

                break;

            case 12:

                // A null file_name here makes the split in showNotification throw.
                String fileNamefailed = resultData.getString("file_name");

                Intent intent1 = new Intent(context, DigitalDownloadGallery.class);
                showNotification("Download Failed", fileNamefailed, intent1, notificationId);

                break;

        }
    }

    /**
     * Carries no methods; it only marks the object passed in, which onReceiveResult then casts.
     */
    public interface DownloadListener {

    }
}
