package unnamed;

import java.io.FileNotFoundException;

/**
 * load reads from a DelegatingContext and may throw FileNotFoundException.
 */
public interface Undoable {

  boolean isAvailable();

  void load(DelegatingContext context) throws FileNotFoundException;
}
