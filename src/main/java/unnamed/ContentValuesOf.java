/*
 * Builds a ContentValues holding two string columns; callers can put more columns on it before
 * inserting or updating.
 */
package unnamed;

import android.content.ContentValues;

/** A row's values for the local database, started from its first two columns. */
public final class ContentValuesOf {
    /**
     * A repeated key keeps only the second value, since ContentValues.put replaces an earlier
     * entry.
     */
    public static ContentValues pairs(String key1, String value1, String key2, String value2) {
        ContentValues values = new ContentValues();
        values.put(key1, value1);
        values.put(key2, value2);
        return values;
    }
}
