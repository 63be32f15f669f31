/*
 * Holds two strings as final key and value fields.
 */
package unnamed;

public class KeyValuePair {
    public final String key;
    public final String value;

    public KeyValuePair(String str, String str2) {
        key = str;
        value = str2;
    }
}
