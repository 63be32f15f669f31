/*
 * Dialog click listener with no effect: the constructor and onClick both ignore their arguments.
 */
package unnamed;

import android.content.DialogInterface;

import com.valteno.universalmarketingmockup.print.collagelib.CollageBaseActivity;

public class CollageDismissListener implements DialogInterface.OnClickListener {

    public CollageDismissListener(final CollageBaseActivity activity) { /* empty */ }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int i) { /* empty */ }
}
