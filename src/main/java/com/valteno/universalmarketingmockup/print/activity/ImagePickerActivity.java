package com.valteno.universalmarketingmockup.print.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.galleryimagepicker.datamodel.PhotosModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import unnamed.GalleryGridFragment;
import unnamed.GalleryPickerFragment;

/**
 * The gallery picker: the device's albums (GalleryPickerFragment), then the photos of the album
 * tapped (GalleryGridFragment). A designer's pick returns the tapped photo at once: a copy in the
 * app's cache, as a file uri under EXTRA_IMAGE_URIS and as a path under "path". The calendar's
 * and the collage's pick (order id "-1") checks photos and its done button returns them as the
 * "image_model" list with the "itemmodel" it was given. Going back without a pick returns RESULT_CANCELED.
 */
public class ImagePickerActivity extends AppCompatActivity {
    public static final String EXTRA_IMAGE_URIS = "nl.changer.changer.nl.polypicker.extra.selected_image_uris";

    public final ArrayList<PhotosModel> selectedPhotos = new ArrayList<>();
    public boolean multiple;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.galleryimagepicker_activity);
        multiple = "-1".equals(getIntent().getStringExtra("order_id"));
        View done = findViewById(R.id.btn_picker_done);
        done.setVisibility(multiple ? View.VISIBLE : View.GONE);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent result = new Intent();
                result.putParcelableArrayListExtra("image_model", selectedPhotos);
                result.putExtra("itemmodel", getIntent().getSerializableExtra("itemmodel"));
                setResult(RESULT_OK, result);
                finish();
            }
        });
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.picker_container, withArguments(new GalleryPickerFragment(), 0)).commit();
        }
    }

    public Fragment withArguments(Fragment fragment, int position) {
        Bundle arguments = new Bundle(getIntent().getExtras());
        arguments.putInt("pos", position);
        arguments.putBoolean("ischeckboxvisiblity", multiple);
        fragment.setArguments(arguments);
        return fragment;
    }

    public boolean isSelected(PhotosModel photo) {
        for (PhotosModel selected : selectedPhotos) {
            if (selected.title.equals(photo.title)) {
                return true;
            }
        }
        return false;
    }

    /** An album opens its photos; a photo is checked or unchecked (calendar) or returned. */
    public void onPhotoClick(int position, PhotosModel photo, boolean album) {
        if (album) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.picker_container, withArguments(new GalleryGridFragment(), position))
                    .addToBackStack(null).commit();
        } else if (multiple) {
            if (isSelected(photo)) {
                for (int i = selectedPhotos.size() - 1; i >= 0; i--) {
                    if (selectedPhotos.get(i).title.equals(photo.title)) {
                        selectedPhotos.remove(i);
                    }
                }
            } else {
                selectedPhotos.add(photo);
            }
        } else {
            File copy = copyToCache(Uri.parse(photo.title));
            if (copy != null) {
                Intent result = new Intent();
                result.putExtra(EXTRA_IMAGE_URIS, Uri.fromFile(copy).toString());
                result.putExtra("path", copy.getAbsolutePath());
                setResult(RESULT_OK, result);
                finish();
            }
        }
    }

    /** Copies the picked image into the cache directory; null when it cannot be read. */
    public File copyToCache(Uri uri) {
        File file = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
