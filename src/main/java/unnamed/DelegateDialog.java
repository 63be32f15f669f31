/*
 * A Dialog that hands content, view lookup, title, menu and lifecycle calls to an
 * AppCompatDelegate, which getDelegate creates on first use with the dialog as both host and
 * callback. The theme id passed in is resolved once for the Dialog constructor and again for the
 * delegate, so both get the same theme. Key events go through KeyDispatchHelper, which can fall
 * back to the Dialog's own dispatch through keyEventCallback. The support action mode hooks do
 * nothing, and startSupportActionMode returns null.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.AppCompatDelegateImpl;

public class DelegateDialog extends Dialog implements DelegateCallback {

    public AppCompatDelegate delegate;
    /**
     * Calls superDispatchKeyEvent rather than dispatchKeyEvent, because this class's override
     * would send the event straight back into KeyDispatchHelper.
     */
    public final KeyDispatchHelper.Target keyEventCallback = new KeyDispatchHelper.Target() {
        @Override
        public boolean dispatchToSuper(KeyEvent event) {
            return superDispatchKeyEvent(event);
        }
    };

    public DelegateDialog(Context context, int themeResId) {
        super(context, resolveThemeResId(context, themeResId));

        final AppCompatDelegate delegate = getDelegate();
        delegate.y(resolveThemeResId(context, themeResId));
        delegate.l(null);
    }

    // a theme id of 0 means the dialog theme of the context's theme
    private static int resolveThemeResId(Context context, int themeResId) {
        if (themeResId == 0) {
            final TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(ThemeAttrs.dialogTheme, outValue, true);
            themeResId = outValue.resourceId;
        }
        return themeResId;
    }

    /**
     * Created on first use and reused afterwards, so every forwarding method below reaches the
     * same delegate instance.
     */
    public AppCompatDelegate getDelegate() {
        if (delegate == null) {
            delegate = new AppCompatDelegateImpl(this, this);
        }
        return delegate;
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().c(view, params);
    }

    public boolean superDispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        getDelegate().m();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return KeyDispatchHelper.dispatch(keyEventCallback, getWindow().getDecorView(), this, event);
    }

    @Override
    public <T extends View> T findViewById(int id) {
        return getDelegate().e(id);
    }

    @Override
    public void invalidateOptionsMenu() {
        getDelegate().j();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order is kept as written: the delegate's i() runs before Dialog.onCreate, and l()
        // runs after it with the saved state.
        getDelegate().i();
        super.onCreate(savedInstanceState);
        getDelegate().l(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
        getDelegate().r();
    }

    @Override
    public void setContentView(int layoutResID) {
        getDelegate().u(layoutResID);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        getDelegate().z(title);
    }

    @Override
    public void setContentView(View view) {
        getDelegate().v(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().w(view, params);
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        // The id is turned into text so the delegate receives the same string the Dialog shows.
        getDelegate().z(getContext().getString(titleId));
    }

    @Override
    public ActionMode startSupportActionMode(ActionMode.ActionModeCallback callback) {
        return null;
    }

    @Override
    public void onSupportActionModeStarted(ActionMode mode) {

    }

    @Override
    public void onSupportActionModeFinished(ActionMode mode) {

    }
}
