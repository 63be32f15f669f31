/*
 * Downloads a file from a URL into shared download storage and reports its state three ways: to a
 * ResultReceiver carried in the intent, through "update_info" broadcasts, and in a persisted
 * status map. enqueueDownload builds the intent, sends status 10 to the receiver at once and
 * queues the work. onHandleWork resets the per-job fields, opens the HTTP connection, chooses
 * MediaStore on Android Q and later or a folder on external storage otherwise, and copies the body
 * in 4096-byte chunks. A CancelReceiver registered in onCreate sets the flag that the copy loop
 * checks between chunks. finalizeDownload renames the output from "complete" to "failed" when a
 * download is abandoned, and onTaskRemoved reports the same failure.
 */
package com.valteno.universalmarketingmockup.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.provider.MediaStore;

import androidx.core.app.JobIntentService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.HashMap;

import unnamed.AppUtils;
import unnamed.FileUtils;

public class DownloadIntentService extends JobIntentService {
    /**
     * Static, so it is shared by every instance. It is set at the start of each job and cleared on
     * each terminal status, and completion is only reported while it is still true.
     */
    public static boolean downloading;
    public String url;
    public ResultReceiver resultReceiver;
    public Bundle extras;
    /**
     * Holds a content URI string on Android Q and later, or an absolute file path on older
     * versions.
     */
    public String filePath = null;
    public String fileName;
    /**
     * Filled only on the pre-Q branch, where finalizeDownload joins it with fileName to find the
     * file to rename.
     */
    public String dirPath = "";
    public int progress = 0;
    /**
     * Starts at -1 so that the first qualifying percent (0, 1 or 5) passes the lastPercent <
     * percent check and is reported.
     */
    public int lastPercent = -1;
    public String downloadedStatus = "";
    /**
     * Written by CancelReceiver and read by the copy loop once per chunk; reset at the start of
     * each job.
     */
    public boolean cancelled = false;
    public CancelReceiver cancelReceiver;
    /**
     * Key of this download in the persisted status map, taken from fileName.
     */
    public String downloadKey;
    public Uri downloadUri;

    public static void enqueueDownload(Activity context, String url, String fileName,
                                       DownloadReceiver.DownloadListener downloadReceiver) {
        Intent intent = new Intent(context, DownloadIntentService.class);
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra("URL", url);
        intent.putExtra("FILE_NAME", fileName);
        intent.putExtra("DOWNLOAD_RECEIVER",
                new DownloadReceiver(new Handler(Looper.getMainLooper()), context, fileName, downloadReceiver));

        // The bundle sent with status 10 is the intent's own extras, so it carries URL, FILE_NAME
        // and the receiver itself.
        Bundle bundle = intent.getExtras();
        ResultReceiver resultReceiver = intent.getParcelableExtra("DOWNLOAD_RECEIVER");
        // Status 10 goes out before the job is queued, so the caller sees "started" even while
        // earlier jobs are still running.
        resultReceiver.send(10, bundle);
        // All downloads use job id 1000, so JobIntentService runs them one after another on its
        // background thread.
        enqueueWork(context, DownloadIntentService.class, 1000, intent);
    }

