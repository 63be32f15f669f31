/*
 * Switches the download gallery between two tabs. Each tab reloads the downloads, then either
 * shows the no-content layout with a tab-specific message or builds a new GalleryAdapter.
 */
package com.valteno.universalmarketingmockup.activities;

import com.valteno.universalmarketingmockup.R;
import android.view.View;
import com.google.android.material.tabs.TabLayout;

public class DigitalDownloadTabListener implements TabLayout.OnTabSelectedListener
{
    public final DigitalDownloadGallery gallery;

    public DigitalDownloadTabListener(DigitalDownloadGallery gallery)
    {
        this.gallery = gallery;
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) { }

    @Override
    public void onTabSelected(TabLayout.Tab tab)
    {
        // Positions other than 0 and 1 fall through the switch with no effect.
        int position = tab.getPosition();
        switch(position)
        {
            case 0:
                // Reloads before checking, so the emptiness test sees fresh lists.
                gallery.loadDownloads();
                // Tab 0 is empty when products is null or empty; the retry button is hidden
                // because a retry would not help here.
                if (gallery.products == null || gallery.products.size() <= 0)
                {
                    gallery.mNoInternetLayout.setVisibility(View.VISIBLE);
                    gallery.mDescriptionText.setText(gallery.getString(R.string.nothing_here));
                    gallery.mButtonRetry.setVisibility(View.GONE);
                }
                else
                {
                    // endReached is false for tab 0 and true for tab 1. It is the only thing that
                    // differs between the two adapters, since both receive downloadItems and
                    // products.
                    gallery.endReached = false;
                    gallery.mNoInternetLayout.setVisibility(View.GONE);
                    gallery.adapter = gallery.new GalleryAdapter(gallery.downloadItems,
                            gallery.products, gallery.endReached);
                    gallery.gridView.setAdapter(gallery.adapter);
                }
                break;

            case 1:
                gallery.loadDownloads();
                // Tab 1 tests downloadItems rather than products.
                if (gallery.downloadItems == null || gallery.downloadItems.size() <= 0)
                {
                    gallery.mNoInternetLayout.setVisibility(View.VISIBLE);
                    gallery.mDescriptionText.setText(gallery.getString(R.string.no_files));
                    gallery.mButtonRetry.setVisibility(View.GONE);
                }
                else
                {
                    gallery.endReached = true;
                    gallery.mNoInternetLayout.setVisibility(View.GONE);
                    gallery.adapter = gallery.new GalleryAdapter(gallery.downloadItems,
                            gallery.products, gallery.endReached);
                    gallery.gridView.setAdapter(gallery.adapter);
                }
                break;
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) { }
}
