package unnamed;

/**
 * Callback that receives a result; overriding {@link #onStart()} is optional.
 */

public abstract class ResultCallbackWithStart<S> {

    /**
     * Called with the target result object.
     *
     * @param result The target result object.
     */
    public abstract void onResult(S result);

    /**
     * Called when the operation starts; does nothing by default.
     */
    public void onStart() {
        // default is no-op
    }

}
