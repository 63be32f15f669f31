package unnamed;

import android.view.View;

import androidx.appcompat.app.AppCompatDelegateImpl;

public class PopupShowRunnable implements Runnable {
    public final AppCompatDelegateImpl delegate;

    public PopupShowRunnable(AppCompatDelegateImpl support) {
        this.delegate = support;
    }

    @Override
    public void run() {
        delegate.q.showAtLocation(delegate.p, 55, 0, 0);
        delegate.K();
        if (delegate.X()) {
            // First we set the view to be transparent
            delegate.p.setAlpha(0f);
            // Start an alpha animation to fade the view in
            n61 animator = r51.b(delegate.p);
            animator.a(1f);
            delegate.s = animator;
            // current holds the animator just stored in s; the listener goes on it, and b later
            // sets s back to null.
            n61 current = delegate.s;
            q61 listener = new q61() {
                @Override
                public void c(View view) {
                    delegate.p.setVisibility(View.VISIBLE);
                }

                @Override
                public void b(View view) {
                    // Alpha is forced to 1 and s is cleared, so a later run does not find a
                    // finished animator in s.
                    delegate.p.setAlpha(1f);
                    delegate.s.d(null);
                    delegate.s = null;
                }
            };
            // The listener is attached only while the animated view is still referenced
            View view = current.a.get();
            if (view != null) {
                current.e(view, listener);
            }
        } else {
            // Without the fade, p is shown at once at full opacity.
            delegate.p.setAlpha(1f);
            delegate.p.setVisibility(View.VISIBLE);
        }
    }
}
