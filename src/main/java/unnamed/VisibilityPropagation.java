package unnamed;

import android.view.View;

public abstract class VisibilityPropagation extends DelegatingContext {

    private static final String PROPNAME_VISIBILITY = "android:visibilityPropagation:visibility";
    private static final String PROPNAME_VIEW_CENTER = "android:visibilityPropagation:center";

    public static final String[] VISIBILITY_PROPAGATION_VALUES = {
            PROPNAME_VISIBILITY,
            PROPNAME_VIEW_CENTER,
    };

    public VisibilityPropagation() {
        super(1);
    }

    /**
     * Returns the visibility stored in the given values, or {@link View#GONE} if there is none.
     */
    public int getViewVisibility(ProgressListener transitionValues) {
        if (transitionValues == null) {
            return View.GONE;
        }
        Integer visibility = (Integer) transitionValues.values.get(PROPNAME_VISIBILITY);
        if (visibility == null) {
            return View.GONE;
        }
        return visibility;
    }

    /**
     * Returns one coordinate of the View's stored center, or -1 if the values or the center
     * are missing.
     */
    public static int getViewCoordinate(ProgressListener values, int coordinate) {
        if (values == null) {
            return -1;
        }
        int[] center = (int[]) values.values.get(PROPNAME_VIEW_CENTER);
        if (center == null) {
            return -1;
        }
        // Index 0 gives x and 1 gives y. Any other index throws ArrayIndexOutOfBoundsException.
        return center[coordinate];
    }

    @Override
    public String[] getFileNames() {
        // These are the keys that setListener writes.
        return VISIBILITY_PROPAGATION_VALUES;
    }

    /**
     * Copies the View's visibility and its on-screen center into the given values.
     */
    @Override
    public void setListener(ProgressListener transitionValues) {
        View view = transitionValues.view;
        // A visibility already captured under android:visibility:visibility is preferred over the
        // view's current one.
        Integer visibility = (Integer) transitionValues.values.get("android:visibility:visibility");
        if (visibility == null) {
            visibility = view.getVisibility();
        }
        transitionValues.values.put(PROPNAME_VISIBILITY, visibility);
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        // The centre is the screen position plus the rounded translation plus half the size. For
        // example, left 100, translationX 10.4 and width 51 give x = 100 + 10 + 25 = 135.
        loc[0] += Math.round(view.getTranslationX());
        loc[0] += view.getWidth() / 2;
        loc[1] += Math.round(view.getTranslationY());
        loc[1] += view.getHeight() / 2;
        transitionValues.values.put(PROPNAME_VIEW_CENTER, loc);
    }

}
