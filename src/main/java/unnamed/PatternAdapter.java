/*
 * Shows a ColorPickerHelper's pattern list as square image buttons and reports taps to the
 * helper's patternListener. Each row is a plain ImageView sized from color_button_height, and
 * binding draws either a decoded file or a drawable resource. What a tap does depends on its
 * position: 0 returns the helper's colour, 1 asks for background mode, and any later entry decodes
 * its pattern and hands it over with the helper's type.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valteno.universalmarketingmockup.R;

import java.util.ArrayList;

/**
 * Shows the pattern icons of a ColorPickerHelper. The first entry (no pattern) gives the helper's
 * plain colour back, the second (colour picker) asks the host for its colour mode, every other entry
 * gives its pattern bitmap with its drawable id or its file path.
 */
public class PatternAdapter extends RecyclerView.Adapter<PatternAdapter.Holder> {
    public static final String TAG = "PatternAdapter";
    public final ColorPickerHelper owner;
    public final ArrayList<PatternItem> patternItems;

    public PatternAdapter(ColorPickerHelper owner, ArrayList<PatternItem> patternItems) {
        this.owner = owner;
        this.patternItems = patternItems;
    }

    /**
     * patternItems is the caller's own list, so the item must be added there before this is
     * called.
     */
    public void notifyPatternInserted(int position) {
        notifyItemInserted(position);
    }

    /**
     * Likewise, the item must already be gone from patternItems.
     */
    public void notifyPatternRemoved(int position) {
        notifyItemRemoved(position);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getDimension gives pixels as a float, and the cast drops the fraction.
        int size = (int) parent.getResources().getDimension(R.dimen.color_button_height);
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new Holder(imageView);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        PatternItem item = patternItems.get(position);
        if (item.hasPath) {
            // A file that cannot be decoded gives null, which leaves the image empty.
            holder.imageView.setImageBitmap(BitmapFactory.decodeFile(item.path));
        } else {
            holder.imageView.setImageResource(item.resId);
        }
    }

    @Override
    public int getItemCount() {
        return patternItems.size();
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView imageView;

        public Holder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
            imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // NO_POSITION comes for a row being removed or not yet laid out; without a listener
            // the tap is dropped.
            if (position == RecyclerView.NO_POSITION || owner.patternListener == null) {
                return;
            }
            if (position == 0) {
                owner.patternListener.onColorReady(owner.color);
            } else if (position == 1) {
                owner.patternListener.onBackgroundMode();
            } else {
                PatternItem item = patternItems.get(position);
                // The bitmap is decoded again on every tap. For a file entry resId is 0, and for a
                // drawable entry path is null; both are passed on as they are.
                Bitmap bitmap = item.hasPath ? BitmapFactory.decodeFile(item.path)
                        : BitmapFactory.decodeResource(view.getResources(), item.resId);
                owner.patternListener.onBitmapReady(owner.type, bitmap, item.resId, item.path);
            }
        }
    }
}
