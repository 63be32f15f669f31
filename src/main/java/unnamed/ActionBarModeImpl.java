/*
 * Runs an action mode whose title, subtitle, custom view and title-optional flag are stored on the
 * given ActionBarContextView, while menu events go to the supplied callback. The constructor
 * builds a MenuBuilder on the context view's context. Item selections are answered by
 * onActionItemClicked. Menu mode changes and invalidate both re-run onPrepareActionMode. finish
 * ends the mode once.
 */
package unnamed;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;
import androidx.appcompat.widget.ActionMenuPresenter;

import java.lang.ref.WeakReference;

public class ActionBarModeImpl extends ActionMode implements MenuBuilder.Callback {
    public Context context;
    public ActionBarContextView contextView;
    public ActionMode.ActionModeCallback callback;
    public MenuBuilder menu;
    public boolean finished;
    /**
     * Held weakly, so getCustomView returns null both when no view was set and after the view has
     * been garbage-collected.
     */
    public WeakReference<View> customViewRef;

    public ActionBarModeImpl(Context context, ActionBarContextView actionBarContextView, ActionMode.ActionModeCallback actionModeCallback, boolean invalidatable) {
        this.context = context;
        this.contextView = actionBarContextView;
        this.callback = actionModeCallback;
        MenuBuilder menu = new MenuBuilder(actionBarContextView.getContext());
        menu.l = 1;
        this.menu = menu;
        this.menu.e = this;
    }


    @Override
    public boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem item) {
        // The callback's boolean is returned unchanged as this method's result for the selected
        // item.
        return callback.onActionItemClicked(this, item);
    }

    @Override
    public void onMenuModeChange(MenuBuilder menuBuilder) {
        // Re-runs onPrepareActionMode first; the presenter step below is skipped when the context
        // view holds none.
        invalidate();
        ActionMenuPresenter actionMenuPresenter = contextView.e;
        if (actionMenuPresenter != null) {
            actionMenuPresenter.p();
        }
    }


    @Override
    public void finish() {
        // The finished flag turns repeat calls into no-ops, so the accessibility event and
        // onDestroyActionMode happen at most once per instance.
        if (finished) {
            return;
        }
        finished = true;
        contextView.sendAccessibilityEvent(32);
        callback.onDestroyActionMode(this);
    }


    @Override
    public View getCustomView() {
        return customViewRef != null ? customViewRef.get() : null;
    }


    @Override
    public Menu getMenu() {
        return menu;
    }


    @Override
    public MenuInflater getMenuInflater() {
        // A fresh inflater is built on every call, on the context view's context rather than the
        // stored one.
        return new ActionMenuInflater(contextView.getContext());
    }


    @Override
    public CharSequence getSubtitle() {
        return contextView.getSubtitle();
    }


    @Override
    public CharSequence getTitle() {
        return contextView.getTitle();
    }


    @Override
    public void invalidate() {
        callback.onPrepareActionMode(this, menu);
    }


    @Override
    public boolean isTitleOptional() {
        return contextView.t;
    }


    @Override
    public void setCustomView(View view) {
        contextView.setCustomView(view);
        customViewRef = view != null ? new WeakReference<>(view) : null;
    }


    @Override
    public void setSubtitle(int subtitleId) {
        // Resource IDs resolve through the context passed to the constructor; an unknown ID makes
        // getString throw.
        String subtitle = context.getString(subtitleId);
        contextView.setSubtitle(subtitle);
    }


    @Override
    public void setSubtitle(CharSequence subtitle) {
        contextView.setSubtitle(subtitle);
    }


    @Override
    public void setTitle(int titleId) {
        String title = context.getString(titleId);
        contextView.setTitle(title);
    }


    @Override
    public void setTitle(CharSequence title) {
        contextView.setTitle(title);
    }


    @Override
    public void setTitleOptionalHint(boolean titleOptional) {
        titleOptionalHint = titleOptional;
        contextView.setTitleOptional(titleOptional);
    }
}
