/*
 * Wraps one of three targets in a single Runnable; the constructor used fixes the kind, and run
 * switches on it. Kind 0 marks the billing connection's client disconnected, clears its service
 * and posts a BillingRunnable carrying the DISCONNECTED result. Kind 1 passes DISCONNECTED with
 * null data to a result callback. Kind 2 only casts its target.
 */
package unnamed;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.AppController.AppControllerCallback;

public final class TaskRunnable implements Runnable {

    /**
     * Always 0, 1 or 2; it picks the branch in run and decides how target is cast.
     */
    public final int kind;
    public final Object target;

    public TaskRunnable(BillingConnection connection) {
        this.kind = 0;
        this.target = connection;
    }

    @Override
    public final void run() {

        switch (kind) {

            case 0: {

                BillingConnection connection = (BillingConnection) this.target;
                // The state and service are cleared before the task is posted, so the task runs
                // against the reset client.
                connection.billingClient.connectionState = 0;
                connection.billingClient.service = null;
                TaskController controller = connection.billingClient;
                ServiceResult result = AppTaskKeys.DISCONNECTED;
                BillingRunnable task = new BillingRunnable(connection, result);
                TaskController.post(controller, task);
                break;
            }

            case 1: {

                ResultCallback5 callback = (ResultCallback5) this.target;
                ServiceResult result = AppTaskKeys.DISCONNECTED;
                callback.onResult(result, null);
                break;
            }

            default: {

                AppCallback callback = (AppCallback) this.target;
                ServiceResult responseCode = AppTaskKeys.DISCONNECTED;
                // Throws ClassCastException if the callback is not an AppControllerCallback.
                AppControllerCallback controllerCallback = (AppControllerCallback) callback;
                AppController app = AppController.instance;
                break;
            }
        }
    }

    public TaskRunnable(AppCallback callback) {
        this.kind = 2;
        this.target = callback;
    }

    public TaskRunnable(ResultCallback5 callback) {
        this.kind = 1;
        this.target = callback;
    }
}
