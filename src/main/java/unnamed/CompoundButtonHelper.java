/*
 * Applies button drawable and tint settings to one CompoundButton. loadFromAttributes reads the
 * XML and style attributes, choosing the compat button drawable over the framework one, and passes
 * any tint list or mode to the view. applyButtonTint later wraps the button's current drawable and
 * applies the tint list and mode held in the fields, but only for those whose flags are set.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.CompoundButton;

public class CompoundButtonHelper {

    public final CompoundButton view;

    /**
     * applyButtonTint uses these values only when the matching has flag is true, so a null list or
     * mode with its flag set is still applied.
     */
    public ColorStateList buttonTintList = null;
    public PorterDuff.Mode buttonTintMode = null;
    public boolean hasButtonTint = false;
    public boolean hasButtonTintMode = false;
    public boolean hasPendingUpdate;

    public CompoundButtonHelper(CompoundButton view) {
        this.view = view;
    }

    public void applyButtonTint() {
        Drawable buttonDrawable = CompoundButtonCompat.getButtonDrawable(view);

        // Without a button drawable there is nothing to tint.
        if (buttonDrawable == null) return;

        if (hasButtonTint || hasButtonTintMode) {
            // mutate gives the wrapped drawable its own state, so tinting it does not change other
            // views that share the same drawable.
            buttonDrawable = DrawableTintUtils.wrap(buttonDrawable).mutate();

            if (hasButtonTint) DrawableTintUtils.setTintList(buttonDrawable, buttonTintList);
            if (hasButtonTintMode) DrawableTintUtils.setTintMode(buttonDrawable, buttonTintMode);

            // Copies the view's current drawable state, so a stateful tint shows the colour for
            // the present checked or pressed state right away.
            if (buttonDrawable.isStateful()) buttonDrawable.setState(view.getDrawableState());

            view.setButtonDrawable(buttonDrawable);
        }
    }

    /**
     * Reads the styleable attributes once and pushes the button drawable and tint settings onto
     * the view.
     */
    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        StyledAttributes attributes = StyledAttributes.obtain(view.getContext(), attrs, StyleableIds.CompoundButton, defStyleAttr, 0);
        CompoundButton compoundButton = view;
        // Records where each attribute value came from for this view before anything is applied.
        ViewAttributeUtils.saveAttributeDataForStyleable(compoundButton, compoundButton.getContext(), StyleableIds.CompoundButton, attrs, attributes.array, defStyleAttr, 0);

        try {
            // The compat button attribute wins. If its resource id is 0 or the drawable cannot be
            // found, the framework button attribute is tried instead.
            if (attributes.hasValue(StyleableIds.CompoundButton_buttonCompat)) {
                boolean loaded = false;
                int resId = attributes.getResourceId(StyleableIds.CompoundButton_buttonCompat, 0);
                if (resId != 0) {
                    try {
                        view.setButtonDrawable(DrawableUtils.loadDrawable(view.getContext(), resId));
                        loaded = true;
                    } catch (Resources.NotFoundException ignored) {
                    }
                }
                if (!loaded && attributes.hasValue(StyleableIds.CompoundButton_android_button)) {
                    resId = attributes.getResourceId(StyleableIds.CompoundButton_android_button, 0);
                    if (resId != 0) view.setButtonDrawable(DrawableUtils.loadDrawable(view.getContext(), resId));
                }
            } else if (attributes.hasValue(StyleableIds.CompoundButton_android_button)) {
                int resId2 = attributes.getResourceId(StyleableIds.CompoundButton_android_button, 0);
                if (resId2 != 0) view.setButtonDrawable(DrawableUtils.loadDrawable(view.getContext(), resId2));
            }
            if (attributes.hasValue(StyleableIds.CompoundButton_buttonTint)) {
                CompoundButtonCompat.setButtonTintList(view, attributes.getColorStateList(StyleableIds.CompoundButton_buttonTint));
            }

            if (attributes.hasValue(StyleableIds.CompoundButton_buttonTintMode)) {
                CompoundButton view2 = view;
                // Reads the enum value with a default of -1 and passes null as the fallback mode
                // given to TintModeUtils.parseTintMode.
                PorterDuff.Mode mode = TintModeUtils.parseTintMode(attributes.getInt(StyleableIds.CompoundButton_buttonTintMode, -1), null);
                int sdk = Build.VERSION.SDK_INT;
                // On API 21 and above the framework setter is used. Below that, only buttons that
                // implement TintableCompoundButton receive the mode, and other buttons ignore it.
                if (sdk >= 21) {
                    view2.setButtonTintMode(mode);
                } else if (view2 instanceof TintableCompoundButton) {
                    ((TintableCompoundButton) view2).setSupportButtonTintMode(mode);
                }
            }
        } finally {
            // Recycles the typed array even when loading a drawable throws.
            attributes.array.recycle();
        }
    }
}
