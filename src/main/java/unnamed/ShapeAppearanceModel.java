/*
 * Describes a shape as four corner treatments, four corner sizes and four edge treatments.
 * Instances come from the no-argument constructor, which gives rounded corners of size 0 and
 * ViewContextUtils edges, or from a ShapeAppearanceBuilder. The builder either copies an existing
 * model or is filled from a style resource by createFromStyle, which createFromAttributes reaches
 * from view attributes. Models change by copying: withCornerSize goes through a builder and
 * returns a new instance. Corner sizes read from styles resolve per corner, falling back to a
 * shared size and then to the caller's default.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import java.util.Objects;

public class ShapeAppearanceModel {
    public static final CornerSize DEFAULT_CORNER_SIZE;
    public CornerTreatment topLeftCorner, topRightCorner, bottomRightCorner, bottomLeftCorner;
    public CornerSize topLeftSize, topRightSize, bottomRightSize, bottomLeftSize;
    public CornerTreatment leftEdge, rightEdge, topEdge, bottomEdge;

    static {
        DEFAULT_CORNER_SIZE = new RelativeCornerSize(0.5f);
    }

    public ShapeAppearanceModel() {
        topLeftCorner = new RoundedCornerTreatment();
        topRightCorner = new RoundedCornerTreatment();
        bottomRightCorner = new RoundedCornerTreatment();
        bottomLeftCorner = new RoundedCornerTreatment();
        topLeftSize = new AbsoluteCornerSize(0f);
        topRightSize = new AbsoluteCornerSize(0f);
        bottomRightSize = new AbsoluteCornerSize(0f);
        bottomLeftSize = new AbsoluteCornerSize(0f);
        topEdge = ViewContextUtils.createEdgeTreatment();
        rightEdge = ViewContextUtils.createEdgeTreatment();
        bottomEdge = ViewContextUtils.createEdgeTreatment();
        leftEdge = ViewContextUtils.createEdgeTreatment();
    }

    /**
     * Copies the builder's references, so the objects are shared; the builder setters assign new
     * size objects, so calling them after build does not alter this model.
     */
    public ShapeAppearanceModel(ShapeAppearanceBuilder shapeAppearanceBuilder) {
        topLeftCorner = shapeAppearanceBuilder.topLeftCorner;
        topRightCorner = shapeAppearanceBuilder.topRightCorner;
        bottomRightCorner = shapeAppearanceBuilder.bottomRightCorner;
        bottomLeftCorner = shapeAppearanceBuilder.bottomLeftCorner;
        topLeftSize = shapeAppearanceBuilder.topLeftSize;
        topRightSize = shapeAppearanceBuilder.topRightSize;
        bottomRightSize = shapeAppearanceBuilder.bottomRightSize;
        bottomLeftSize = shapeAppearanceBuilder.bottomLeftSize;
        topEdge = shapeAppearanceBuilder.topEdge;
        rightEdge = shapeAppearanceBuilder.rightEdge;
        bottomEdge = shapeAppearanceBuilder.bottomEdge;
        leftEdge = shapeAppearanceBuilder.leftEdge;
    }

    public static ShapeAppearanceBuilder createFromStyle(Context context, int shapeAppearanceResId, int overlayResId, CornerSize defaultCornerSize) {
        // With an overlay, the base style becomes the theme of a wrapper context and the overlay
        // is the style read, so attribute lookups run against a theme carrying the base style;
        // without one, the base style is read directly.
        if (overlayResId != 0) {
            context = new ContextThemeWrapper(context, shapeAppearanceResId);
            shapeAppearanceResId = overlayResId;
        }
        TypedArray typedArray = context.obtainStyledAttributes(shapeAppearanceResId, StyleableIds.ShapeAppearance);
        try {
            // A missing family attribute defaults to 0 for the shared value, and each corner
            // defaults to the shared value; ViewContextUtils.createCornerTreatment turns the
            // number into a treatment.
            int cornerFamily = typedArray.getInt(StyleableIds.ShapeAppearance_cornerFamily, 0);
            int cornerFamilyTopLeft = typedArray.getInt(StyleableIds.ShapeAppearance_cornerFamilyTopLeft, cornerFamily);
            int cornerFamilyTopRight = typedArray.getInt(StyleableIds.ShapeAppearance_cornerFamilyTopRight, cornerFamily);
            int cornerFamilyBottomRight = typedArray.getInt(StyleableIds.ShapeAppearance_cornerFamilyBottomRight, cornerFamily);
            int cornerFamilyBottomLeft = typedArray.getInt(StyleableIds.ShapeAppearance_cornerFamilyBottomLeft, cornerFamily);
            // Sizes cascade the same way: a corner's own attribute, else cornerSize, else
            // defaultCornerSize. With cornerSize 8dp and only cornerSizeTopLeft set to 50%, the
            // top-left corner is relative 0.5 and the other three use 8dp converted to pixels.
            CornerSize cornerSize = readCornerSize(typedArray, StyleableIds.ShapeAppearance_cornerSize, defaultCornerSize);
            CornerSize cornerSizeTopLeft = readCornerSize(typedArray, StyleableIds.ShapeAppearance_cornerSizeTopLeft, cornerSize);
            CornerSize cornerSizeTopRight = readCornerSize(typedArray, StyleableIds.ShapeAppearance_cornerSizeTopRight, cornerSize);
            CornerSize cornerSizeBottomRight = readCornerSize(typedArray, StyleableIds.ShapeAppearance_cornerSizeBottomRight, cornerSize);
            CornerSize cornerSizeBottomLeft = readCornerSize(typedArray, StyleableIds.ShapeAppearance_cornerSizeBottomLeft, cornerSize);
            ShapeAppearanceBuilder shapeAppearanceBuilder = new ShapeAppearanceBuilder();
            // Only the four corners are set from the style; the edges keep the builder's defaults.
            CornerTreatment cornerTreatment = ViewContextUtils.createCornerTreatment(cornerFamilyTopLeft);
            shapeAppearanceBuilder.topLeftCorner = cornerTreatment;
            ShapeAppearanceBuilder.checkEdge(cornerTreatment);
            shapeAppearanceBuilder.topLeftSize = cornerSizeTopLeft;
            cornerTreatment = ViewContextUtils.createCornerTreatment(cornerFamilyTopRight);
            shapeAppearanceBuilder.topRightCorner = cornerTreatment;
            ShapeAppearanceBuilder.checkEdge(cornerTreatment);
            shapeAppearanceBuilder.topRightSize = cornerSizeTopRight;
            cornerTreatment = ViewContextUtils.createCornerTreatment(cornerFamilyBottomRight);
            shapeAppearanceBuilder.bottomRightCorner = cornerTreatment;
            ShapeAppearanceBuilder.checkEdge(cornerTreatment);
            shapeAppearanceBuilder.bottomRightSize = cornerSizeBottomRight;
            cornerTreatment = ViewContextUtils.createCornerTreatment(cornerFamilyBottomLeft);
            shapeAppearanceBuilder.bottomLeftCorner = cornerTreatment;
            ShapeAppearanceBuilder.checkEdge(cornerTreatment);
            shapeAppearanceBuilder.bottomLeftSize = cornerSizeBottomLeft;
            return shapeAppearanceBuilder;
        } finally {
            // Recycled in finally so the TypedArray is released even when reading throws.
            typedArray.recycle();
        }
    }

    /**
     * Reads only which shapeAppearance and overlay styles the view names, with defStyleAttr and
     * defStyleRes as fallbacks and 0 meaning none; the array is recycled before the style itself
     * is read.
     */
    public static ShapeAppearanceBuilder createFromAttributes(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes, CornerSize cornerSize) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, StyleableIds.MaterialShape, defStyleAttr, defStyleRes);
        int shapeAppearanceResId = typedArray.getResourceId(StyleableIds.MaterialShape_shapeAppearance, 0);
        int overlayResId = typedArray.getResourceId(StyleableIds.MaterialShape_shapeAppearanceOverlay, 0);
        typedArray.recycle();
        return createFromStyle(context, shapeAppearanceResId, overlayResId, cornerSize);
    }

    /**
     * Turns one attribute into a CornerSize. An unset value gives the default, type 5
     * (TypedValue.TYPE_DIMENSION) an absolute size in whole pixels, type 6 (TYPE_FRACTION) a
     * relative size with base 1, and any other type the default. For example, 8dp at density 2
     * becomes AbsoluteCornerSize(16), and 25% becomes RelativeCornerSize(0.25).
     */
    public static CornerSize readCornerSize(TypedArray typedArray, int index, CornerSize defaultValue) {
        TypedValue peekValue = typedArray.peekValue(index);
        if (peekValue == null) {
            return defaultValue;
        }
        int type = peekValue.type;
        if (type == 5) {
            return new AbsoluteCornerSize((float) TypedValue.complexToDimensionPixelSize(peekValue.data, typedArray.getResources().getDisplayMetrics()));
        }
        if (type == 6) {
            return new RelativeCornerSize(peekValue.getFraction(1.0f, 1.0f));
        }
        return defaultValue;
    }

    /**
     * True only when every edge is exactly CornerTreatment (a subclass fails, since classes are
     * compared), every corner is a RoundedCornerTreatment or subclass, and all four sizes resolve
     * to the same float for this rectangle. Sizes are compared after resolution, so differently
     * built sizes that give equal values on rectF still match.
     */
    public boolean isRoundRect(RectF rectF) {
        boolean hasDefaultEdges = this.leftEdge.getClass().equals(CornerTreatment.class) && this.rightEdge.getClass().equals(CornerTreatment.class) && this.topEdge.getClass().equals(CornerTreatment.class) && this.bottomEdge.getClass().equals(CornerTreatment.class);
        float cornerSize = this.topLeftSize.getCornerSize(rectF);
        boolean hasSameCornerSizes = this.topRightSize.getCornerSize(rectF) == cornerSize && this.bottomLeftSize.getCornerSize(rectF) == cornerSize && this.bottomRightSize.getCornerSize(rectF) == cornerSize;
        boolean hasRoundedCorners = (this.topRightCorner instanceof RoundedCornerTreatment) && (this.topLeftCorner instanceof RoundedCornerTreatment) && (this.bottomRightCorner instanceof RoundedCornerTreatment) && (this.bottomLeftCorner instanceof RoundedCornerTreatment);
        return hasDefaultEdges && hasSameCornerSizes && hasRoundedCorners;
    }

    /**
     * Returns a new model with all four sizes set to absolute f; treatments and edges are shared
     * with this model, which is left unchanged.
     */
    public ShapeAppearanceModel withCornerSize(float f) {
        ShapeAppearanceBuilder shapeAppearanceBuilder = new ShapeAppearanceBuilder(this);
        shapeAppearanceBuilder.setAllCornerSizes(f);
        return shapeAppearanceBuilder.build();
    }

    /**
     * Mutable staging for a model; its defaults match the no-argument model constructor, and the
     * setters return the builder for chaining.
     */
    public static final class ShapeAppearanceBuilder {
        public CornerTreatment topLeftCorner = new RoundedCornerTreatment();
        public CornerTreatment topRightCorner = new RoundedCornerTreatment();
        public CornerTreatment bottomRightCorner = new RoundedCornerTreatment();
        public CornerTreatment bottomLeftCorner = new RoundedCornerTreatment();
        public CornerSize topLeftSize = new AbsoluteCornerSize(0f);
        public CornerSize topRightSize = new AbsoluteCornerSize(0f);
        public CornerSize bottomRightSize = new AbsoluteCornerSize(0f);
        public CornerSize bottomLeftSize = new AbsoluteCornerSize(0f);
        public CornerTreatment topEdge = ViewContextUtils.createEdgeTreatment();
        public CornerTreatment rightEdge = ViewContextUtils.createEdgeTreatment();
        public CornerTreatment bottomEdge = ViewContextUtils.createEdgeTreatment();
        public CornerTreatment leftEdge = ViewContextUtils.createEdgeTreatment();

        public ShapeAppearanceBuilder() {
        }

        /**
         * Starts from an existing model's references; withCornerSize builds its copy this way.
         */
        public ShapeAppearanceBuilder(ShapeAppearanceModel shapeAppearanceModel) {
            topLeftCorner = shapeAppearanceModel.topLeftCorner;
            topRightCorner = shapeAppearanceModel.topRightCorner;
            bottomRightCorner = shapeAppearanceModel.bottomRightCorner;
            bottomLeftCorner = shapeAppearanceModel.bottomLeftCorner;
            topLeftSize = shapeAppearanceModel.topLeftSize;
            topRightSize = shapeAppearanceModel.topRightSize;
            bottomRightSize = shapeAppearanceModel.bottomRightSize;
            bottomLeftSize = shapeAppearanceModel.bottomLeftSize;
            topEdge = shapeAppearanceModel.topEdge;
            rightEdge = shapeAppearanceModel.rightEdge;
            bottomEdge = shapeAppearanceModel.bottomEdge;
            leftEdge = shapeAppearanceModel.leftEdge;
        }

        /**
         * Returns -1 for any treatment, whether rounded, cut or other.
         */
        public static float checkEdge(CornerTreatment cornerTreatment) {
            if (cornerTreatment instanceof RoundedCornerTreatment) {
                Objects.requireNonNull((RoundedCornerTreatment) cornerTreatment);
                return -1.0f;
            }
            if (cornerTreatment instanceof CutCornerTreatment) {
                Objects.requireNonNull((CutCornerTreatment) cornerTreatment);
            }
            return -1.0f;
        }

        public ShapeAppearanceModel build() {
            return new ShapeAppearanceModel(this);
        }

        /**
         * Each size becomes a new AbsoluteCornerSize, replacing any relative size.
         */
        public ShapeAppearanceBuilder setAllCornerSizes(float f) {
            topLeftSize = new AbsoluteCornerSize(f);
            topRightSize = new AbsoluteCornerSize(f);
            bottomRightSize = new AbsoluteCornerSize(f);
            bottomLeftSize = new AbsoluteCornerSize(f);
            return this;
        }

        public ShapeAppearanceBuilder setBottomLeftCornerSize(float f) {
            bottomLeftSize = new AbsoluteCornerSize(f);
            return this;
        }

        public ShapeAppearanceBuilder setBottomRightCornerSize(float f) {
            bottomRightSize = new AbsoluteCornerSize(f);
            return this;
        }

        public ShapeAppearanceBuilder setTopLeftCornerSize(float f) {
            topLeftSize = new AbsoluteCornerSize(f);
            return this;
        }

        public ShapeAppearanceBuilder setTopRightCornerSize(float f) {
            topRightSize = new AbsoluteCornerSize(f);
            return this;
        }
    }
}
