/*
 * Five names for the same call: each forwards host, path and value to StringJoiner.join and
 * returns its string, so they can be used interchangeably.
 */
package unnamed;

/** Builds a request URL: the host part in the caller's builder, then the path, then the value. */
public final class UrlAssembler {

    public static String concat(StringBuilder host, String path, String value) {
        // The host builder is passed on as given, not copied here.
        return StringJoiner.join(host, path, value);
    }

    public static String assemble(StringBuilder host, String path, String value) {
        return StringJoiner.join(host, path, value);
    }

    public static String join(StringBuilder host, String path, String value) {
        return StringJoiner.join(host, path, value);
    }

    public static String build(StringBuilder host, String path, String value) {
        return StringJoiner.join(host, path, value);
    }

    public static String append(StringBuilder host, String path, String value) {
        return StringJoiner.join(host, path, value);
    }
}
