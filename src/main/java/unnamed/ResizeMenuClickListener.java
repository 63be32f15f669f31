/*
 * Dispatches a menu choice by the chosen item's id. Layout actions (duplicate, center, stacking
 * order, rotate, flip) are done here against the Project and the state, and every other id goes to
 * the activity's handleMenuItem. States changed here are marked changed. An IOException from any
 * action becomes a toast, and the dialog is closed afterwards in both cases.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.printadjuster.activities.ResizeActivity;
import com.valteno.universalmarketingmockup.printadjuster.util.Project;
import com.valteno.universalmarketingmockup.printadjuster.util.ResizeState;

import java.io.IOException;

/** Runs the action picked in a resizable's menu (ResizeMenuAdapter) on its resize state. */
public class ResizeMenuClickListener implements DialogInterface.OnClickListener {
    public final ResizeMenuAdapter adapter;
    public final Activity activity;
    public final ContextProvider context;
    public final ResizeState state;
    public final ResizeCallback callback;

    public ResizeMenuClickListener(ResizeMenuAdapter adapter, Activity activity, ContextProvider context,
                                   ResizeState state, ResizeCallback callback) {
        this.adapter = adapter;
        this.activity = activity;
        this.context = context;
        this.state = state;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int id = adapter.getItem(which).id;
        // callback must be the ResizeActivity itself, or this cast throws.
        Project project = ((ResizeActivity) callback).manager.getProject();
        try {
            if (id == R.id.item_duplicate) {
                project.addState(state, context);
            } else if (id == R.id.item_position_center) {
                state.center(project.getPaper());
            } else if (id == R.id.item_to_foreground || id == R.id.item_to_background) {
                synchronized (project.states) {
                    // The state is removed and then inserted under the list's lock. With [a, b, c]
                    // and a sent to the foreground, removal gives [b, c] and insertion at size 2
                    // gives [b, c, a]; sending it to the background puts it at index 0.
                    project.states.states.remove(state);
                    project.states.states.add(id == R.id.item_to_foreground ? project.states.states.size() : 0, state);
                }
                state.markChanged(true);
            } else if (id == R.id.item_rotate_left || id == R.id.item_rotate_right || id == R.id.item_rotate_180) {
                state.content.rotate(id == R.id.item_rotate_left ? -90 : id == R.id.item_rotate_right ? 90 : 180, context);
                // The state is refitted to the turned content before it is marked changed, for 180
                // degrees as well as quarter turns.
                state.refit(context);
                state.markChanged(true);
            } else if (id == R.id.item_flip_horizontal || id == R.id.item_flip_vertical) {
                synchronized (state) {
                    state.content.exportTo(id == R.id.item_flip_horizontal ? Orientation.HORIZONTAL : Orientation.VERTICAL, context);
                    state.markChanged(true);
                }
            } else {
                ((ResizeActivity) callback).handleMenuItem(state, id);
            }
        } catch (IOException e) {
            Toast.makeText(activity, R.string.failed, Toast.LENGTH_SHORT).show();
        }
        // This is reached after success or after a caught IOException; any other exception skips
        // it.
        dialog.dismiss();
    }
}
