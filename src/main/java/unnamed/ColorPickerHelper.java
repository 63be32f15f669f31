/*
 * Builds two adapters over one pattern list, passes itself to each, and keeps the pick's target
 * type and plain colour in public fields. The constructor makes the row adapter (index 0, also
 * kept as patternAdapter) and the panel adapter (index 1). attach puts the panel adapter into the
 * RecyclerView, refresh stores type and color and redraws both lists, and show refreshes and then
 * opens the panel.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The pattern picker of the mockup screen: the pattern list (built-in and downloaded patterns, or
 * the given items) in a row adapter and in the adapter of the open pattern panel. Picks go to the
 * PatternListener; type and color are the pick's target and the plain colour of "no pattern".
 */
public class ColorPickerHelper {
    /**
     * Static and overwritten by each new helper, so it holds the application context of the latest
     * one; an application context is not tied to any single activity's lifetime.
     */
    public static Context appContext;
    public final PatternListener patternListener;
    public final LinearLayout holder;
    public final RecyclerView recyclerView;
    public final PatternAdapter patternAdapter;
    public final ArrayList<RecyclerView.Adapter> adapters = new ArrayList<>();
    public View.OnClickListener listener;
    public boolean expanded;
    public int type;
    public int color;

    public interface PatternListener {
        void onColorReady(int color);

        void onBackgroundMode();

        void onImageReady(Bitmap bitmap);

        void onBitmapReady(int type, Bitmap bitmap, int resId, String url);
    }

    public ColorPickerHelper(Activity activity, ArrayList<PatternItem> items, PatternListener patternListener,
                             LinearLayout holder, RecyclerView recyclerView, int type, int color) {
        appContext = activity.getApplicationContext();
        this.patternListener = patternListener;
        this.holder = holder;
        this.recyclerView = recyclerView;
        this.type = type;
        this.color = color;
        // A null list falls back to PatternLibrary's list for this activity; both adapters are
        // built from whichever list is chosen.
        ArrayList<PatternItem> patternItems = items != null ? items : PatternLibrary.buildPatternList(activity);
        patternAdapter = new PatternAdapter(this, patternItems);
        adapters.add(patternAdapter);
        // The order matters: attach reads index 1 as the panel adapter.
        adapters.add(new PatternAdapter(this, patternItems));
    }

    /** Puts the open panel's list into its RecyclerView. */
    public void attach(Activity activity, int type, int color) {
        // Stores type and color but, unlike refresh, notifies no adapter.
        this.type = type;
        this.color = color;
        recyclerView.setAdapter(adapters.get(1));
    }

    /** Opens the pattern panel. */
    public void show(Activity activity, int type, int color) {
        // refresh runs first, so both lists are redrawn before the panel becomes visible.
        refresh(activity, type, color);
        holder.setVisibility(View.VISIBLE);
        expanded = true;
    }

    /** Redraws both lists after patterns were added or removed. */
    public void refresh(Activity activity, int type, int color) {
        this.type = type;
        this.color = color;
        // notifyDataSetChanged makes each list rebind every row, which suits an added or removed
        // pattern whose position is not known here.
        for (RecyclerView.Adapter adapter : adapters) {
            adapter.notifyDataSetChanged();
        }
    }
}
