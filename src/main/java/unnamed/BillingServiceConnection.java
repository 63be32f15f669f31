/*
 * Connects the bound billing service to the TaskController. On connect it stores the value from
 * zzc.zzo(service) in the controller's service field and schedules a SetupTask through
 * executeAsync. If that scheduling fails, it posts the controller's current connection result
 * instead. On disconnect it clears the service, resets connectionState to 0 and tells the
 * listener. Results reach the listener as a ResultDeliveryRunnable posted through
 * TaskController.post.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.google.android.gms.internal.play_billing.zza;
import com.google.android.gms.internal.play_billing.zzc;

import java.util.concurrent.Future;

public final class BillingServiceConnection implements ServiceConnection {

    public final TaskController billingClient;
    /**
     * Monitor held while the listener is read and called on disconnect, so a change to listener
     * made under the same lock cannot race that callback.
     */
    public final Object lock;

    public BillingServiceListener listener;

    public BillingServiceConnection(TaskController billingClient, BillingServiceListener listener) {
        this.billingClient = billingClient;
        this.lock = new Object();
        this.listener = listener;
    }

    /**
     * Static form of the fallback path in onServiceConnected: it wraps the result in a
     * ResultDeliveryRunnable for this connection and posts it on the controller.
     */
    public static void runServiceRequest(BillingServiceConnection billingServiceConnection, BillingResult billingResult) {
        TaskController.post(billingServiceConnection.billingClient,
                new ResultDeliveryRunnable(billingServiceConnection, billingResult));
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        zza.zza("BillingClient", "Billing service connected.");
        TaskController billingClient = this.billingClient;
        // The service must be stored before the setup task is scheduled, because the task is built
        // from this connection and runs against the controller.
        billingClient.service = zzc.zzo(service);

        Future<?> submit = billingClient.executeAsync(new SetupTask(this), 30000L, new TaskRunnable(this));
        // The setup task could not be scheduled, so report the result directly.
        if (submit == null) {
            BillingResult result = billingClient.getConnectionResult();
            TaskController.post(billingClient, new ResultDeliveryRunnable(this, result));
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        zza.zzb("BillingClient", "Billing service disconnected.");
        TaskController billingClient = this.billingClient;
        billingClient.service = null;
        // State is reset before the listener runs, so a listener that checks the controller
        // already sees it as disconnected.
        billingClient.connectionState = 0;
        synchronized (this.lock) {
            BillingServiceListener billingServiceListener = this.listener;
            if (billingServiceListener != null) {
                billingServiceListener.onBillingServiceDisconnected();
            }
        }
    }
}
