/*
 * Receives an update's start, failure message, progress percentage and finish.
 */
package unnamed;

public interface UpdateCallback {

    void onStart();

    void onFailure(String error);

    void onProgress(int installPercentageCompleted);

    void onFinish();
}
