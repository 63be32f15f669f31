/*
 * Contract for writing a stream under a string key, with progress reporting, and resolving a key
 * to a File.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public interface FileStorage {

    boolean writeStream(final String key, final InputStream inputStream, final Io.ProgressListener progress) throws IOException;

    File fileFor(final String key);
}
