package unnamed;

import android.os.Bundle;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * Callers obtain a manager through b; loaders are created through c with a callback.
 */
public abstract class LoaderManager {
    /**
     * Callback interface for a client to interact with the manager.
     */
    public interface LoaderCallbacks<D> {
        /**
         * Returns a new loader for the given id.
         */
        k10<D> onCreateLoader(int id, Bundle args);

        /**
         * Called when a loader has finished its load.
         */
        void onLoadFinished(k10<D> loader, D data);

        /**
         * Called when a loader is being reset.
         */
        void onLoaderReset(k10<D> loader);
    }

    public abstract <D> k10<D> c(int id, Bundle args,
                                 LoaderCallbacks<D> callback);

    /**
     * Print the LoaderManager's state into the given stream.
     */
    @Deprecated
    public abstract void dump(String prefix, FileDescriptor fd,
                              PrintWriter writer, String[] args);

    // Creates a manager bound to the owner's view model store.
    public static <T extends uz & i61> LoaderManager b(T owner) {
        // The owner must satisfy both uz and i61, since it is passed itself and also supplies its
        // view model store. Each call returns a new n10.
        return new n10(owner, owner.getViewModelStore());
    }
}
