/*
 * Immutable pair of two values with null-safe equality and hashing and a readable toString.
 */
package unnamed;

import java.util.Objects;

public class IdViewPair<F, S> {
    public final F first;
    public final S second;

    public IdViewPair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(final Object obj) {
        // instanceof also rejects null. Type arguments are erased, so pairs with equal members
        // compare equal whatever their declared types.
        if (!(obj instanceof IdViewPair)) {
            return false;
        }
        final IdViewPair<?, ?> p = (IdViewPair<?, ?>) obj;
        return Objects.equals(p.first, first) && Objects.equals(p.second, second);
    }

    @Override
    public int hashCode() {
        final int hashFirst = first != null ? first.hashCode() : 0;
        final int hashSecond = second != null ? second.hashCode() : 0;

        // XOR is symmetric, so (a, b) and (b, a) hash alike, and a pair of two equal values hashes
        // to 0.
        return hashFirst ^ hashSecond;
    }

    @Override
    public String toString() {
        return "Pair{" + first + " " + second + "}";
    }
}
