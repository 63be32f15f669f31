/*
 * Gives OptionsDialogFragment two ways in. One constructor takes no arguments and its callback
 * ignores both events. The other stores the flag and activity and puts the item into the fragment
 * arguments.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import java.util.LinkedHashMap;

/**
 * The options list of OptionsDialogFragment, opened with the item handed in (or with an "item"
 * argument set by the caller).
 */
@SuppressLint("ValidFragment")
public class ProductOptionsDialog extends OptionsDialogFragment {
    public boolean flag;
    public Activity activity;

    /**
     * A no-argument constructor lets the system recreate the fragment; the dummy callback then
     * swallows page events.
     */
    public ProductOptionsDialog() {
        super(new SelectionCallback() {
            @Override
            public void onPageLoaded(int pageIndex, Product newList) {
            }

            @Override
            public void onPagesLoaded(int pageCount, LinkedHashMap<Integer, CartQuantity> selectionList) {
            }
        });
    }

    public ProductOptionsDialog(boolean flag, Product item, Activity activity, SelectionCallback listener) {
        super(listener);
        this.flag = flag;
        this.activity = activity;
        Bundle args = new Bundle();
        // Kept in the arguments rather than only a field, so the item survives a recreation of the
        // fragment.
        args.putSerializable("item", item);
        setArguments(args);
    }

    public int showInTransaction(FragmentTransaction transaction, String tag) {
        // Hands the caller's transaction and tag to show and returns its int result unchanged.
        return show(transaction, tag);
    }
}
