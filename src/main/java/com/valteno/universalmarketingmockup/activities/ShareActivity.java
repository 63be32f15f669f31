/*
 * Lets the user share a link, or a promotional line naming the app package, through any app that
 * accepts plain text. onCreate lists the activities that match a text/plain ACTION_SEND intent and
 * shows their labels and icons in a grid through GridAdapter, keeping both arrays in the same
 * order as the query result. Tapping a cell builds the text from the typed thought, the link if
 * there is one and the promo line, then sends the intent straight to that activity.
 */
package com.valteno.universalmarketingmockup.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;

import java.util.List;

import unnamed.ResourceReleaser;

public class ShareActivity extends BaseActivity {
    public String sharedLink;
    public EditText et_thought;

    /**
     * link may be null or empty, in which case only the promo line is shown and shared. iconlink
     * is loaded only when a link is present.
     */
    public static void launch(Activity activity, String link, String iconlink) {
        Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtra("Extralink", link);
        intent.putExtra("imagelink", iconlink);
        activity.startActivity(intent);
        activity.overridePendingTransition(
                android.R.anim.fade_in,
                android.R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_action);
        activity = this;
        GridView gridview = (GridView) findViewById(R.id.grid);
        sharedLink = getIntent().getStringExtra("Extralink");
        String iconLink = getIntent().getStringExtra("imagelink");

        ProgressBar imgLoading = (ProgressBar) findViewById(R.id.progressBar_img);
        TextView textView_sharedItem = (TextView) findViewById(R.id.textView_thought);
        AppCompatImageView iconView = (AppCompatImageView) findViewById(R.id.imageView_icon);

        // With no link, the image loader is not called, so the icon view keeps whatever the layout
        // gives it.
        if (sharedLink == null || sharedLink.equals("")) {
            textView_sharedItem.setText(String.format(getString(R.string.get_offers_calling), getApplicationContext().getPackageName()));
        } else {
            textView_sharedItem.setText(sharedLink);
            AppController.getInstance().imageLoader.
                    load(iconLink, iconView, R.mipmap.ic_launcher, imgLoading);
        }

        TextView tv_head = (TextView) findViewById(R.id.textView_head);
        tv_head.setText(getString(R.string.share_action));


        et_thought = (EditText) findViewById(R.id.editText_sharethought);
        // The same intent is used to query the share targets and, after each tap changes it, to
        // launch the chosen one. Its initial text matters only for the query.
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.tell_your_frnd));

        final PackageManager pm = getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities that accept the default category, which are the
        // ones a plain startActivity could reach.
        final List<ResolveInfo> resolveInfos = pm.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);

        // labels[j] and icons[j] both come from resolveInfos.get(j), so one grid position indexes
        // all three alike. If nothing matches, the arrays are empty and the grid shows no cells.
        String[] labels = new String[resolveInfos.size()];
        Drawable[] icons = new Drawable[resolveInfos.size()];


        for (int j = 0; j < resolveInfos.size(); j++) {
            CharSequence s = resolveInfos.get(j).loadLabel(pm);
            // loadLabel may return a styled CharSequence, so it is converted to plain text.
            labels[j] = s.toString();
            Drawable d = resolveInfos.get(j).loadIcon(pm);
            icons[j] = d;
        }
        gridview.setAdapter(new GridAdapter(labels, icons));
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The shared intent is reused, so each tap overwrites EXTRA_TEXT and the target class.
            // The thought is read from the edit field at the moment of the tap.
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                ResolveInfo resolveInfo = resolveInfos.get(position);

                if (sharedLink != null && !sharedLink.equals("")) {
                    shareIntent.putExtra(Intent.EXTRA_TEXT, et_thought.getText().toString()
                            + "\n\n" + sharedLink + "\n\n" + String.format(getString(R.string.get_offers_calling), getApplicationContext().getPackageName()));
                } else {
                    shareIntent.putExtra(Intent.EXTRA_TEXT, et_thought.getText().toString()
                            + "\n\n" + String.format(getString(R.string.get_offers_calling), getApplicationContext().getPackageName()));
                }

                // Setting the package and class sends the intent directly to the tapped app, with
                // no chooser.
                shareIntent.setClassName(resolveInfo.activityInfo.packageName,
                        resolveInfo.activityInfo.name);
                startActivity(shareIntent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * getCount follows labels while getView also indexes icons, so both arrays must be the same
     * length, as onCreate builds them.
     */
    public class GridAdapter extends BaseAdapter {

        public final Drawable[] icons;

        public final String[] labels;

        public GridAdapter(String[] labels, Drawable[] icons) {
            this.icons = icons;
            this.labels = labels;
        }


        public class ViewHolder {
            public TextView label;
            public ImageView icon;
        }


        /**
         * A new cell is inflated, and its children cached in a ViewHolder tag, only when
         * convertView is null. Otherwise the cached holder is reused and bound to the new
         * position.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            View v = convertView;
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater.from(ShareActivity.this);
                v = LayoutInflater.from(ShareActivity.this).inflate(R.layout.grid_single, parent, false);
                holder.icon = (ImageView) v.findViewById(R.id.grid_image);
                holder.label = (TextView) v.findViewById(R.id.grid_text);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            holder.label.setText(labels[position]);
            holder.icon.setImageDrawable(icons[position]);
            return v;


        }

        public int getCount() {
            return labels.length;
        }


        /**
         * Returns null here, and 0 from getItemId, because the click listener reads resolveInfos
         * by position instead of asking the adapter.
         */
        public Object getItem(int position) {
            return null;
        }


        public long getItemId(int position) {
            return 0;
        }


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ResourceReleaser.release();
    }
}
