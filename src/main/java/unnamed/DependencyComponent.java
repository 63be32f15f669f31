/*
 * Closing the component closes the store from its provider, reached by casting this instance to
 * DependencyComponentImpl.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;

import javax.inject.Singleton;

@Singleton
public abstract class DependencyComponent implements Closeable {

    @Override
    public void close() throws IOException {
        ((ClosableStore) ((DependencyComponentImpl) this).storeProvider.get()).close();
    }
}
