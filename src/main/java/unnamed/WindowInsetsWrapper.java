/*
 * Immutable holder for one object that compares by value. Two wrappers are equal when both are
 * exactly this class and their values are equal or both null. The hash follows the value, and
 * toString prints it under the label "DisplayCutoutCompat".
 */
package unnamed;

import java.util.Objects;

public final class WindowInsetsWrapper {
    public final Object value;
    public WindowInsetsWrapper(Object value) {
        this.value = value;
    }
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing classes exactly, rather than using instanceof, keeps equals symmetric.
        if (o != null && WindowInsetsWrapper.class == o.getClass()) {
            WindowInsetsWrapper that = (WindowInsetsWrapper) o;
            return Objects.equals(value, that.value);
        }
        return false;
    }
    @Override
    public int hashCode() {
        // A null value hashes to 0, which stays consistent with equals treating two null values as
        // equal.
        return value == null ? 0 : value.hashCode();
    }
    @Override
    public String toString() {
        return StringUtils.create("DisplayCutoutCompat{")
                .append(value)
                .append("}")
                .toString();
    }
}
