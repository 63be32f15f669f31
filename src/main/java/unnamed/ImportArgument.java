/*
 * Pairs a source uri with a mutable extras map that both carries input options and receives
 * results from the import.
 */
package unnamed;

import android.net.Uri;

import java.util.HashMap;

/**
 * One item to import into a print project: its uri and extras ("inPage": the PDF pages to import;
 * set by the import: "outInteraction", "outPageCount" when a page must be picked first).
 */
public class ImportArgument {
    public final Uri uri;
    public final HashMap<String, Object> extras;

    /**
     * Keeps the caller's map itself rather than a copy, so keys added during the import are
     * visible to whoever passed it in.
     */
    public ImportArgument(Uri uri, HashMap<String, Object> extras) {
        this.uri = uri;
        this.extras = extras;
    }
}
