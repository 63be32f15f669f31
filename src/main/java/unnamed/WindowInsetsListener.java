package unnamed;

import androidx.core.view.WindowInsetsCompat;
import android.view.View;

/**
 * Receives the window insets applied to a view.
 */
public interface WindowInsetsListener {

    /**
     * Called with the insets being applied to the view.
     *
     * @param v the View applying window insets
     * @param insets the insets to apply
     * @return the insets to pass on
     */
    WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets);

}
