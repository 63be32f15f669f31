/*
 * Holds an AppCompatDelegateImpl reference while implementing androidx.appcompat.widget.b.a,
 * without adding behaviour.
 */
package unnamed;

import androidx.appcompat.app.AppCompatDelegateImpl;

public class DelegateWrapper implements androidx.appcompat.widget.b.a {
    public final AppCompatDelegateImpl appCompatDelegate;

    public DelegateWrapper(AppCompatDelegateImpl impl) {
        appCompatDelegate = impl;
    }

}
