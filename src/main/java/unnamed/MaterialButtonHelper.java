/*
 * Builds and updates the layered background of a MaterialButton from the shape model, tints,
 * stroke, ripple color, elevation and insets held in its fields. updateBackground creates a stroke
 * layer and a background layer. On Lollipop and newer it wraps them in an InsetDrawable inside a
 * RippleDrawable with a white shape mask. Older versions stack a tinted mask as a third layer and
 * wrap the stack in an InsetDrawable. The getters find the layers again by index in layerDrawable,
 * so they return null until updateBackground has run. setShapeAppearanceModel, updatePadding and
 * updateTintAndStroke then change those layers or rebuild them.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.view.View;

import com.google.android.material.button.MaterialButton;

import java.util.WeakHashMap;

public class MaterialButtonHelper {
    /**
     * Read once when the class loads; it chooses both the drawable structure built in
     * updateBackground and the layer path that getShapeDrawable follows.
     */
    public static final boolean LOLLIPOP_OR_NEWER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    /**
     * When true, the stroke layer's stroke takes the theme's colorSurface instead of being
     * transparent.
     */
    public boolean useSurfaceColor = false;

    public final MaterialButton button;

    public ShapeAppearanceModel shapeModel;

    public PorterDuff.Mode tintMode;
    public ColorStateList backgroundTint;
    public ColorStateList strokeColor;
    public ColorStateList rippleColor;
    public int rippleAlpha;
    public int strokeWidth;
    public int elevation;

    /**
     * The insets are baked into the InsetDrawable when updateBackground runs, so changing them
     * afterwards shows nothing until the background is rebuilt.
     */
    public int insetLeft;
    public int insetTop;
    public int insetRight;
    public int insetBottom;

    public boolean insetsSet = false;

    public boolean checked = false;

    /**
     * Recreated by each updateBackground call. On Lollipop and newer it is a white shape used as
     * the ripple mask; on older versions it is a ripple-tinted shape stacked as a third layer.
     */
    public Drawable maskDrawable;

    /**
     * The drawable whose layers the getters index: the RippleDrawable on Lollipop and newer, and
     * the three-layer stack otherwise. It is null before the first updateBackground.
     */
    public LayerDrawable layerDrawable;

    public boolean strokeSet;


    /**
     * Constructor taking the material button and its shape model to be used.
     */
    public MaterialButtonHelper(MaterialButton button, ShapeAppearanceModel shapeAppearanceModel) {
        this.button = button;
        this.shapeModel = shapeAppearanceModel;
    }


    /**
     * Returns the third layer when layerDrawable has more than two layers and the second when it
     * has exactly two. It returns null when there are fewer layers or nothing has been built.
     */
    public RippleShapeDrawable getRippleLayer() {
        if (layerDrawable != null && layerDrawable.getNumberOfLayers() > 1) {
            if (layerDrawable.getNumberOfLayers() > 2) {
                return (RippleShapeDrawable) layerDrawable.getDrawable(2);
            }
            return (RippleShapeDrawable) layerDrawable.getDrawable(1);
        }
        return null;
    }

    /**
     * Gets the background shape layer of the button, or {@code null} if there are no layers.
     */
    public MaterialShapeDrawable getBackgroundShape() {
        return getShapeDrawable(false);
    }

    /**
     * Gets the stroke shape layer of the button, or {@code null} if there are no layers.
     */
    public final MaterialShapeDrawable getStrokeShape() {
        return getShapeDrawable(true);
    }

    /**
     * On Lollipop and newer, layer 0 of the ripple is the InsetDrawable, whose inner LayerDrawable
     * holds the stroke at index 0 and the background at index 1. Older versions keep the same two
     * indices directly in layerDrawable. These indices must match the arrays built in
     * updateBackground.
     */
    public final MaterialShapeDrawable getShapeDrawable(boolean forStroke) {
        if (layerDrawable != null && layerDrawable.getNumberOfLayers() > 0) {
            if (LOLLIPOP_OR_NEWER) {
                return (MaterialShapeDrawable)
                        ((LayerDrawable) ((InsetDrawable) layerDrawable.getDrawable(0)).getDrawable())
                                .getDrawable(forStroke ? 0 : 1);
            }
            return (MaterialShapeDrawable) layerDrawable.getDrawable(forStroke ? 0 : 1);
        }
        return null;
    }

    /** Sets the shape appearance model to be used when building the button background and stroke. */
    public void setShapeAppearanceModel(ShapeAppearanceModel shapeModel) {
        // The model is stored first, so a later updateBackground uses it even when no layers exist
        // yet.
        this.shapeModel = shapeModel;
        if (getBackgroundShape() != null) {
            MaterialShapeDrawable background = getBackgroundShape();
            // The model is written straight into the drawable's state, so invalidateSelf is needed
            // to make it redraw with the new shape.
            background.drawableState.shapeAppearanceModel = shapeModel;
            background.invalidateSelf();
        }
        if (getStrokeShape() != null) {
            MaterialShapeDrawable stroke = getStrokeShape();
            stroke.drawableState.shapeAppearanceModel = shapeModel;
            stroke.invalidateSelf();
        }
        if (getRippleLayer() != null) {
            getRippleLayer().setShapeAppearanceModel(shapeModel);
        }
    }

    /** Sets the top and bottom insets, rebuilding the background and shifting the padding accordingly. */
    public final void updatePadding(int top, int bottom) {
        // not used further
        WeakHashMap<View, String> transitionNames = ViewRegistry.transitionNames;
        int paddingStart = button.getPaddingStart();
        int paddingTop = button.getPaddingTop();
        int paddingEnd = button.getPaddingEnd();
        int paddingBottom = button.getPaddingBottom();

        // The old insets are kept so the padding shifts by the difference. Example: padding top
        // 20, old inset 6 and new top 10 give 20 + 10 - 6 = 24, so the content keeps its distance
        // from the inset edge.
        int oldPaddingTop = insetTop;
        int oldPaddingBottom = insetBottom;
        insetBottom = bottom;
        insetTop = top;

        // Inset values only reach the drawable through a rebuild, so the background is recreated
        // while insetsSet is false.
        if (!insetsSet) {
            updateBackground();
        }

        button.setPaddingRelative(
                paddingStart,
                paddingTop + top - oldPaddingTop,
                paddingEnd,
                paddingBottom + bottom - oldPaddingBottom);
    }

    public final void updateBackground() {
        Drawable drawable;

        // Tint list, stroke and, only when it is non-null, tint mode go onto the background layer;
        // a null tintMode leaves the drawable's default mode.
        MaterialShapeDrawable backgroundShape = new MaterialShapeDrawable(shapeModel);
        backgroundShape.initializeElevationOverlay(button.getContext());
        DrawableCompat.setTintList(backgroundShape, backgroundTint);
        if (tintMode != null) {
            DrawableCompat.setTintMode(backgroundShape, tintMode);
        }
        backgroundShape.setStroke(strokeWidth, strokeColor);

        // The fill is transparent so only this layer's stroke shows above the background layer.
        MaterialShapeDrawable strokeShape = new MaterialShapeDrawable(shapeModel);
        strokeShape.setTint(Color.TRANSPARENT);
        strokeShape.setStrokeWithColor(strokeWidth,
                useSurfaceColor ? ThemeColors.resolveColor(button, MaterialAttr.colorSurface) : Color.TRANSPARENT);

        // Lollipop and newer wrap the inset layers in a ripple; older versions stack the mask as a third layer.
        if (LOLLIPOP_OR_NEWER) {
            maskDrawable = new MaterialShapeDrawable(shapeModel);
            // Opaque white mask for the ripple.
            DrawableCompat.setTint(maskDrawable, 0xFFFFFFFF);
            // The ripple color passes through RippleUtils.sanitizeRippleDrawableColor before the
            // RippleDrawable receives it.
            ColorStateList rippleColor = RippleUtils.sanitizeRippleDrawableColor(this.rippleColor);
            RippleDrawable rippleDrawable =
                    new RippleDrawable(
                            rippleColor,
                            new InsetDrawable(
                                    new LayerDrawable(new Drawable[]{strokeShape, backgroundShape}),
                                    insetLeft, insetTop, insetRight, insetBottom),
                            maskDrawable);
            drawable = rippleDrawable;
            // The ripple itself is stored as layerDrawable, which is why getShapeDrawable unwraps
            // its layer 0 to reach the shapes.
            layerDrawable = rippleDrawable;
        } else {
            maskDrawable = new ShapeBackgroundDrawable(shapeModel);
            DrawableCompat.setTintList(
                    maskDrawable, RippleUtils.sanitizeRippleDrawableColor(rippleColor));
            layerDrawable =
                    new LayerDrawable(new Drawable[]{strokeShape, backgroundShape, maskDrawable});
            // Here the inset wraps the stack, the reverse of the Lollipop nesting, so
            // layerDrawable holds the shapes directly.
            drawable = new InsetDrawable(layerDrawable, insetLeft, insetTop, insetRight, insetBottom);
        }

        button.setInternalBackground(drawable);

        // Elevation is applied after layerDrawable is assigned, because getBackgroundShape reads
        // the layers from that field.
        MaterialShapeDrawable shapeDrawable = getBackgroundShape();
        if (shapeDrawable != null) {
            shapeDrawable.setElevation(elevation);
        }
    }

    /** Updates the background and stroke tint colors on the MaterialShapeDrawable. */
    public final void updateTintAndStroke() {
        // Changes existing layers only. If updateBackground has not run, both shapes are null and
        // nothing happens. The stroke layer is updated only when a background layer exists.
        MaterialShapeDrawable backgroundShape = getBackgroundShape();
        MaterialShapeDrawable strokeShape = getStrokeShape();

        if (backgroundShape != null) {
            backgroundShape.setStroke(strokeWidth, strokeColor);

            if (strokeShape != null) {
                if (useSurfaceColor) {
                    int strokeColor = ThemeColors.resolveColor(button, MaterialAttr.colorSurface);
                    strokeShape.setStrokeWithColor(strokeWidth, strokeColor);
                } else {
                    strokeShape.setStrokeWithColor(strokeWidth, Color.TRANSPARENT);
                }
            }
        }
    }

}
