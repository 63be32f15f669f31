/*
 * Defers one completion callback: when run, it passes the notifier's context and the stored upload
 * info to the listener's onCompleted. All three values are fixed at construction.
 */
package unnamed;

import com.valteno.universalmarketingmockup.uploadservice.UploadInfo;
import com.valteno.universalmarketingmockup.uploadservice.UploadNotifier;

public class UploadCompletionTask implements Runnable {

    public final UploadListener listener;
    public final UploadNotifier service;
    public final UploadInfo info;

    public UploadCompletionTask(UploadNotifier service, UploadListener listener, UploadInfo info) {

        this.service = service;
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void run() {
        listener.onCompleted(service.context, info);
    }
}
