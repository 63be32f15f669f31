/*
 * Abstract left/right pair that also acts as a Map.Entry, with the left as key and the right as
 * value. Subclasses supply only the two getters. Equality and hashing follow the Map.Entry
 * contract, so a pair equals any entry with equal key and value. Ordering is delegated to a
 * DeepComparator fed the left values and then the right values.
 */
package unnamed;

import java.io.Serializable;
import java.util.Map;
import java.util.Objects;

public abstract class Pair<L, R> implements Map.Entry<L, R>, Comparable, Serializable {

    public abstract L getLeft();
    public abstract R getRight();

    @Override
    public final L getKey() {
        return getLeft();
    }

    @Override
    public R getValue() {
        return getRight();
    }

    @Override
    public int compareTo(final Object o) {
        // Casting throws ClassCastException when the argument is not a Pair.
        final Pair other = (Pair) o;
        final DeepComparator builder = new DeepComparator();
        builder.compare2(this.getLeft(), other.getLeft(), null);
        builder.compare2(this.getRight(), other.getRight(), null);
        return builder.result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof Map.Entry<?, ?>) {
            final Map.Entry<?, ?> other = (Map.Entry<?, ?>) obj;
            return Objects.equals(getLeft(), other.getKey()) &&
                    Objects.equals(getRight(), other.getValue());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // see Map.Entry API specification
        return (getLeft() == null ? 0 : getLeft().hashCode()) ^ (getRight() == null ? 0 : getRight().hashCode());
    }

    @Override
    public String toString() {
        // Formats as (left,right); for example, left 1 and right "a" give "(1,a)", and null parts
        // print as "null".
        return new StringBuilder().append('(').append(getLeft()).append(',').append(getRight()).append(')').toString();
    }
}
