package unnamed;

import java.util.ArrayList;

/**
 * Told when a preview side has been captured to a file: the list of files so far and their kind.
 */
public interface ShareCallback {
    void onShared(ArrayList<String> shareFiles, int fileType);
}
