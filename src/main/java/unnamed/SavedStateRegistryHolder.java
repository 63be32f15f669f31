package unnamed;

import androidx.lifecycle.LifecycleObserver;

/**
 * Component that provides a saved state registry.
 */
public interface SavedStateRegistryHolder extends LifecycleObserver {
    /**
     * @return the saved state registry of the component
     */
    androidx.savedstate.SavedStateRegistry getSavedStateRegistry();
}
