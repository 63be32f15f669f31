/*
 * Click listener that opens the owner adapter's custom size dialog on every click, whichever view
 * was clicked.
 */
package unnamed;

import android.view.View;

public class CreateCustomClickListener implements View.OnClickListener {

    public final HomeRecyclerAdapter owner;

    public CreateCustomClickListener(HomeRecyclerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.showCustomSizeDialog();
    }
}
