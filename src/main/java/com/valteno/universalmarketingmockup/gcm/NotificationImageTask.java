/*
 * Downloads the image for a push notification, then builds the notification with it and hands the
 * result to the NotificationCallback supplied by showNotification. Every input is captured in a
 * final field at construction. doInBackground fetches the bitmap, and onPostExecute passes it to
 * the receiver's buildNotification before invoking the callback with the original extras.
 */
package com.valteno.universalmarketingmockup.gcm;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.valteno.universalmarketingmockup.AppController;

import java.util.Objects;

import unnamed.BackgroundTask;
import unnamed.ImageLoader2;

public class NotificationImageTask extends BackgroundTask<String, Integer, Bitmap> {
    public final String productIds;
    public final Bundle extras;
    public final String type;
    public final Context context;
    public final String message;
    public final String title;
    public final String imageLink;
    public final Class targetClass;
    public final GcmBroadcastReceiver.NotificationCallback callback;
    public final GcmBroadcastReceiver receiver;

    public NotificationImageTask(GcmBroadcastReceiver pusnot, String PRODUCT_IDS, Bundle extras, String type, Context context, String message, String title, String imageLink, Class targetClass, GcmBroadcastReceiver.NotificationCallback callback) {
        this.receiver=pusnot;
        this.productIds = PRODUCT_IDS;
        this.extras = extras;
        this.type = type;
        this.context = context;
        this.message = message;
        this.title = title;
        this.imageLink = imageLink;
        this.targetClass = targetClass;
        this.callback = callback;
    }

    @Override
    public Bitmap doInBackground(String params[]) {
        Bitmap result = null;
        receiver.tag.toString();
        try {
            ImageLoader2 imageLoader = AppController.getInstance().imageLoader;
            if (imageLoader != null && imageLink != null && !imageLink.equals("")) {
                result = imageLoader.downloadBitmap(imageLink);
            } else if (imageLink != null && !imageLink.equals("")) {
                imageLoader = new ImageLoader2(context);
                result = imageLoader.downloadBitmap(imageLink);
            }
            receiver.tag.toString();
            Objects.toString(result);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    @Override
    public void onPostExecute(Bitmap result) {
        receiver.tag.toString();
        Objects.toString(result);

        Notification notification = receiver.buildNotification(productIds, type, title, message, context, result, targetClass);
        callback.onNotification(notification, extras);
    }

    @Override
    public void onProgressUpdate(Integer[] values) {
    }
}