    // Status codes: 10 started, 11 in progress, 12 failed, 13 completed.
    // Each download's state is stored under its key as "status#percent#downloaded".
    @Override
    public void onHandleWork(Intent intent) {
        if (!downloading) {
            downloading = true;
        }
        // This service instance can handle several queued intents, so per-job fields are reset
        // here before anything reads them.
        cancelled = false;
        lastPercent = -1;
        progress = 0;
        downloadUri = null;
        url = intent.getStringExtra("URL");
        fileName = intent.getStringExtra("FILE_NAME");
        if (fileName != null) {
            // The key is the second underscore-separated part: "a_42_complete" gives "42". A name
            // with no underscore throws here, outside the try block. A null name keeps the
            // previous key.
            downloadKey = fileName.split("_")[1];
        }
        extras = new Bundle();
        resultReceiver = intent.getParcelableExtra("DOWNLOAD_RECEIVER");
        // The entry format is "status#percent#downloaded". At this point it is 10#-1# followed by
        // whatever downloadedStatus holds.
        HashMap<String, String> oldMap = AppUtils.loadStatusMap(this);
        oldMap.put(downloadKey, "" + 10 + "#" + lastPercent + "#" + downloadedStatus);
        AppUtils.saveStatusMap(this, oldMap);
        Intent statusIntent = new Intent();
        extras.putString("file_name", fileName);
        extras.putInt("status", 10);
        statusIntent.putExtras(extras);
        statusIntent.setAction("update_info");
        // Listeners tell the stages apart by the "status" extra, since every stage uses the same
        // action.
        sendBroadcast(statusIntent);

        HttpURLConnection urlConnection = null;
        OutputStream output = null;
        InputStream input = null;
        try {
            URL url = new URL(this.url);
            urlConnection = (HttpURLConnection) url.openConnection();
            // Asking for the identity encoding keeps getContentLength equal to the bytes actually
            // read, which the percent calculation relies on.
            urlConnection.setRequestProperty("Accept-Encoding", "identity");
            urlConnection.connect();
            int responseCode = urlConnection.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK) {
                urlConnection.getHeaderField("Content-Type");
                String contentDisposition = urlConnection.getHeaderField("Content-Disposition");
                // The extension is taken from Content-Disposition. For example, attachment;
                // filename="dir/Report.v2.zip" loses its prefix and quotes, then everything up to
                // the last slash, leaving ".zip" from the last dot. A missing header or a name
                // with no dot throws, and the outer catch reports status 12.
                contentDisposition = urlConnection.getHeaderField("Content-Disposition")
                        .replace("attachment; filename=", "").replace("\"", "");
                contentDisposition = contentDisposition.substring(
                        Math.max(contentDisposition.lastIndexOf('/'), contentDisposition.lastIndexOf('\\')) + 1);
                contentDisposition = contentDisposition.substring(contentDisposition.lastIndexOf("."));
                fileName += contentDisposition;
                extras.putString("file_name", fileName);
                // getContentLength returns -1 when the length is unknown, and that case is handled
                // below.
                int fileLength = urlConnection.getContentLength();
                input = urlConnection.getInputStream();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    String[] selectionArgs = new String[]{fileName};
                    String[] failedSelectionArgs = new String[]{fileName.replace("complete", "failed")};
                    try {
                        // Removes earlier entries whose display name is the plain name or its
                        // "failed" variant. Any error is only logged, so the download still goes
                        // ahead.
                        getContentResolver().delete(MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                                "_display_name=?", selectionArgs);
                        getContentResolver().delete(MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                                "_display_name=?", failedSelectionArgs);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The current time is put before ".zip", so "a_42_complete.zip" becomes
                    // "a_42_complete<millis>.zip" and each insert gets a distinct display name.
                    fileName = fileName.replace(".zip", "") + System.currentTimeMillis() + ".zip";
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.TITLE, fileName);
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "application/zip");
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                    values.put(MediaStore.MediaColumns.RELATIVE_PATH, FileUtils.getPsdDownloadPath(this));
                    // The new MediaStore row's URI is stored so that finalizeDownload can rename
                    // this exact row later.
                    downloadUri = getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
                    output = getContentResolver().openOutputStream(downloadUri, "w");
                    filePath = downloadUri.toString();
                } else {
                    // mkdir creates only the last path level, so the storage root must already
                    // exist.
                    String downloadDir = Environment.getExternalStorageDirectory().getPath() + File.separator + FileUtils.getDownloadsAppDir(this);
                    File dir = new File(downloadDir);
                    if (!dir.exists()) {
                        dir.mkdir();
                    }

                    File downloadDirFolder = new File(dir.getAbsolutePath() + File.separator + "PSD_DOWNLOAD");
                    if (!downloadDirFolder.exists()) {
                        downloadDirFolder.mkdir();
                    }

                    dirPath = downloadDirFolder.getAbsolutePath() + "/";
                    File toFile = new File(dirPath + fileName);
                    // Both the "complete" and "failed" variants are deleted, so neither an old
                    // result nor an old failure stays beside the new file.
                    if (toFile.exists()) {
                        toFile.delete();
                    }

                    toFile = new File(dirPath + fileName.replace("complete", "failed"));
                    if (toFile.exists()) {
                        toFile.delete();
                    }

                    output = new FileOutputStream(dirPath + fileName);
                    filePath = dirPath + fileName;
                }

                // A fresh bundle is used from here on, so every later send carries file_name and
                // file_path rather than the startup extras.
                extras = new Bundle();
                extras.putString("file_name", fileName);
                extras.putString("file_path", filePath);
                Intent tIntent = new Intent();
                extras.putInt("status", 10);
                tIntent.putExtras(extras);
                tIntent.setAction("update_info");
                sendBroadcast(tIntent);

                byte[] data = new byte[4096];
                long total = 0;
                int count;

