/*
 * Three no-argument callbacks; the listener learns which outcome happened but gets no error
 * detail.
 */
package unnamed;

/** Told how a LoadingController's category load goes: started, loaded, or failed (or offline). */
public interface LoadingCallback {
    void onLoadStart();

    void onLoadSuccess();

    void onLoadFailed();
}
