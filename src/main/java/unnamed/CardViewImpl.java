/*
 * Keeps a card's background color, corner radius and shadow settings in a CardBackgroundDrawable
 * stored on the CardView.a wrapper, while elevation goes straight to the wrapped View. initialize
 * must run before any other method, because every accessor reaches the drawable through
 * getDelegate's cast of that stored field. Shadow changes go through updateShadowPadding, which
 * rebuilds the drawable's path only when something changed and then always recomputes padding.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;

import androidx.cardview.widget.CardView;

public class CardViewImpl implements CardViewImplApi{
    public CardViewImpl(){
    }

    /**
     * Works only when card is a CardView.a whose field a holds a CardBackgroundDrawable; any other
     * wrapper type makes the cast throw ClassCastException.
     */
    public final CardBackgroundDrawable getDelegate(CardViewWrapper card) {
        return (CardBackgroundDrawable)((CardView.a)card).a;
    }

    @Override
    public void releaseResources() {
    }

    @Override
    public void initialize(CardViewWrapper card, Context context, ColorStateList colorstatelist, float radius, float elevation, float maxElevation) {
        CardBackgroundDrawable background = new CardBackgroundDrawable(colorstatelist, radius);
        CardView.a wrapper = (CardView.a)card;
        wrapper.a = background;
        wrapper.this$0.setBackgroundDrawable(background);
        final View cardView = wrapper.this$0;
        cardView.setClipToOutline(true);
        cardView.setElevation(elevation);
        // The maxElevation argument becomes the drawable's shadowSize, which is what
        // getMaxElevation later returns.
        updateShadowPadding(card, maxElevation);
    }

    @Override
    public void setBackgroundColor(final CardViewWrapper card, final ColorStateList backgroundColor) {
        final CardBackgroundDrawable delegate = this.getDelegate(card);
        delegate.setColor(backgroundColor);
        delegate.invalidateSelf();
    }

    @Override
    public ColorStateList getBackgroundColor(final CardViewWrapper card) {
        return this.getDelegate(card).color;
    }

    @Override
    public void setRadius(final CardViewWrapper card, final float radius) {
        final CardBackgroundDrawable delegate = this.getDelegate(card);
        // An unchanged radius returns early, skipping the path rebuild and the redraw.
        if (radius == delegate.radius) {
            return;
        }
        delegate.radius = radius;
        delegate.updatePath(null);
        delegate.invalidateSelf();
    }

    @Override
    public float getRadius(final CardViewWrapper card) {
        return this.getDelegate(card).radius;
    }

    @Override
    public void updateShadowPadding(final CardViewWrapper card, final float shadowSize) {
        final CardBackgroundDrawable delegate = this.getDelegate(card);
        final CardView cardView = ((CardView.a)card).this$0;
        final boolean useCompatPadding = cardView.getUseCompatPadding();
        final boolean preventCornerOverlap = ((CardView.a)card).a();
        // When the shadow size and both flags match the stored ones, only the padding is refreshed
        // and the path is left as it is.
        if (shadowSize == delegate.shadowSize && delegate.compatPadding == useCompatPadding && delegate.preventCornerOverlap == preventCornerOverlap) {
            this.updatePadding(card);
            return;
        }
        delegate.shadowSize = shadowSize;
        delegate.compatPadding = useCompatPadding;
        delegate.preventCornerOverlap = preventCornerOverlap;
        delegate.updatePath(null);
        delegate.invalidateSelf();
        this.updatePadding(card);
    }

    @Override
    public float getMaxElevation(final CardViewWrapper card) {
        return this.getDelegate(card).shadowSize;
    }

    @Override
    public float getMinWidth(final CardViewWrapper card) {
        // The minimum size is two radii, so a radius of 8 gives 16 in each direction.
        return this.getDelegate(card).radius * 2.0f;
    }

    @Override
    public float getMinHeight(final CardViewWrapper card) {
        return this.getDelegate(card).radius * 2.0f;
    }

    @Override
    public void updatePadding(CardViewWrapper card) {
        CardView.a wrapper = (CardView.a)card;
        // Without compat padding the card gets zero padding on all sides.
        if (!wrapper.this$0.getUseCompatPadding()) {
            wrapper.b(0, 0, 0, 0);
            return;
        }
        final float shadowSize = this.getDelegate(card).shadowSize;
        float radius = this.getDelegate(card).radius;
        // Fractional shadow padding rounds up, e.g. 3.2 becomes 4; left and right share one value,
        // and top and bottom share the other.
        final int ceil = (int)Math.ceil(ShadowHelper.horizontalPadding(shadowSize, radius, wrapper.a()));
        final int ceil2 = (int)Math.ceil(ShadowHelper.verticalPadding(shadowSize, radius, wrapper.a()));
        wrapper.b(ceil, ceil2, ceil, ceil2);
    }

    @Override
    public void setElevation(CardViewWrapper card, float f) {
        (((CardView.a)card).this$0).setElevation(f);
    }

    @Override
    public float getElevation(CardViewWrapper card) {
        return (((CardView.a)card).this$0).getElevation();
    }

    @Override
    public void initializeStatic(CardViewWrapper card) {
        // Passing the stored shadow size back in means that only a change in the compat padding or
        // corner-overlap flags triggers a path rebuild.
        this.updateShadowPadding(card, this.getDelegate(card).shadowSize);
    }

    @Override
    public void refreshMaxElevation(CardViewWrapper card) {
        this.updateShadowPadding(card, this.getDelegate(card).shadowSize);
    }
}
