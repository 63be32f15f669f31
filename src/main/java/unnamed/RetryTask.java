/*
 * One upload pass for a transport context. It first runs an event store action under the
 * uploader's guard. It then uploads if a connected network exists, and otherwise runs a no-network
 * action under the guard. A SynchronizationException reschedules the same context with the next
 * attempt number, and the callback runs afterwards in every case.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.datatransport.runtime.synchronization.SynchronizationException;

public final class RetryTask implements Runnable {
    public final int attempt;

    public final Runnable callback;

    public final Uploader uploader;

    public final TransportContext transportContext;

    @Override
    public final void run() {
        try {
            uploader.guard.runCriticalSection(new EventStoreAction(uploader.eventStore));
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) uploader.context.getSystemService("connectivity"))
                    .getActiveNetworkInfo();
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                uploader.guard.runCriticalSection(new NoNetworkAction(uploader, transportContext, attempt));
            } else {
                uploader.upload(transportContext, attempt);
            }
        } catch (SynchronizationException e) {
            // The context is rescheduled with the next attempt number, so attempt 2 here schedules
            // attempt 3.
            uploader.scheduler.schedule(transportContext, attempt + 1);
        } finally {
            // Because this is in finally, the callback runs after success, after rescheduling, and
            // after any other exception.
            callback.run();
        }
    }

    public RetryTask(Uploader uploader, TransportContext transportContext, int attempt, Runnable callback) {
        this.uploader = uploader;
        this.transportContext = transportContext;
        this.attempt = attempt;
        this.callback = callback;
    }
}
