/*
 * Declares one callback per lifecycle stage, from create through destroy, and each callback is
 * passed a LifecycleObserver.
 */
package unnamed;

public interface LifecycleListener extends LifecycleBase {

    void onCreate(LifecycleObserver lifecycle);

    void onStart(LifecycleObserver lifecycle);

    void onResume(LifecycleObserver lifecycle);

    void onPause(LifecycleObserver lifecycle);

    void onStop(LifecycleObserver lifecycle);

    void onDestroy(LifecycleObserver lifecycle);
}
