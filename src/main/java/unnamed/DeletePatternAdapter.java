/*
 * Backs a RecyclerView of pattern folders, where each item is a folder path. Each row's thumbnail
 * is decoded from a file in that folder whose path contains "icon". Tapping a row's delete button
 * takes the adapter position, reaches the owning delete fragment through deleteListener, and shows
 * a yes/no dialog. That dialog's listeners receive the fragment, the folder path and the position.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valteno.universalmarketingmockup.R;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * Shows the list of patterns with their delete button.
 */
public class DeletePatternAdapter extends RecyclerView.Adapter {

    public final LayoutInflater inflater;
    /**
     * The constructor replaces this with the caller's list by reference, so changes made to that
     * list show up here.
     */
    public List<String> items = Collections.emptyList();
    /**
     * This must hold a PatternDeleteFragment.DeleteHandler before any delete tap, because onClick
     * casts it to that type.
     */
    public DeletePatternAdapter.DeleteListener deleteListener;

    public DeletePatternAdapter(Context context, List<String> data) {
        inflater = LayoutInflater.from(context);
        this.items = data;
    }


    @Override
    public DeletePatternAdapter.PatternViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.collage_pattern_delete_row_layout, parent, false);
        return new DeletePatternAdapter.PatternViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        DeletePatternAdapter.PatternViewHolder holder = (DeletePatternAdapter.PatternViewHolder) viewHolder;
        final String current = items.get(position);

        File folder = new File(current);
        // listFiles gives null when the path is not a readable directory. In that case, and for an
        // empty folder, the row keeps whatever image the recycled view last showed.
        File[] files = folder.listFiles();

        if (files != null && files.length > 0) {
            for (File file : files) {
                String imageType = file.getAbsolutePath();
                // Every matching file is decoded and set in turn, so when several paths contain
                // "icon", the last one listed is the one shown.
                if (imageType.contains("icon")) {
                    Bitmap bitmap = BitmapFactory.decodeFile(imageType);
                    holder.thumbnail.setImageBitmap(bitmap);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface DeleteListener {
    }


    public class PatternViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView thumbnail;

        public PatternViewHolder(View itemView) {
            super(itemView);

            thumbnail = (ImageView) itemView.findViewById(R.id.pattern_delete_image_view);
            ImageView button_delete = (ImageView) itemView.findViewById(R.id.pattern_delete_row_button);
            button_delete.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Asks the owning fragment to confirm the deletion of the clicked pattern
            DeleteListener listener = deleteListener;
            // NO_POSITION is reported while the row is being removed or rebound. Returning here
            // avoids indexing the list with -1.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            PatternDeleteFragment fragment = ((PatternDeleteFragment.DeleteHandler) listener).outer;
            // The path is read from the fragment's own adapter list at the clicked position.
            String path = fragment.adapter.items.get(position);
            new AlertDialog.Builder(fragment.context).setMessage(fragment.getString(R.string.collage_lib_delete_pattern))
                    .setCancelable(true).setPositiveButton(fragment.getString(R.string.dlg_yes), new PatternDeleteConfirmListener(fragment, path, position))
                    .setNegativeButton(fragment.getString(R.string.dlg_no), new PatternDeleteCancelListener(fragment)).create().show();
        }

    }

}
