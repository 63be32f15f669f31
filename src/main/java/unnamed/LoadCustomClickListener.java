/*
 * Passes a tap straight to its HomeRecyclerAdapter's launchEditor, so the adapter decides what
 * mode 2 opens.
 */
package unnamed;

import android.view.View;

public class LoadCustomClickListener implements View.OnClickListener {
    public final HomeRecyclerAdapter owner;

    public LoadCustomClickListener(HomeRecyclerAdapter owner) {
        this.owner = owner;
    }

    /** Opens the saved custom prints (launchEditor mode 2). */
    @Override
    public void onClick(View view) {
        owner.launchEditor(2);
    }
}
