/*
 * Single-method callback that receives an Exception through onError.
 */
package unnamed;

public interface SchedulingCallback {
    void onError(Exception e);
}
