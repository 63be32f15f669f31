package unnamed;

import java.io.FileNotFoundException;

/**
 * undo reads from a DelegatingContext and may throw FileNotFoundException.
 */
public interface Undoable {

  boolean canUndo();

  void undo(DelegatingContext context) throws FileNotFoundException;
}
