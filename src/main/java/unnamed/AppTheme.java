/*
 * Maps each shop section to one fixed ThemeOption constant, so changing a section's colour means
 * changing its line here.
 */
package unnamed;

/** The theme of each part of the shop, as the main screen's tabs choose it. */
public class AppTheme {
    public static final ThemeOption PRINT = ThemeOption.BLUE;
    public static final ThemeOption WHOLESALE = ThemeOption.GREEN;
    public static final ThemeOption SUBLIMATION = ThemeOption.PINK;
    public static final ThemeOption MOCKUP = ThemeOption.RED;
}
