/*
 * Its toString never returns; every call throws NullPointerException.
 */
package unnamed;

import java.util.Objects;

public class NonStringable {
    @Override
    public String toString() {
        Objects.requireNonNull(null);
        throw null;
    }
}
