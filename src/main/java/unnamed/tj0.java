/*
 * Integer resource constants naming four CardView styles, referenced by these values.
 */
package unnamed;

/**
 * Style ids for cardview.
 */
public final class tj0 {
    public static final int CardView = 2131951875;
    public static final int Base_CardView = 2131951651;
    public static final int CardView_Dark = 2131951876;
    public static final int CardView_Light = 2131951877;
}
