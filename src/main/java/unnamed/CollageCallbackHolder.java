/*
 * Immutable bundle of the collage activity, an index, an AppCompatActivity, a DialogHolder and an
 * ActionCallback, all fixed at construction, exposed as a DialogHolder.Listener.
 */
package unnamed;

import androidx.appcompat.app.AppCompatActivity;

import com.valteno.universalmarketingmockup.print.collagelib.CollageBaseActivity;

public class CollageCallbackHolder implements DialogHolder.Listener {
    public final CollageBaseActivity activity;
    public final int index;
    public final AppCompatActivity appActivity;
    public final DialogHolder callback;
    public final ActionCallback listener;

    public CollageCallbackHolder(CollageBaseActivity collageBaseActivity, int i, AppCompatActivity appCompatActivity, DialogHolder dialogHolder, ActionCallback actionCallback) {
        this.activity = collageBaseActivity;
        this.index = i;
        this.appActivity = appCompatActivity;
        this.callback = dialogHolder;
        this.listener = actionCallback;
    }
}
