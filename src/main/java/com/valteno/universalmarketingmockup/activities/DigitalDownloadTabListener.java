package com.valteno.universalmarketingmockup.activities;

import com.valteno.universalmarketingmockup.R;
import com.google.android.material.tabs.TabLayout;

public class DigitalDownloadTabListener implements TabLayout.d
{
    public final DigitalDownloadGallery gallery;

    public DigitalDownloadTabListener(DigitalDownloadGallery gallery)
    {
        this.gallery = gallery;
    }

    @Override
    public void a(TabLayout.Tab tab) { }

    @Override
    public void b(TabLayout.Tab tab)
    {
        int position = tab.getPosition();
        switch(position)
        {
            case 0:
                gallery.loadDownloads();
                if (gallery.products == null || gallery.products.size() <= 0)
                {
                    gallery.noInternetLayout.setVisibility(0);
                    gallery.descriptionText.setText(gallery.getString(R.string.nothing_here));
                    gallery.retryButton.setVisibility(8);
                }
                else
                {
                    gallery.endReached = false;
                    gallery.noInternetLayout.setVisibility(8);
                    gallery.adapter = gallery.new GalleryAdapter(gallery.downloads,
                            gallery.products, gallery.endReached);
                    gallery.gridView.setAdapter(gallery.adapter);
                }
                break;

            case 1:
                gallery.loadDownloads();
                if (gallery.downloads == null || gallery.downloads.size() <= 0)
                {
                    gallery.noInternetLayout.setVisibility(0);
                    gallery.descriptionText.setText(gallery.getString(R.string.no_files));
                    gallery.retryButton.setVisibility(8);
                }
                else
                {
                    gallery.endReached = true;
                    gallery.noInternetLayout.setVisibility(8);
                    gallery.adapter = gallery.new GalleryAdapter(gallery.downloads,
                            gallery.products, gallery.endReached);
                    gallery.gridView.setAdapter(gallery.adapter);
                }
                break;
        }
    }

    @Override
    public void c(TabLayout.Tab tab) { }
}
