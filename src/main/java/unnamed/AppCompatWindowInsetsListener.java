/*
 * Adjusts window insets before applying them to a view. The delegate supplies a new top inset,
 * while the left, right and bottom insets are kept.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.app.AppCompatDelegateImpl;

public class AppCompatWindowInsetsListener implements InsetsApplyListener {

    public final AppCompatDelegateImpl delegate;

    public AppCompatWindowInsetsListener(AppCompatDelegateImpl delegate) {
        this.delegate = delegate;
    }

    @Override
    public SystemInsets onApplyWindowInsets(View v, SystemInsets originalInsets) {
        final int top = originalInsets.getTop();
        final int newTop = delegate.Z(originalInsets, null);
        // Insets are rebuilt only when the top value changes, so unchanged insets are passed on as
        // received.
        if (top != newTop) {
            originalInsets = originalInsets.replaceInsets(originalInsets.getLeft(), newTop,
                    originalInsets.getRight(), originalInsets.getBottom());
        }
        return ViewInsetsHelper.applyInsets(v, originalInsets);
    }
}
