/*
 * Feeds a list of tag strings to a RecyclerView. Each row is inflated from the layout resource
 * given to the constructor and shows one tag's text. Rows built from the search_tags_text layout
 * also get a rounded background in a color picked at random from the colors string array. Rows
 * whose layout holds a remove button get a RemoveTagClickListener bound to that row's position.
 * The list is read directly on every count and bind, so it has to stay in step with what the
 * RecyclerView was last told.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valteno.universalmarketingmockup.R;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;

public final class SearchTagAdapter extends RecyclerView.Adapter
{
    public final List<String> tags;
    public final String[] colors;
    public final Context context;
    public final SearchTags.RemoveListener mRemoveListener;
    public final Random mRandom;

    public final int mLayoutRes;

    /**
     * The list is kept by reference, not copied, so later changes to it show up on the next count
     * or bind.
     */
    public SearchTagAdapter(final List<String> list, final Context context, final int mLayoutRes, final SearchTags.RemoveListener mRemoveListener) {
        super();
        this.tags = list;
        // Cache helpers are created here but never kept
        Collections.synchronizedMap(new LinkedHashMap<Object, Object>(10, 1.5f, true));
        Runtime.getRuntime().maxMemory();
        Collections.synchronizedMap(new WeakHashMap<Object, Object>());
        new Handler(Looper.getMainLooper());
        final File cacheDir = context.getCacheDir();
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        Executors.newFixedThreadPool(5);
        // Color strings must be in a form Color.parseColor accepts, or binding throws
        // IllegalArgumentException.
        this.colors = context.getResources().getStringArray(R.array.colors);
        this.mLayoutRes = mLayoutRes;
        this.mRemoveListener = mRemoveListener;
        this.mRandom = new Random();
        this.context=context;
    }
    
    @Override
    public final int getItemCount() {
        return this.tags.size();
    }
    
    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        TagViewHolder holder = (TagViewHolder)viewHolder;
        final String tagText = this.tags.get(position);
        // nextInt(20) yields an index from 0 to 19, so the colors array needs at least 20 entries.
        // A new color is drawn on every bind, so a tag that scrolls off and back can come back in
        // a different color.
        final int color = Color.parseColor(this.colors[this.mRandom.nextInt(20)]);
        holder.mText.setText(tagText);
        // Only this layout gets a drawn background; any other layout keeps the background from its
        // own XML.
        if(mLayoutRes==R.layout.search_tags_text) {
            // Eight radii, an x and a y for each of the four corners, all equal to
            // place_order_padding, give evenly rounded corners.
            float[] outerR = {
                    context.getResources().getDimension(R.dimen.place_order_padding),
                    context.getResources().getDimension(R.dimen.place_order_padding),
                    context.getResources().getDimension(R.dimen.place_order_padding),
                    context.getResources().getDimension(R.dimen.place_order_padding),
                    context.getResources().getDimension(R.dimen.place_order_padding),
                    context.getResources().getDimension(R.dimen.place_order_padding),
                    context.getResources().getDimension(R.dimen.place_order_padding),
                    context.getResources().getDimension(R.dimen.place_order_padding),
            };
            ShapeDrawable shapeDrawable = new ShapeDrawable();
            // Null inset and inner radii make a solid filled rounded rectangle rather than a ring.
            shapeDrawable.setShape(new RoundRectShape(outerR, null, null));
            shapeDrawable.getPaint().setColor(color);
            holder.mText.setBackground(shapeDrawable);
        }
        final ImageButton mRemoveBtn = holder.mRemoveBtn;
        // findViewById returns null when the inflated layout has no imageButton_remove, so layouts
        // without that button skip this step.
        if (mRemoveBtn != null) {
            // The position captured here is the one at bind time; if items move without a rebind,
            // it no longer matches the tag's index.
            mRemoveBtn.setTag(position);
            holder.mRemoveBtn.setOnClickListener(new RemoveTagClickListener(this, position));
        }
    }
    
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        final View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(this.mLayoutRes, viewGroup, false);
        return new TagViewHolder(inflate, (TextView)inflate.findViewById(R.id.searchtagstxt), (ImageButton)inflate.findViewById(R.id.imageButton_remove));
    }
    
    public final class TagViewHolder extends RecyclerView.ViewHolder
    {
        public final TextView mText;
        public final ImageButton mRemoveBtn;
        
        private TagViewHolder(final View view, final TextView mText, final ImageButton mRemoveBtn) {
            super(view);
            this.mText = mText;
            this.mRemoveBtn = mRemoveBtn;
        }
    }
}
