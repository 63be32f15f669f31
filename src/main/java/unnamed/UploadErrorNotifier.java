/*
 * Captures an upload failure so the listener can be told later, wherever the Runnable is executed.
 * run passes the notifier's context, the upload info and the exception to listener.onError.
 */
package unnamed;

import com.valteno.universalmarketingmockup.uploadservice.UploadInfo;
import com.valteno.universalmarketingmockup.uploadservice.UploadNotifier;

public class UploadErrorNotifier implements Runnable {

    public final UploadNotifier service;
    public final UploadListener listener;
    public final UploadInfo info;
    public final Exception exception;

    public UploadErrorNotifier(UploadNotifier service, UploadListener listener,
                        UploadInfo uploadInfo, Exception exception) {
        this.service = service;
        this.listener = listener;
        this.info = uploadInfo;
        this.exception = exception;
    }

    @Override
    public void run() {
        listener.onError(service.context, info, exception);
    }
}
