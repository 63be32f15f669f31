/*
 * Extends LifecycleHost with access to an AndroidX back-press dispatcher.
 */
package unnamed;

import androidx.activity.OnBackPressedDispatcher;

public interface BackPressHost extends LifecycleHost {

    OnBackPressedDispatcher getOnBackPressedDispatcher();
}
