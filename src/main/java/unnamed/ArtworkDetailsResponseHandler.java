/*
 * Turns one artwork's details answer into a grid of image links. It fills the loader's GridView
 * with an adapter that loads each link into an ImageView. If parsing fails, the failure path runs
 * instead, and that path only changes the loader's frame and text.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.valteno.universalmarketingmockup.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;

/**
 * Answer of the single-artwork-details request: the "details" array holds the image names of the
 * artwork; their links under the artwork's folder on the image host fill the loader's grid, one
 * image each. A failed or unreadable answer shows the no-internet frame with the error text.
 */
public class ArtworkDetailsResponseHandler extends AsyncHttpResponseHandler {
    /**
     * Gives access to the grid, the activity for inflating and strings, and the error frame with
     * its text.
     */
    public final WallpaperGridFragment.ArtworkLoader loader;
    public final String folder;
    public final String name;

    public ArtworkDetailsResponseHandler(WallpaperGridFragment.ArtworkLoader loader, String folder, String name) {
        this.loader = loader;
        this.folder = folder;
        this.name = name;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            JSONArray details = new JSONObject(new String(responseBody)).getJSONArray("details");
            ArrayList<String> images = new ArrayList<>();
            for (int i = 0; i < details.length(); i++) {
                // Spaces are replaced after joining, so spaces in any part are encoded. For
                // example, folder "Wall Art", name "Sea" and image "a b.png" give
                // ".../Wall%20Art/Sea/a%20b.png".
                images.add(("http://www.offers-service.example/print_artwork/" + folder + "/" + name + "/" + details.getString(i)).replaceAll(" ", "%20"));
            }
            // Each successful answer puts a new adapter on the grid, replacing whatever it showed
            // before.
            loader.gridView.setAdapter(new ArrayAdapter<String>(loader.activity, R.layout.item_preset_image, images) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // A recycled cell is reused as it is. Otherwise the cell layout is inflated,
                    // and its root must be an ImageView for the cast to hold.
                    ImageView imageView = (ImageView) (convertView != null ? convertView
                            : loader.activity.getLayoutInflater().inflate(R.layout.item_preset_image, parent, false));
                    com.valteno.universalmarketingmockup.AppController.getInstance().imageLoader.displayImage(getItem(position), imageView);
                    return imageView;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // A 200 answer without a "details" array throws a JSONException here and ends up on
            // the error frame with the original status code.
            onFailure(statusCode, headers, responseBody, e);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // The grid is left as it was; only the error frame is shown and its text set.
        loader.layout.setVisibility(View.VISIBLE);
        loader.textView.setText(loader.activity.getString(R.string.something_is_wrong));
    }
}
