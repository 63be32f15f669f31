/*
 * Pairs a title string resource with a style resource to describe a selectable theme. Four preset
 * options are provided, and instances compare by both ids.
 */
package unnamed;

import com.valteno.universalmarketingmockup.R;

import java.io.Serializable;

public class ThemeOption implements Serializable {
    public static final ThemeOption RED = new ThemeOption(R.string.material_theme_red, R.style.AppTheme_Red);
    public static final ThemeOption GREEN = new ThemeOption(R.string.material_theme_green, R.style.AppTheme_Green);
    public static final ThemeOption BLUE = new ThemeOption(R.string.material_theme_blue, R.style.AppTheme_Blue);
    public static final ThemeOption PINK = new ThemeOption(R.string.material_theme_pink, R.style.AppTheme_Pink);

    public final int titleRes;
    public final int styleRes;

    public ThemeOption(int titleRes, int styleRes) {
        this.titleRes = titleRes;
        this.styleRes = styleRes;
    }

    public int getTitleRes() {
        return this.titleRes;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        } else if(o != null && ThemeOption.class == o.getClass()) {
            ThemeOption that = (ThemeOption)o;
            // Equal only when both titleRes and styleRes match.
            return this.titleRes != that.titleRes?false:this.styleRes == that.styleRes;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // With result starting at 0, the hash reduces to 31 * titleRes + styleRes. For example,
        // ids 2 and 5 give 67, and large ids wrap on int overflow.
        byte result = 0;
        int result1 = 31 * result + this.titleRes;
        result1 = 31 * result1 + this.styleRes;
        return result1;
    }
}
