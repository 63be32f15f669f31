/*
 * Shows device images in a grid and fills it from a cursor loader. onCreateView reads orientation,
 * order id and product from the arguments, picks three or four columns, reuses any existing
 * adapter and starts loader 0. onLoadFinished turns the cursor into PhotosModel objects through
 * GalleryPhotoReader and refreshes the grid. The photos live in a static list on PhotoGridAdapter
 * rather than in this fragment.
 */
package unnamed;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.galleryimagepicker.datamodel.PhotosModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GalleryPickerFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Created only when null in onCreateView, so a recreated view keeps the same adapter.
     */
    public PhotoGridAdapter adapter;
    public int orientation;
    public Product itemModel;
    public String orderId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.galleryimagepicker_fragment_grid, container, false);
        final ProgressBar progressBar = view.findViewById(R.id.pb_main);
        progressBar.setVisibility(View.VISIBLE);
        // The loader is started before the adapter is assigned below, and onLoadFinished
        // dereferences adapter, so it relies on this method having finished.
        LoaderManager.getInstance(this).initLoader(0, null, this);

        // Arguments must be set before the view is created, or getInt throws on a null bundle.
        Bundle bundle = getArguments();
        orientation = bundle.getInt("orientation");
        orderId = bundle.getString("order_id");
        itemModel = (Product) bundle.getSerializable("itemmodel");
        bundle.getBoolean("ischeckboxvisiblity");
        progressBar.setVisibility(View.GONE);

        RecyclerView recyclerView = view.findViewById(R.id.rv_main_grid);
        if (adapter == null)
            adapter = new PhotoGridAdapter(getActivity(), orientation, itemModel, orderId);

        // Only orientation 2 gives four columns; 1, 3 or any other value keeps three.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        if (orientation == 2)
            layoutManager = new GridLayoutManager(getActivity(), 4);
        else if (orientation == 3)
            layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // initLoader reuses an existing loader 0 instead of starting a new query.
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        return new CursorLoader(
                getActivity(),
                PhotoGridAdapter.imagesUri,
                PhotoGridAdapter.projection,
                null,
                null,
                "date_added DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> asyncLoader, Cursor cursor) {
        String.valueOf(cursor);
        // Clearing first stops each delivery from duplicating earlier photos in the shared list.
        adapter.clearPhotos();
        RecyclerView.Adapter adapter2 = this.adapter;
        List<PhotosModel> load = GalleryPhotoReader.loadPhotos(true, cursor);
        Objects.requireNonNull(adapter2);
        load.size();
        ((ArrayList) PhotoGridAdapter.photos).addAll(load);
        adapter2.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> asyncLoader) {

    }
}
