/*
 * Callback for reporting exceptions, with a nested implementation that discards every error.
 */
package unnamed;

public interface ErrorListener {
    void onError(Exception e);

    class NoOpErrorListener implements ErrorListener {
        @Override
        public void onError(Exception e) { }
    }
}
