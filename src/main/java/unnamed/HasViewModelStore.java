package unnamed;

/**
 * Implemented by objects that own a ResourceRegistry and expose it under the view model store
 * name.
 */
public interface HasViewModelStore {

    /**
     * Returns the owned {@link ResourceRegistry} instance.
     */
    ResourceRegistry getViewModelStore();
}
