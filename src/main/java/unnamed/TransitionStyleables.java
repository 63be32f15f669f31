/*
 * Holds platform attribute ID arrays, one per transition attribute set, in the form
 * obtainStyledAttributes takes.
 */
package unnamed;

import android.annotation.SuppressLint;

/**
 * Suppresses lint's warning about android.R.attr constants newer than the minimum API level.
 */
@SuppressLint("InlinedApi")
public class TransitionStyleables {
    /**
     * Entry order fixes each value's index in the resulting TypedArray, for example duration at 1
     * and matchOrder at 3.
     */
    public static final int[] transitionAttrs = {
            android.R.attr.interpolator,
            android.R.attr.duration,
            android.R.attr.startDelay,
            android.R.attr.matchOrder
    };
    public static final int[] resizeClipAttrs = {
            android.R.attr.resizeClip,
    };
    public static final int[] visibilityModeAttrs = {
            android.R.attr.transitionVisibilityMode
    };
    public static final int[] fadingModeAttrs = {
            android.R.attr.fadingMode
    };
    public static final int[] reparentAttrs = {
            android.R.attr.reparent,
            android.R.attr.reparentWithOverlay,
    };
    public static final int[] slideEdgeAttrs = {
            android.R.attr.slideEdge
    };
    public static final int[] orderingAttrs = {
            android.R.attr.transitionOrdering
    };
    public static final int[] arcMotionAttrs = {
            android.R.attr.minimumHorizontalAngle,
            android.R.attr.minimumVerticalAngle,
            android.R.attr.maximumAngle,
    };
    public static final int[] patternPathAttrs = {
            android.R.attr.patternPathData
    };
}
