/*
 * Tests whether a value equals the prefix and suffix joined in order.
 */
package unnamed;

public final class FileNameMatcher {

    public static boolean isConcatEqual(String prefix, String suffix, String value) {

        boolean equal = value.equals(prefix + suffix);
        return equal;
    }
}
