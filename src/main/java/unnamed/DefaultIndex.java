/*
 * Holds one int, ZERO, set to 0 in a static block, so it is not a compile-time constant.
 */
package unnamed;

public class DefaultIndex {

    public static final int ZERO;

    static {
        ZERO = 0;
    }

}
