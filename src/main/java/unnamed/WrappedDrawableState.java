/*
 * Shared constant state for a wrapped drawable: it copies another state's fields, reports combined
 * changing configurations and creates the drawable class that fits the running SDK level.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;

public final class WrappedDrawableState extends Drawable.ConstantState {

    public int changingConfigs;
    public Drawable.ConstantState wrappedState;
    public ColorStateList tint = null;
    public PorterDuff.Mode tintMode = WrappedDrawable.DEFAULT_TINT_MODE;

    public WrappedDrawableState(WrappedDrawableState orig) {
        // A null original leaves the defaults: zero configurations, no wrapped state, no tint and
        // the default tint mode. Otherwise the references are copied, not cloned.
        if (orig != null) {
            this.changingConfigs = orig.changingConfigs;
            this.wrappedState = orig.wrappedState;
            this.tint = orig.tint;
            this.tintMode = orig.tintMode;
        }

    }

    @Override
    public int getChangingConfigurations() {
        // Own flags are ORed with the wrapped state's, so 0x1 and 0x4 give 0x5.
        return this.changingConfigs | (this.wrappedState != null ? this.wrappedState.getChangingConfigurations() : 0);
    }

    @Override
    public Drawable newDrawable() {
        return this.newDrawable(null);
    }

    @Override
    public Drawable newDrawable(Resources res) {
        // SDK 21 and up gets WrappedDrawableApi21 and older releases get WrappedDrawable; both
        // receive this state.
        return Build.VERSION.SDK_INT >= 21 ? new WrappedDrawableApi21(this, res) : new WrappedDrawable(this, res);
    }
}
