/*
 * Runs a subclass's execute() as a Runnable; any Exception is logged under tag "Rajawali" and
 * never rethrown.
 */
package unnamed;

import android.util.Log;

public abstract class BaseTask implements Runnable {

    public BaseTask() {}

    public void run() {
        try {
            execute();
        } catch (Exception e) {
            Log.e("Rajawali", "Execution Failed: " + e.getMessage());
        }
    }

    public abstract void execute();

}
