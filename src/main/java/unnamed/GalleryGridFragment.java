/*
 * Shows device images from one MediaStore bucket in a RecyclerView grid. onCreate reads the
 * position and product from the arguments. onCreateView inflates the layout, starts loader 1,
 * creates or reuses the PhotoGridAdapter and picks the column count. onCreateLoader chooses the
 * bucket from the static PhotoGridAdapter.photos list. onLoadFinished converts the cursor with
 * GalleryPhotoReader and appends the result to that same static list. Because position is static,
 * all instances see the value set by the last onCreate.
 */
package unnamed;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.galleryimagepicker.datamodel.PhotosModel;

import java.util.List;

public class GalleryGridFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Read from the "pos" argument, defaulting to 0; onCreateLoader uses it to index
     * PhotoGridAdapter.photos.
     */
    public static int position;
    public RecyclerView gridView;
    public String orderId;
    public Product itemModel;
    public int orientation;
    public PhotoGridAdapter adapter;

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {

        // The adapter is reset before new photos are appended to the shared static list, and
        // notifyDataSetChanged then redraws the whole grid.
        adapter.reset();
        // The data is cast to Cursor because onCreateLoader only ever builds CursorLoaders over image queries.
        List<PhotosModel> photosList = GalleryPhotoReader.loadPhotos(false, (Cursor) data);
        PhotoGridAdapter.photos.addAll(photosList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        switch (id) {
            case 1:
                // The contentUri of the entry at position serves as the BUCKET_ID argument, e.g.
                // position 2 in a list of 5 uses entry 2.
                if (PhotoGridAdapter.photos != null && PhotoGridAdapter.photos.size()>position) {
                    String[] selectionArgs = {PhotoGridAdapter.photos.get(position).contentUri};

                    // Only rows from that bucket, newest first by DATE_ADDED.
                    return new CursorLoader(getActivity(), PhotoGridAdapter.queryUri, PhotoGridAdapter.projection, MediaStore.Images.Media.BUCKET_ID + "=?", selectionArgs,
                            MediaStore.Images.Media.DATE_ADDED + " DESC");
                } else if (PhotoGridAdapter.photos != null && PhotoGridAdapter.photos.size() > 0) {
                    String[] selectionArgs = {PhotoGridAdapter.photos.get(0).contentUri};

                    return new CursorLoader(getActivity(), PhotoGridAdapter.queryUri, PhotoGridAdapter.projection, MediaStore.Images.Media.BUCKET_ID + "=?", selectionArgs,
                            MediaStore.Images.Media.DATE_ADDED + " DESC");
                } else {
                    // With no list or an empty list, a CursorLoader is built from the activity alone,
                    // without the bucket selection.
                    return new CursorLoader(getActivity());
                }
            // Any id other than 1 gets the bare loader without projection or selection.
            default:
                return new CursorLoader(getActivity());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, position becomes 0 and itemModel null.
        position = getArguments() != null ? getArguments().getInt("pos") : 0;
        itemModel = getArguments() != null ? (Product) getArguments().getSerializable("itemmodel") : null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.galleryimagepicker_fragment_grid, container, false);

        ProgressBar pbMain = rootView.findViewById(R.id.pb_main);
        pbMain.setVisibility(View.VISIBLE);

        // Starts or reuses loader 1 with this fragment as callback; results arrive later in onLoadFinished.
        LoaderManager.getInstance(GalleryGridFragment.this).initLoader(1, null, GalleryGridFragment.this);

        // The bar is hidden right after the loader starts, not when data arrives in onLoadFinished.
        pbMain.setVisibility(View.GONE);

        Bundle bundle = getArguments();
        GridLayoutManager layout;

        // These values reach the adapter only when it is first created; a reused adapter keeps its
        // earlier orientation and order id.
        orientation = bundle.getInt("orientation");
        orderId =  bundle.getString("order_id");

        gridView = rootView.findViewById(R.id.rv_main_grid);

        if (adapter ==null)
            adapter = new PhotoGridAdapter(getActivity(), orientation, itemModel, orderId);

        // Orientation 2 gives 4 columns; every other value gives 3.
        layout = new GridLayoutManager(getActivity(),3);

        switch (orientation) {
            case 2:
                layout = new GridLayoutManager(getActivity(), 4);
                break;

            case 3:
                layout = new GridLayoutManager(getActivity(),3);
                break;
            default:
                layout = new GridLayoutManager(getActivity(),3);
        }

        gridView.setLayoutManager(layout);
        gridView.setAdapter(adapter);

        return rootView;
    }
}