                // Without a known length no percent can be computed, so the download is marked
                // failed before any byte is read.
                if (fileLength <= 0) {
                    finalizeDownload();
                    resultReceiver.send(12, extras);
                    HashMap<String, String> flzMap = AppUtils.loadStatusMap(this);
                    flzMap.put(downloadKey, "" + 12 + "#" + lastPercent + "#" + downloadedStatus);
                    AppUtils.saveStatusMap(this, flzMap);
                    Intent ftIntent = new Intent();
                    extras.putString("file_name", fileName);
                    extras.putString("file_path", filePath);
                    extras.putInt("status", 12);
                    ftIntent.putExtras(extras);
                    ftIntent.setAction("update_info");
                    sendBroadcast(ftIntent);
                    downloading = false;
                } else {
                    try {
                        while ((count = input.read(data)) != -1) {
                            // Cancellation is checked once per chunk, before that chunk is
                            // written. The chunk that was just read is dropped and the loop ends
                            // with status 12.
                            if (cancelled) {
                                stopSelf();
                                finalizeDownload();
                                resultReceiver.send(12, extras);
                                HashMap<String, String> fclMap = AppUtils.loadStatusMap(this);
                                fclMap.put(downloadKey, "" + 12 + "#" + lastPercent + "#" + downloadedStatus);
                                AppUtils.saveStatusMap(this, fclMap);
                                Intent rtIntent = new Intent();
                                extras.putString("file_name", fileName);
                                extras.putString("file_path", filePath);
                                extras.putInt("status", 12);
                                rtIntent.putExtras(extras);
                                rtIntent.setAction("update_info");
                                sendBroadcast(rtIntent);
                                downloading = false;
                                break;
                            }

                            total += count;
                            // The multiplication is done in long, so large files do not overflow.
                            // Reading 52,000 of 100,000 bytes gives 52.
                            int percent = (int) ((total * 100) / fileLength);
                            progress = percent;
                            // Only 1% and multiples of 5 are reported. Because many chunks share
                            // the same integer percent, the lastPercent guard sends each of these
                            // values once, including 0 if the first chunk rounds down to it.
                            if (percent % 5 == 0 || percent == 1) {
                                if (lastPercent < percent) {
                                    lastPercent = percent;
                                    String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
                                    // This is the floor of log base 1024 of the byte count. For
                                    // total = 1,572,864 it is 2, which shows as "1.5 MB". total is
                                    // at least 1 here because read returned a positive count.
                                    int digitGroups = (int) (Math.log10(total) / Math.log10(1024));
                                    String done = new DecimalFormat("#,##0.#").format(total / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
                                    digitGroups = (int) (Math.log10(fileLength) / Math.log10(1024));
                                    String totalSize = new DecimalFormat("#,##0.#").format(fileLength / Math.pow(1024, digitGroups)) + " " + units[digitGroups];

                                    // Produces text such as "1.5 MB/3 MB", which is stored in the
                                    // map and sent with status 11.
                                    downloadedStatus = done + "/" + totalSize;
                                    extras.putString("downloaded_str", downloadedStatus);
                                    extras.putInt("progress", progress);
                                    HashMap<String, String> prgMap = AppUtils.loadStatusMap(this);
                                    prgMap.put(downloadKey, "" + 11 + "#" + lastPercent + "#" + downloadedStatus);
                                    AppUtils.saveStatusMap(this, prgMap);
                                    resultReceiver.send(11, extras);
                                    Intent tnIntent = new Intent();
                                    extras.putString("file_name", fileName);
                                    extras.putString("file_path", filePath);
                                    extras.putInt("status", 11);
                                    tnIntent.putExtras(extras);
                                    tnIntent.setAction("update_info");
                                    sendBroadcast(tnIntent);
                                }
                            }

                            // The write happens after reporting, so a reported percent can be one
                            // chunk ahead of the bytes written so far.
                            output.write(data, 0, count);
                        }
                        // Status 13 is sent after the last chunk is written and the output is
                        // closed.
                        output.close();
                        // progress reaches 100 only when total is at least fileLength. After a
                        // cancel, downloading is already false, so status 13 is not sent after the
                        // break.
                        if (downloading && progress == 100) {
                            downloading = false;
                            resultReceiver.send(13, extras);
                            HashMap<String, String> cmpMap = AppUtils.loadStatusMap(this);
                            cmpMap.put(downloadKey, "" + 13 + "#" + lastPercent + "#" + downloadedStatus);
                            AppUtils.saveStatusMap(this, cmpMap);
                            Intent prIntent = new Intent();
                            extras.putInt("status", 13);
                            prIntent.putExtras(extras);
                            prIntent.setAction("update_info");
                            sendBroadcast(prIntent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        finalizeDownload();
                        resultReceiver.send(12, extras);
                        HashMap<String, String> crchMap = AppUtils.loadStatusMap(this);
                        crchMap.put(downloadKey, "" + 12 + "#" + lastPercent + "#" + downloadedStatus);
                        AppUtils.saveStatusMap(this, crchMap);
                        Intent fpIntent = new Intent();
                        extras.putInt("status", 12);
                        extras.putString("file_name", fileName);
                        extras.putString("file_path", filePath);
                        fpIntent.putExtras(extras);
                        fpIntent.setAction("update_info");
                        sendBroadcast(fpIntent);
                        downloading = false;
                    } finally {
                        try {
                            if (output != null) {
                                output.close();
                            }
                            if (input != null) {
                                input.close();
                            }
                        } catch (IOException ignored) {
                        }
                    }
                }

            } else {
                // A non-200 reply creates no output, so there is nothing to rename; only status 12
                // is recorded and sent.
                urlConnection.getResponseCode();
                urlConnection.getResponseMessage();
                resultReceiver.send(12, extras);
                HashMap<String, String> crchMap = AppUtils.loadStatusMap(this);
                crchMap.put(downloadKey, "" + 12 + "#" + lastPercent + "#" + downloadedStatus);
                AppUtils.saveStatusMap(this, crchMap);
                Intent arsIntent = new Intent();
                extras.putInt("status", 12);
                arsIntent.putExtras(extras);
                arsIntent.setAction("update_info");
                sendBroadcast(arsIntent);
                downloading = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            finalizeDownload();
            resultReceiver.send(12, extras);
            HashMap<String, String> crchMap = AppUtils.loadStatusMap(this);
            crchMap.put(downloadKey, "" + 12 + "#" + lastPercent + "#" + downloadedStatus);
            AppUtils.saveStatusMap(this, crchMap);
            Intent fpIntent = new Intent();
            extras.putInt("status", 12);
            extras.putString("file_name", fileName);
            extras.putString("file_path", filePath);
            fpIntent.putExtras(extras);
            fpIntent.setAction("update_info");
            sendBroadcast(fpIntent);
            downloading=false;
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (IOException ignored) {
            }

            // Disconnects on every path once a connection object exists.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    @Override
    public boolean onStopCurrentWork() {
        // JobIntentService uses the returned value to decide whether to reschedule the interrupted
        // work.
        return isStopped();
    }

    /**
     * Renaming to the "failed" form marks the output as abandoned. The File is built from the old
     * name first, and fileName is then changed, so broadcasts sent afterwards carry the new name.
     * A name without "complete" keeps its name. On Q and later the MediaStore row's title and
     * display name are updated instead of a file.
     */
    public void finalizeDownload() {
        File file = new File(dirPath + fileName);
        if (fileName.contains("complete")) {
            fileName = fileName.replace("complete", "failed");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The display-name lookup confirms the row can still be resolved before it is updated.
            if (downloadUri != null && FileUtils.getDisplayName(downloadUri, this) != null) {
                ContentResolver contentResolver = getApplicationContext().getContentResolver();
                // For a MediaStore item URI, the last path segment is the row id that the "_id =
                // ?" selection matches.
                String docId = downloadUri.getLastPathSegment();
                String selection = "_id = ?";
                String[] selectionArgs = new String[]{docId};
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.TITLE, fileName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "application/zip");
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                contentResolver.update(downloadUri, values, selection, selectionArgs);
            }
        } else {
            file.renameTo(new File(dirPath + fileName));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The receiver lives as long as the service instance and is unregistered in onDestroy, so
        // the two calls must stay paired.
        cancelReceiver = new CancelReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_CANCEL");
        registerReceiver(cancelReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(cancelReceiver);
    }

    /**
     * Runs when the app's task is removed. It reports status 12 for the current job using the
     * fields that onHandleWork filled in.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

        finalizeDownload();
        resultReceiver.send(12, extras);
        HashMap<String, String> crchMap = AppUtils.loadStatusMap(this);
        crchMap.put(downloadKey, "" + 12 + "#" + lastPercent + "#" + downloadedStatus);
        AppUtils.saveStatusMap(this, crchMap);
        Intent fpIntent = new Intent();
        extras.putString("file_name", fileName);
        extras.putString("file_path", filePath);
        extras.putInt("status", 12);
        fpIntent.putExtras(extras);
        fpIntent.setAction("update_info");
        sendBroadcast(fpIntent);
        downloading = false;
    }

    public class CancelReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any ACTION_CANCEL broadcast sets the flag without checking a key, so it cancels
            // whichever download is running.
            if (intent.getAction().equals("ACTION_CANCEL")) {
                cancelled = true;
            }
        }
    }
}
