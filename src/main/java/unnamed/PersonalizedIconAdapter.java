/*
 * A RecyclerView adapter that binds a caller's list of PersonalizedButtonModel items into rows
 * inflated from layoutRes, each showing a name and an image loaded by ImageLoader or a
 * placeholder. reloadData rereads the stored designs from PrefsManager as Gson JSON, using the
 * printing store when fromOffersCalling is set. It replaces list entries in place, matched by id.
 * The list object is the caller's own, so reloadData changes it for them too. reloadData does not
 * notify the adapter, so the caller must do that afterwards.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valteno.universalmarketingmockup.R;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * The saved designs as icons with their names. imgUrl, when set, is the picture shown on every
 * icon (the image of the sticker slot being filled); otherwise each design shows its own.
 */
public class PersonalizedIconAdapter extends RecyclerView.Adapter<PersonalizedIconAdapter.IconHolder> {
    public final List<PersonalizedButtonModel> items;
    public final Activity activity;
    public final int layoutRes;
    public final String viewType;
    public final boolean fromOffersCalling;
    /**
     * Public and mutable: set it before rows bind, or notify the adapter after changing it.
     */
    public String imgUrl;

    public PersonalizedIconAdapter(List<PersonalizedButtonModel> items, Activity activity, int layoutRes, String viewType, boolean fromOffersCalling) {
        this.items = items;
        this.activity = activity;
        this.layoutRes = layoutRes;
        this.viewType = viewType;
        this.fromOffersCalling = fromOffersCalling;
    }

    public static class IconHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;

        public IconHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.select_image);
            name = view.findViewById(R.id.image_name);
        }
    }

    public PersonalizedButtonModel getItem(int position) {
        return items.get(position);
    }

    /** Takes each listed design again from the stored designs, so changes saved meanwhile show. */
    public void reloadData() {
        PrefsManager prefs = PrefsManager.getInstance(activity);
        String json = fromOffersCalling ? prefs.getPersonalizedModelPrinting() : prefs.getPersonalizedModel();
        // When nothing is stored yet, items stay as they are.
        if (json == null || json.equals("")) {
            return;
        }
        // The stored JSON is a map keyed by integer, whose values map design ids to designs; only
        // the entry under key 1 is read here.
        Type type = new TypeToken<HashMap<Integer, HashMap<String, PersonalizedButtonModel>>>() {}.getType();
        HashMap<Integer, HashMap<String, PersonalizedButtonModel>> stored = new Gson().fromJson(json, type);
        HashMap<String, PersonalizedButtonModel> designs = stored.get(1);
        if (designs == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            // Entries whose id is not among the stored designs keep their current object, so the
            // list's size and order never change here.
            PersonalizedButtonModel fresh = designs.get(items.get(i).id);
            if (fresh != null) {
                items.set(i, fresh);
            }
        }
    }

    @Override
    public IconHolder onCreateViewHolder(ViewGroup parent, int type) {
        return new IconHolder(LayoutInflater.from(activity).inflate(layoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(IconHolder holder, int position) {
        PersonalizedButtonModel model = items.get(position);
        // displayName wins; title is used only when displayName is null.
        holder.name.setText(model.displayName != null ? model.displayName : model.title);
        // When set, imgUrl overrides every item's own bgImage. An empty or null result shows the
        // placeholder, so a recycled row never keeps an old image.
        String url = imgUrl != null ? imgUrl : model.bgImage;
        if (url != null && !url.equals("")) {
            ImageLoader.getInstance().displayImage(url, holder.icon);
        } else {
            holder.icon.setImageResource(R.drawable.account_placeholder);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
