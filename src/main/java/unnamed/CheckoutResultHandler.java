/*
 * Maps a checkout result onto exactly one of the two UpdateCallback calls, once per result.
 */
package unnamed;

/**
 * Told the outcome of a purchase checkout started from a purchase callback: a completed payment
 * reports the purchase as done (onStart), anything else as left (onFinish).
 */
public class CheckoutResultHandler implements FillParams {
    public final UpdateCallback callback;

    public CheckoutResultHandler(UpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(Boolean success, String message) {
        // A null success counts as failure, so only a true result reaches onStart; the null check
        // keeps unboxing from throwing.
        if (success != null && success) {
            callback.onStart();
        } else {
            callback.onFinish();
        }
    }
}
