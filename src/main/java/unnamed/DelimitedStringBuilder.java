/*
 * Both methods return a new builder, which callers then extend with further pieces.
 */
package unnamed;

/**
 * Starts a StringBuilder with a text followed by a separator, for names and lists built piece by
 * piece (for example "FRONT" and "_" give "FRONT_").
 */
public class DelimitedStringBuilder {

    public static StringBuilder of(String start, String delimiter) {
        return new StringBuilder(start).append(delimiter);
    }

    /**
     * Gives exactly the same result as of.
     */
    public static StringBuilder start(String start, String delimiter) {
        return of(start, delimiter);
    }
}
