/*
 * Runs one of three billing jobs, chosen by which constructor built it. Mode 0 hands an ItemList
 * to a BillingServiceConnection's listener while holding that connection's lock. Mode 1 logs an
 * exception from acknowledging a purchase and then requires the acknowledger's callback to be
 * non-null. Mode 2 acts as a timeout guard: it cancels a Future that is still running and then
 * runs an optional fallback.
 */
package unnamed;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.AppController.AppControllerCallback;
import com.google.android.gms.internal.play_billing.zza;

import java.util.Objects;
import java.util.concurrent.Future;

public final class BillingRunnable implements Runnable {

    public final Object target;
    public final Object payload;
    /**
     * Set only by the constructors and selects the branch in run(): 0 and 1 each have a case, and
     * any other value, here only 2, takes the default branch.
     */
    public final int mode;

    public BillingRunnable(BillingServiceConnection socketService, ItemList hostname) {
        this.mode = 0;
        this.target = socketService;
        this.payload = hostname;
    }

    public BillingRunnable(PurchaseAcknowledger params, Exception ex) {
        this.mode = 1;
        this.target = params;
        this.payload = ex;
    }

    /**
     * Argument order is swapped relative to the fields: the future goes to payload and the
     * runnable to target, which is the layout the default branch casts back.
     */
    public BillingRunnable(Future<?> future, Runnable runnable) {
        this.mode = 2;
        this.payload = future;
        this.target = runnable;
    }

    @Override
    public final void run() {
        Object object;
        switch (this.mode) {
            case 0:
                object = ((BillingServiceConnection) this.target).lock;
                // The null check and the listener call both happen under the connection's lock, so
                // code that synchronizes on the same lock cannot run between them. A null listener
                // silently drops the result.
                synchronized (object) {
                    if (((BillingServiceConnection) this.target).listener != null) {
                        ((BillingServiceConnection) this.target).listener.onResult((ItemList) this.payload);
                        break;
                    }
                }
                break;
            case 1:
                String valueOf = String.valueOf(this.payload);
                zza.zzb("BillingClient", "Error acknowledge purchase; ex: " + valueOf);
                AppView appView = (AppView) ((PurchaseAcknowledger) this.target).callback;
                ItemList item = AppTaskKeys.errorList;
                // Throws NullPointerException when the acknowledger has no callback.
                Objects.requireNonNull((AppControllerCallback) appView);
                AppController current = AppController.current;
                break;
            default:
                // A future that has already finished or been cancelled is left alone, and the
                // fallback does not run. Only an unfinished task is cancelled with interruption,
                // then logged, then followed by the fallback when one was given.
                if (((Future) this.payload).isDone() || ((Future) this.payload).isCancelled()) {

                } else {
                    ((Future) this.payload).cancel(true);
                    zza.zzb("BillingClient", "Async task is taking too long, cancel it!");
                    Runnable object1 = (Runnable) this.target;
                    if (object1 != null) {
                        object1.run();
                    }
                }
                break;
        }
    }
}
