/*
 * Builds one row per project template: it loads the template's image, sets the title and subtitle,
 * and tags the image view with the template id. Each call inflates a fresh row and does not use
 * the view passed in. In compact mode the image holder, card and image are set to full width with
 * wrapped height. The row also gets 8dp padding on every side except the bottom.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;

import java.util.ArrayList;

public class SubCategoryAdapter extends ArrayAdapter<ProjectTemplate> {
    public final Context context;
    public final ArrayList<ProjectTemplate> items;
    public final boolean compactLayout;

    public SubCategoryAdapter(Context context, ArrayList<ProjectTemplate> modelsArrayList, boolean compactLayout) {

        // The resource id -1 is never used by the base class, because getView inflates its own
        // layout.
        super(context, -1, modelsArrayList);
        this.compactLayout = compactLayout;
        this.context = context;
        this.items = modelsArrayList;

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        final ProjectTemplate prodCat = items.get(position);
        // A new row is inflated on every call, so scrolling creates views instead of reusing the
        // one passed in.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.oc_lay_langing_page_subcat_items, parent, false);

        TextView titleTxt = rowView.findViewById(R.id.title_cat);
        TextView subTitleTxt = rowView.findViewById(R.id.sub_title_cat);
        AppCompatImageView imgCat = rowView.findViewById(R.id.img_cat);
        CardView cardView = rowView.findViewById(R.id.img_holder);
        LinearLayout linImgHolder = rowView.findViewById(R.id.lin_image_holder);


        if (compactLayout) {
            // Compact rows stretch to full width and wrap their content
            linImgHolder.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));

            rowView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            int sp = AppUtils.dpToPx(8);
            rowView.setPadding(sp, sp, sp, 0);
            // One LayoutParams instance is shared by the card and the image, so both become full
            // width with wrapped height.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);


            cardView.setLayoutParams(layoutParams);
            imgCat.setLayoutParams(layoutParams);

        }
        // The shared loader puts the template's image URL into imgCat, with dummy_background_img1
        // and null passed as its extra arguments.
        AppController.getInstance().imageLoader.loadImage(prodCat.imageUrl, imgCat, R.drawable.dummy_background_img1, null);

        titleTxt.setText(prodCat.name);
        subTitleTxt.setText(prodCat.subtitle);
        // The template id is stored as the image's tag, so code holding the image view can recover
        // which template it shows.
        imgCat.setTag(prodCat.id);

        return rowView;
    }


}
