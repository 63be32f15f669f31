// Stand-in for the upload service library (net.gotev:uploadservice, which the app kept as its own
// copy under this package and which is not served here): the callbacks of one upload, called on
// the main thread.
package com.valteno.universalmarketingmockup.uploadservice;

import android.content.Context;

public interface UploadCallback {
    void onStarted(Context context, UploadInfo uploadInfo);

    void onError(Context context, UploadInfo uploadInfo, Exception exception);

    void onSuccess(Context context, UploadInfo uploadInfo, ServerResponse response);

    void onCancelled(Context context, UploadInfo uploadInfo);
}
