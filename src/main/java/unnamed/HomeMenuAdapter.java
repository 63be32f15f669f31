/*
 * Supplies rows for a menu list, each inflated from the layout its item names. Because layouts
 * differ, every child view is looked up and used only when present: social buttons, sign-in
 * background, user photo, icon, title and subtitle, premium badge and counter. The four social
 * buttons share this adapter as their click listener, which opens an instructions dialog on the
 * hosting MainActivity.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.MainActivity;
import com.valteno.universalmarketingmockup.R;

import java.util.ArrayList;
import java.util.Objects;

public class HomeMenuAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Caller's list, held by reference. getCount, getItem and getView index it by position, and
     * getItemId returns the position itself.
     */
    public final ArrayList<DrawerItem> items;
    public final Activity activity;

    //pre-settings
    public int itemBackground = R.color.material_red_700;
    //pre-settings end

    public HomeMenuAdapter(Activity activity, ArrayList<DrawerItem> items) {
        super();
        this.activity = activity;
        this.items = items;

        PrefsManager.getInstance(activity);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The recycled view is ignored and a fresh row is inflated on every call, which lets rows
        // use different layouts without view-type handling.
        View rowView = inflater.inflate(items.get(i).layout, null);

        ImageView icon = rowView.findViewById(butterknife.R.id.icon);

        TextView title = rowView.findViewById(butterknife.R.id.title);
        TextView txtCounter = rowView.findViewById(R.id.counter);
        TextView txtSubTitle = rowView.findViewById(R.id.sub_title);
        AppCompatImageView preMemberImg = rowView.findViewById(R.id.img_pre_member);

        LinearLayout linIndia = rowView.findViewById(R.id.lin_india);

        TextView check_sign_1 = rowView.findViewById(R.id.check_sign_1);
        TextView check_sign_2 = rowView.findViewById(R.id.check_sign_2);
        TextView check_sign_3 = rowView.findViewById(R.id.check_sign_3);

        ImageView edit_btn = rowView.findViewById(R.id.edit_btn);

        RelativeLayout layout = rowView.findViewById(R.id.lay_item_signin);
        AppCompatImageView img = rowView.findViewById(R.id.user_image);
        ProgressBar progressBar = rowView.findViewById(R.id.progressBar_img);

        TextView sign_in = rowView.findViewById(R.id.button_getapp);

        ImageButton fb = rowView.findViewById(R.id.imageButton_fb);
        ImageButton twitter = rowView.findViewById(R.id.imageButton_twitter);
        ImageButton youtube = rowView.findViewById(R.id.imageButton_youtube);
        ImageButton insta = rowView.findViewById(R.id.imageButton_insta);

        // Listeners are wired only when all four social buttons exist in the layout.
        if (fb != null && twitter != null && youtube != null && insta != null) {
            fb.setOnClickListener(this);
            twitter.setOnClickListener(this);
            youtube.setOnClickListener(this);
            insta.setOnClickListener(this);

            // With a non-empty social link in the saved settings, all four buttons show. With no
            // settings, a null link or an empty link, only the fb button stays visible.
            if (AppUtils.loadSettingModel(false, activity, 0) != null && AppUtils.loadSettingModel(false, activity, 0).socialLink != null
                    && !AppUtils.loadSettingModel(false, activity, 0).socialLink.equals("")) {

                fb.setVisibility(View.VISIBLE);
                twitter.setVisibility(View.VISIBLE);
                youtube.setVisibility(View.VISIBLE);
                insta.setVisibility(View.VISIBLE);

            } else {
                fb.setVisibility(View.VISIBLE);
                twitter.setVisibility(View.GONE);
                youtube.setVisibility(View.GONE);
                insta.setVisibility(View.GONE);
            }
        }

        // Only rows whose layout has the sign-in container get the item background color.
        if (layout != null)
            layout.setBackgroundResource(itemBackground);

        if (img != null) {
            // Loads the item's image URL into the user photo, with the dummy user drawable as
            // placeholder and the row's progress bar.
            AppController.getInstance().imageLoader.loadImage(items.get(i).imageUrl, img, R.drawable.dummyuser, progressBar);
        }
        if (icon != null) {
            icon.setImageResource(items.get(i).icon);
        }

        if (title != null) {
            title.setText(items.get(i).title);
            // Row 1 keeps its subtitle as inflated, row 6 shows a fixed coming-soon note, and
            // every other row hides the subtitle. Row 6 and the other rows also hide edit_btn
            // without a null check, so a layout with a sub_title at those rows must also contain
            // edit_btn.
            if (i == 1 && txtSubTitle != null) {
                // row 1 keeps its subtitle as inflated
            } else if (i == 6 && txtSubTitle != null) {
                txtSubTitle.setVisibility(View.VISIBLE);
                edit_btn.setVisibility(View.GONE);
                txtSubTitle.setText("( Coming Soon )");
            } else if (txtSubTitle != null) {
                txtSubTitle.setVisibility(View.GONE);
                edit_btn.setVisibility(View.GONE);
            }
        }

        Objects.toString(preMemberImg);
        if (preMemberImg != null) {
            boolean isMockup = AppController.getInstance().mockupPurchased;
            boolean isSublimation = AppController.getInstance().sublimationPurchased;
            boolean isGlobal = AppController.getInstance().globalPurchased;
            // The premium badge shows if any of six flags is set: the three purchase flags, the
            // two subscription flags or restoreAllowed.
            if (AppController.getInstance().mockupPurchased ||
                    AppController.getInstance().sublimationPurchased ||
                    AppController.getInstance().globalPurchased
                    ||
                    AppController.getInstance().sublimationSubscribed || AppController.getInstance().mockupSubscribed ||
                    AppController.getInstance().restoreAllowed) {
                preMemberImg.setVisibility(View.VISIBLE);
            } else {
                preMemberImg.setVisibility(View.GONE);

            }
        }

        Objects.toString(txtCounter);
        if (txtCounter != null) {

            boolean message = items.get(i).showBadge;
            // The counter text is set only when showBadge is true. Otherwise the counter view is
            // hidden.
            if (items.get(i).showBadge) {
                // Visibility is left unchanged here, so the counter shows only if the inflated
                // layout makes it visible.
                txtCounter.setText(items.get(i).badgeText);
            } else {
                txtCounter.setVisibility(View.GONE);
            }
        }

        // The caller gets a new, fully bound row each time; nothing is cached between calls.
        return rowView;
    }

    @Override
    public void onClick(View view) {
        // Any other view id falls through without action.
        switch (view.getId()) {

            case R.id.imageButton_fb:
            case R.id.imageButton_twitter:
            case R.id.imageButton_youtube:
            case R.id.imageButton_insta:
                // Activity.runOnUiThread runs the block at once when already on the UI thread, as
                // click callbacks are.
                activity.runOnUiThread(() -> {

                    // Both branches open the same dialog with type 105; only the link differs. It
                    // comes from settings when non-empty and is otherwise a fixed fallback page.
                    // The cast requires the adapter's activity to be a MainActivity.
                    if (AppUtils.loadSettingModel(false, activity, 0) != null && AppUtils.loadSettingModel(false, activity, 0).socialLink != null
                            && !AppUtils.loadSettingModel(false, activity, 0).socialLink.equals("")) {
                        InstructionsFragment instructionsFragment = new InstructionsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("instruction_link", AppUtils.loadSettingModel(false, activity, 0).socialLink);
                        bundle.putInt("type", 105);
                        instructionsFragment.setArguments(bundle);
                        instructionsFragment.show(((MainActivity) activity).getSupportFragmentManager(), "LoadInstructionsFragment");
                    } else {
                        InstructionsFragment instructionsFragment = new InstructionsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("instruction_link",
                                "http://offers.example/resources/img/appimages/UMM%20files/Follow%20us%20on%20Social%20Media/Follow_Us_Page.html");
                        bundle.putInt("type", 105);
                        instructionsFragment.setArguments(bundle);
                        instructionsFragment.show(((MainActivity) activity).getSupportFragmentManager(), "LoadInstructionsFragment");
                    }
                });
                break;
        }
    }
}
