/*
 * Supplies ViewPager pages that each show one image from a list of HelpPageItem entries.
 * instantiateItem inflates the given layout, picks an image loader from the form of the item's
 * imagePath, stores the position as the image view's tag and adds the page to the container;
 * destroyItem removes it again. A tap either opens OfferZoneActivity with the whole list, the
 * tapped position and the fromOffers flag, or, when launchOfferZone is false, reports the position
 * to the optional callback. No pager state is saved or restored.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.activities.OfferZoneActivity;

import java.util.ArrayList;

public class OfferPagerAdapter extends PagerAdapter
{
    public final Activity activity;
    /**
     * Sent to OfferZoneActivity as the isfromofferscalling extra; the constructor always
     * overwrites the false default.
     */
    public boolean fromOffers = false;
    /**
     * Held without copying, so edits to the caller's list change getCount; the pager must be told
     * through notifyDataSetChanged after such edits.
     */
    public final ArrayList<HelpPageItem> items;
    public final ImageClickCallback clickListener;
    /**
     * imageSize goes only to the network image loader; the itemLayoutId layout must hold views
     * with ids imageView_front_pagerimg and progressBar_img, or findViewById returns null and
     * setTag throws.
     */
    public final int imageSize, itemLayoutId;
    public final LayoutInflater inflater;
    public final boolean launchOfferZone;

    /**
     * activity must be non-null, since its inflater is fetched at once.
     */
    public OfferPagerAdapter(boolean fromOffers, ArrayList<HelpPageItem> items, Activity context, boolean launchOfferZone, int imageSize, int itemLayoutId, ImageClickCallback onclick)
    {
        this.fromOffers = fromOffers;
        this.activity = context;
        this.items = items;
        this.launchOfferZone = launchOfferZone;
        inflater = activity.getLayoutInflater();
        this.imageSize = imageSize;
        this.itemLayoutId = itemLayoutId;
        this.clickListener = onclick;

        this.items.size();
    }

    @Override public void     destroyItem(ViewGroup container, int position, Object object){container.removeView((View)object);}
    @Override public int      getCount(){return items.size();}
    @Override public void    finishUpdate(ViewGroup container){}
    /**
     * The object for each page is the page view itself, so a view matches its key when the two are
     * equal.
     */
    @Override public boolean  isViewFromObject(View view, Object object){return view.equals(object);}
    @Override public void     restoreState(Parcelable state, ClassLoader classLoader){}
    /**
     * Returning null keeps no adapter state across recreation, and restoreState ignores whatever
     * it is given.
     */
    @Override public Parcelable saveState(){return null;}
    @Override public void     startUpdate(ViewGroup container){}

    @Override
    public Object instantiateItem(ViewGroup container, final int position)
    {
        View        view     = inflater.inflate(itemLayoutId, container, false);
        AppCompatImageView imagePager  = view.findViewById(R.id.imageView_front_pagerimg);
        ProgressBar progressBar = view.findViewById(R.id.progressBar_img);
        ImageLoader iLoader     = AppController.getInstance().imageLoader;
        // The tag carries the position into the click handler, which parses it back with
        // Integer.parseInt.
        imagePager.setTag(position);
        
        if(items.get(position).imagePath.contains("http://") || items.get(position).imagePath.contains("https://"))
        {
            String v = items.get(position).imagePath;

            iLoader.displayImage(items.get(position).imagePath, imagePager, this.imageSize, progressBar);
        }
        else
        {
            if(items.get(position).imagePath.contains("file://"))
            {
                if (Build.VERSION.SDK_INT >= 29)
                {
                    String f = items.get(position).imagePath;
                    
                    if(f.contains("file://") && !f.contains("content:/"))
                    {
                        LocalImageLoader.getInstance().loadImage(f, imagePager);
                    }
                    else if(f.contains("file://") && !f.contains("content://") && f.contains("content:/"))
                    {
                        f = f.replace("file://", "").replace("content:/", "content://");
                        
                        LocalImageLoader.getInstance().loadImage(f, imagePager);
                    }
                    else if(f.contains("file://") && f.contains("content://"))
                    {
                        f = f.replace("file://", "");

                        LocalImageLoader.getInstance().loadImage(f, imagePager);
                    }
                    else
                    {
                        LocalImageLoader.getInstance().loadImage(f, imagePager);
                    }
                }
                else
                {
                    LocalImageLoader.getInstance().loadImage(items.get(position).imagePath, imagePager);
                }
            }
            else if(!items.get(position).imagePath.equals(""))
            {
                // Any other non-empty path is taken as a drawable name in the app package;
                // getIdentifier returns 0 when no drawable has that name. An empty path leaves the
                // view without an image.
                imagePager.setImageResource(activity.getResources().getIdentifier( items.get(position).imagePath, "drawable", "com.valteno.universalmarketingmockup"));
            }
        }

        imagePager.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view)
            {
                int imagePosition = Integer.parseInt(view.getTag().toString());

                if (launchOfferZone)
                {
                    Intent intent = new Intent(activity, OfferZoneActivity.class);
                    // An ArrayList goes through the Serializable overload of putExtra, so every
                    // HelpPageItem must be serializable for the intent to be sent.
                    intent.putExtra("ids", items);
                    intent.putExtra("position", imagePosition);
                    intent.putExtra("isfromofferscalling", fromOffers);
                    activity.startActivity(intent);
                    // Replaces the default activity transition with a fade in and fade out.
                    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                else
                {
                    // With launchOfferZone false and no callback, a tap does nothing.
                    if(clickListener != null)
                    {
                        clickListener.onImageClick(imagePosition);
                    }
                }
            }
        });
        
        // The page must be added to the container here; the same view is returned as the key that
        // isViewFromObject and destroyItem use.
        container.addView(view);

        return view;
    }
}
