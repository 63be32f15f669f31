/*
 * Builds a StaticLayout from text, paint and width plus settable options. build() replaces null
 * text, ellipsizes single-line text to the width and clamps end to the result. On API 23+ it feeds
 * the options to StaticLayout.Builder. Below that it calls StaticLayout's hidden 13-argument
 * constructor by reflection, looked up once and cached in static fields shared by every instance.
 */
package unnamed;

import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.util.Objects;

/**
 * <p>Helper for creating a {@link StaticLayout} (or {@link android.text.StaticLayout.Builder} on API 23+)
 * in such a way that uses the new APIs on API 23+ (Marshmallow) and reflection on older APIs.
 * Reflection is used for backwards compatibility for minapi < 23.</p>
 */
public final class StaticLayoutBuilder {
    /**
     * Defaults to 1 on API 23 and above and 0 below; it only reaches the layout for multi-line
     * text on the Builder path.
     */
    public static final int DEFAULT_HYPHENATION_FREQUENCY = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? 1 : 0;
    public CharSequence text;
    public final TextPaint paint;
    public final int width;
    public int end;
    public Layout.Alignment alignment;
    public boolean isRtl;
    public int maxLines;
    public float spacingMult;
    public float spacingAdd;
    public TextUtils.TruncateAt ellipsize;
    public int hyphenationFrequency;
    public boolean includePad;

    public static boolean initialized;
    public static Object textDirection;
    public static Constructor<StaticLayout> layoutConstructor;

    public StaticLayoutBuilder(CharSequence text, TextPaint paint, int desiredWidth) {
        this.text = text;
        this.paint = paint;
        width = desiredWidth;
        // end starts as the full length, and text is read here, so the constructor needs non-null
        // text.
        end = text.length();
        alignment = Layout.Alignment.ALIGN_NORMAL;
        maxLines = Integer.MAX_VALUE;
        spacingAdd = 0.f;
        spacingMult = 1f;
        hyphenationFrequency = DEFAULT_HYPHENATION_FREQUENCY;
        includePad = true;
        ellipsize = null;
    }

    public StaticLayout build() throws StaticLayoutException {
        // text is a public field and may be set to null later; build then lays out an empty
        // string.
        if (text == null) text = "";
        int width = Math.max(0, this.width);
        CharSequence text = this.text;
        if (maxLines == 1) {
            text = TextUtils.ellipsize(this.text, paint, width, ellipsize);
        }
        // The clamp comes after ellipsizing: if ellipsizing shortens 11 characters to 6, end drops
        // from 11 to 6, which keeps it inside the text passed on.
        end = Math.min(text.length(), end);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // This writes the field, so ALIGN_OPPOSITE stays set for later builds of the same
            // instance.
            if (isRtl && maxLines == 1) alignment = Layout.Alignment.ALIGN_OPPOSITE;
            StaticLayout.Builder builder = StaticLayout.Builder.obtain(text, 0, end, paint, width);
            builder.setAlignment(alignment);
            builder.setIncludePad(includePad);
            builder.setTextDirection(isRtl ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR);
            if (ellipsize != null) {
                builder.setEllipsize(ellipsize);
            }
            builder.setMaxLines(maxLines);
            // Line spacing is applied only when it differs from the defaults of add 0 and
            // multiplier 1.
            if (spacingAdd != 0f || spacingMult != 1f) {
                builder.setLineSpacing(spacingAdd, spacingMult);
            }
            if (maxLines > 1) {
                builder.setHyphenationFrequency(hyphenationFrequency);
            }
            return builder.build();
        } else {
            if (!initialized) {
                try {
                    // This branch runs only below API 23, so the SDK check is false and LTR is
                    // stored; since initialization happens once, the direction stays LTR for all
                    // later calls.
                    textDirection = isRtl && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? TextDirectionHeuristics.RTL
                            : TextDirectionHeuristics.LTR;
                    layoutConstructor = StaticLayout.class.getDeclaredConstructor(CharSequence.class,
                            int.class, int.class, TextPaint.class, int.class,
                            Layout.Alignment.class, TextDirectionHeuristic.class,
                            float.class, float.class, boolean.class,
                            TextUtils.TruncateAt.class, int.class, int.class);
                    layoutConstructor.setAccessible(true);
                    initialized = true;
                } catch (Exception e) {
                    throw new StaticLayoutException(e);
                }
            }
            try {
                // A spacing multiplier of 1.0, an add of 0, no ellipsize and width as the
                // ellipsized width are passed as fixed values. So spacingMult, spacingAdd,
                // ellipsize and hyphenation do not affect this path.
                return Objects.requireNonNull(layoutConstructor).newInstance(
                        text,
                        0,
                        end,
                        paint,
                        width,
                        alignment,
                        Objects.requireNonNull(textDirection),
                        1.0f,
                        0f,
                        includePad,
                        null,
                        width,
                        maxLines
                );
            } catch (Exception e) {
                throw new StaticLayoutException(e);
            }
        }
    }

    /**
     * A checked wrapper for any reflection or layout failure; the message appends the cause's
     * message, which reads null when the cause has none.
     */
    public static class StaticLayoutException extends Exception {
        public StaticLayoutException(Throwable cause) {
            super("Error thrown initializing StaticLayout " + cause.getMessage(), cause);
        }
    }
}
