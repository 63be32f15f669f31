/*
 * Sorts files by name with String.compareTo, so uppercase names come before lowercase ones.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

/** Orders the downloaded pattern folders by name. */
public class PatternFolderComparator implements Comparator<File> {
    @Override
    public int compare(File a, File b) {
        return a.getName().compareTo(b.getName());
    }
}
