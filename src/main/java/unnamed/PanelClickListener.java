package unnamed;

import android.view.View;

public class PanelClickListener implements View.OnClickListener {
    public final CategoryAdapter2 panel;

    public PanelClickListener(CategoryAdapter2 panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        // Opens the editor of the given panel in mode 3 on every click, whichever view was tapped.
        panel.launchEditor(3);
    }
}
