/*
 * A generic pair that inherits first and second from AndroidX's Pair.
 */
package unnamed;

import androidx.core.util.Pair;

/**
 * Two values, first and second.
 */
public class Pair2<F, S> extends Pair<F, S> {
    public Pair2(F first, S second) {
        super(first, second);
    }
}
