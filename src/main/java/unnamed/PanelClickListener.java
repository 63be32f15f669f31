/*
 * Forwards every click on its view to the adapter, launching the editor with the fixed argument 3.
 */
package unnamed;

import android.view.View;

public class PanelClickListener implements View.OnClickListener {
    public final HomeRecyclerAdapter panel;

    public PanelClickListener(HomeRecyclerAdapter panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        panel.launchEditor(3);
    }
}
