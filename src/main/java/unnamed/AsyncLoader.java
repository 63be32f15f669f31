/*
 * Holds the lifecycle flags of a background data loader and implements cancelling, forcing and
 * resetting a load. The methods cast this to ContentLoaderBase or MediaStoreLoader to reach the
 * current task, the task being cancelled and the held cursor, so they only work on instances of
 * those subclasses. forceLoad cancels any current task before creating and executing a new one.
 * ForceLoadContentObserver calls forceLoad whenever the content it observes changes.
 */
package unnamed;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

import java.util.Objects;

public class AsyncLoader<D> {
    public int loaderId;
    public OnLoadCompleteListener<D> listener;
    public boolean started;
    public boolean abandoned;
    public boolean reset;
    public boolean contentChanged;
    public boolean processingChange;
    public Context context;

    public interface OnLoadCompleteListener<D> {
    }

    public AsyncLoader(Context context) {
        started = false;
        abandoned = false;
        // A new loader counts as reset until it is started.
        reset = true;
        contentChanged = false;
        processingChange = false;
        // Keeps the application context rather than the given one, so the loader does not hold a
        // shorter-lived context such as an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Returns true only when the current task's future was actually cancelled. It returns false
     * when there is no task, or when an earlier cancellation is still pending and the new task is
     * just dropped.
     */
    public boolean cancelLoad() {
        ContentLoaderBase contentLoaderBase = (ContentLoaderBase) this;
        ContentLoaderBase.LoadTask task = contentLoaderBase.task;
        boolean cancelled = false;
        if (task != null) {
            // A cancel while stopped is remembered as a pending content change.
            if (!contentLoaderBase.started) {
                contentLoaderBase.contentChanged = true;
            }
            // An earlier cancellation is still outstanding, so this task is discarded and the
            // cancelling slot is not overwritten.
            if (contentLoaderBase.cancellingTask != null) {
                Objects.requireNonNull(contentLoaderBase.task);
                contentLoaderBase.task = null;
            } else {
                Objects.requireNonNull(contentLoaderBase.task);
                BackgroundTask backgroundTask = contentLoaderBase.task;
                backgroundTask.cancelled.set(true);
                // cancel(false) does not interrupt a thread that is already running. The flag set
                // above and the cancellation signal below are what reach work already in progress.
                cancelled = backgroundTask.future.cancel(false);
                if (cancelled) {
                    contentLoaderBase.cancellingTask = contentLoaderBase.task;
                    // Cancel the query that is still running in the background.
                    MediaStoreLoader mediaStoreLoader = (MediaStoreLoader) contentLoaderBase;
                    // The signal is read under the loader's lock because another thread may set or
                    // clear it.
                    synchronized (mediaStoreLoader) {
                        LoadCancellationSignal signal = mediaStoreLoader.cancellationSignal;
                        if (signal != null) {
                            signal.cancel();
                        }
                    }
                }
                contentLoaderBase.task = null;
            }
        }
        return cancelled;
    }

    /**
     * When the loader is stopped, no task starts. The request is only recorded in contentChanged.
     */
    public void forceLoad() {
        if (this.started) {
            ContentLoaderBase contentLoaderBase = (ContentLoaderBase) this;
            contentLoaderBase.cancelLoad();
            contentLoaderBase.task = contentLoaderBase.new LoadTask();
            contentLoaderBase.executePendingTask();
            return;
        }
        this.contentChanged = true;
    }

    /**
     * Cancels any load, closes the cursor if it is still open, and returns every flag to its
     * freshly constructed value, with reset true again.
     */
    public void reset() {
        MediaStoreLoader mediaStoreLoader = (MediaStoreLoader) this;
        mediaStoreLoader.cancelLoad();
        Cursor cursor = mediaStoreLoader.cursor;
        if (cursor != null && !cursor.isClosed()) {
            mediaStoreLoader.cursor.close();
        }
        mediaStoreLoader.cursor = null;
        this.reset = true;
        this.started = false;
        this.abandoned = false;
        this.contentChanged = false;
        this.processingChange = false;
    }

    @Override
    public String toString() {
        // With loaderId 3, the text after the class tag is " id=3}".
        StringBuilder sb = new StringBuilder(64);
        AppUtils2.buildShortClassTag(this, sb);
        sb.append(" id=");
        sb.append(this.loaderId);
        sb.append("}");
        return sb.toString();
    }

    public final class ForceLoadContentObserver extends ContentObserver {

        public ForceLoadContentObserver() {
            super(new Handler());
        }

        @Override
        public boolean deliverSelfNotifications() {
            // Returning true means changes made through this observer also trigger forceLoad.
            return true;
        }

        @Override
        public void onChange(boolean selfChange) {
            AsyncLoader.this.forceLoad();
        }
    }
}
