/*
 * Tracks an asynchronous operation that ends in one of two states, done or cancelled, and passes a
 * cancel on to a delegate Cancellable attached through setDelegate. State changes happen under the
 * object's lock. The delegate's cancel and the onCancelled and onFinished hooks run after the lock
 * is released. Because each state is entered at most once, subclasses that override the two empty
 * hooks see the final outcome a single time.
 */
package unnamed;

import com.koushikdutta.async.future.Cancellable;

public class CancellableFuture implements Cancellable {

    static {
        new CancellableFuture() {
            {
                markDone();
            }
        };
        new CancellableFuture() {
            {
                cancel();
            }
        };
    }

    public Cancellable delegate;
    public boolean cancelled;
    public boolean done;

    @Override
    public boolean cancel() {
        Cancellable local;
        synchronized (this) {
            // A finished future refuses cancellation, while a repeated cancel returns true but
            // skips the delegate and the hooks.
            if (this.done) {
                return false;
            } else if (this.cancelled) {
                return true;
            }
            this.cancelled = true;
            local = this.delegate;
            this.delegate = null;
        }
        if (local != null)
            local.cancel();

        onCancelled();

        onFinished();
        return true;
    }

    public boolean markDone() {
        synchronized (this) {
            if (this.cancelled) {
                return false;
            } else if (this.done) {
                return false;
            }

            this.done = true;
            this.delegate = null;
        }

        onFinished();
        return true;
    }

    public boolean setDelegate(Cancellable delegate) {
        synchronized (this) {
            if (this.done)
                return false;
            if (!this.cancelled) {
                this.delegate = delegate;
                return true;
            }
        }
        // Attaching a delegate to a future that is already cancelled cancels that delegate at
        // once, outside the lock.
        if (delegate != null)
            delegate.cancel();
        return false;
    }

    @Override
    public boolean isCancelled() {
        synchronized (this) {
            return cancelled || (delegate != null && delegate.isCancelled());
        }
    }

    public boolean isDone(){
        return done;
    }

    public void onCancelled() {

    }

    public void onFinished(){

    }
}
