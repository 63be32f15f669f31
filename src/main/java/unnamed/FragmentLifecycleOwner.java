/*
 * Holds a lifecycle registry and a saved-state controller that are built together on the first
 * call to initLifecycle or any getter, plus a view model store fixed at construction. The getters
 * share these lazily set fields, and handleLifecycleEvent moves the registry between states.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.savedstate.SavedStateRegistry;

/**
 * Owner of a lifecycle, a saved state registry and a view model store.
 *
 * <p>The lifecycle and the saved state registry are created lazily on first access.
 */
public class FragmentLifecycleOwner implements SavedStateRegistryHolder, HasViewModelStore {

    public LifecycleRegistry lifecycleRegistry = null;
    public SavedStateRegistryController savedStateController = null;
    public final ResourceRegistry viewModelStore;

    public FragmentLifecycleOwner(final Fragment owner, final ResourceRegistry viewModelStore) {

        this.viewModelStore = viewModelStore;
    }

    /**
     * Needs initLifecycle or a getter to have run first, because lifecycleRegistry starts null; an
     * ON_START event, for example, moves the registry to its STARTED target state.
     */
    public void handleLifecycleEvent(final Lifecycle.Event event) {

        LifecycleRegistry registry=lifecycleRegistry;
        registry.enforceMainThreadIfNeeded("handleLifecycleEvent");
        registry.moveToState(event.getTargetState());
    }

    public void initLifecycle() {

        // Both objects are created under this one check, so savedStateController is set whenever
        // lifecycleRegistry is, and later calls create nothing new.
        if (lifecycleRegistry == null) {

            lifecycleRegistry = new LifecycleRegistry(this);
            savedStateController = new SavedStateRegistryController(this);
        }
    }

    @Override public Lifecycle getLifecycle() {

        initLifecycle();
        return lifecycleRegistry;
    }

    @Override public SavedStateRegistry getSavedStateRegistry() {

        initLifecycle();
        return savedStateController.registry;
    }

    @Override public ResourceRegistry getViewModelStore() {

        initLifecycle();
        return viewModelStore;
    }
}
