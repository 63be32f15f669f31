package unnamed;

import com.google.android.material.shape.CornerSize;
import android.graphics.RectF;

import java.util.Arrays;

/**
 * A {@link CornerSize} implementation that modifies another corner size by a simple absolute
 * offset. Positive values will increase the corner size, while negative values will decrease.
 */
public final class OffsetCornerSize implements CornerSize {
    public final CornerSize wrapped;
    public final float offset;

    public OffsetCornerSize(float offset, CornerSize wrapped) {
        // Collapses nested offsets into one. For example, offset 3 around offset 2 around a base
        // becomes offset 5 around the base. Clamping then happens once on the total: base 4 with
        // -6 then +3 gives 1, not 3.
        while (wrapped instanceof OffsetCornerSize) {
            OffsetCornerSize wrappedOffsetCornerSize = (OffsetCornerSize) wrapped;
            offset += wrappedOffsetCornerSize.offset;
            wrapped = wrappedOffsetCornerSize.wrapped;
        }
        this.wrapped = wrapped;
        this.offset = offset;
    }

    @Override
    public float getCornerSize(RectF bounds) {
        // Prevent creating negative corners.
        return Math.max(0.0f, wrapped.getCornerSize(bounds) + offset);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OffsetCornerSize)) {
            return false;
        }
        OffsetCornerSize that = (OffsetCornerSize) obj;
        // Offsets and wrapped corner sizes must be identical for the total offsets to be identical.
        return wrapped.equals(that.wrapped) && offset == that.offset;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, with offset boxed to Float.
        return Arrays.hashCode(new Object[]{wrapped, offset});
    }
}
