/*
 * Shows a three-column image grid in a fragment, loads a banner ad, and starts an ArtworkLoader
 * that posts a request for one artwork's details, built from the host PresetImagesActivity's
 * selected item. Contact details that come back from another activity with result code 10 are kept
 * in fields. While the kept type is "report_copy_right_view", a grid tap opens BulkOrderActivity
 * with those details and the tapped image; otherwise the tap hands the image back to the host. The
 * ad view follows the fragment's pause, resume and destroy, and both onDestroyView and onDestroy
 * drop all references.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.activities.BulkOrderActivity;
import com.valteno.universalmarketingmockup.print.activity.PresetImagesActivity;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.loopj.android.http.AsyncHttpClient;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class WallpaperGridFragment extends Fragment {

    public GridView gridView;
    public AppCompatTextView headerText;

    /**
     * These start empty, so a grid tap before any result sees a type that does not match and
     * returns the image instead of filing a report.
     */
    public String mobileNo = "";
    public String name = "";
    public String email = "";
    public String comment = "";
    public String type = "";
    public String imageLink = "";
    public String skypeId = "";
    public String whatsappNumber = "";

    public Activity activity;

    public Gson gsonHelper;
    public PrefsManager prefsManager;
    public Type listType;
    public AdView adView;
    public AppCompatTextView copyrightText;
    public FrameLayout noInternetFrame;
    public Button retryButton;
    public AppCompatTextView descriptionText;

    @Override
    public void onDestroy() {
        // onDestroyView normally clears adView first, so this null check turns the second teardown
        // into a no-op.
        if (adView != null) {
            adView.setAdListener(null);
            adView.destroy();
            adView = null;
        }

        clearFields();
        super.onDestroy();
        ResourceReleaser.release();
    }

    /**
     * Drops every view, context and helper reference. After this the contact strings are null, and
     * a grid tap before onActivityResult sets them again treats the null type as no report.
     */
    public final void clearFields() {
        activity = null;
        gridView = null;
        headerText = null;
        mobileNo = null;
        name = null;
        email = null;
        comment = null;
        skypeId = null;
        whatsappNumber = null;
        type = null;
        imageLink = null;
        gsonHelper = null;
        listType = null;
        prefsManager = null;
        copyrightText = null;
        noInternetFrame = null;
        descriptionText = null;
        retryButton = null;

    }

    /**
     * The same builder is reused on each onCreateView, and its options are applied again before
     * every create call.
     */
    public final GsonBuilder configBuilder = new GsonBuilder();
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 10 counts as contact details. RESULT_OK is -1, so it and every other
        // code leave the fields unchanged.
        if(resultCode==10){
            if (data != null) {
                Bundle extras = data.getExtras();
                // Each key falls back to "" when absent; the image link is read from the key
                // "img_lin".
                name = extras.getString("name", "");
                mobileNo = extras.getString("mobile_no", "");
                comment = extras.getString("comment", "");
                type = extras.getString("type", "");
                email = extras.getString("email_id", "");
                imageLink = extras.getString("img_lin", "");
                skypeId = extras.getString("skype_id","");
                whatsappNumber = extras.getString("whatsapp_number","");
            }
        }
    }

    public WallpaperGridFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.activity_gridview_wallpaper, container, false);

        gridView = rootView.findViewById(R.id.gridview);
        headerText = rootView.findViewById(R.id.textView_head);
        copyrightText = rootView.findViewById(R.id.textView_report_copyright);
        noInternetFrame = rootView.findViewById(R.id.no_internet_frame);
        retryButton = rootView.findViewById(R.id.button_retry);
        descriptionText = rootView.findViewById(R.id.textView_descrip);
        // Kept for the grid tap handler, which uses this field rather than getActivity().
        activity = getActivity();

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        final FrameLayout adContainer =  rootView.findViewById(R.id.adView);
        // Posting defers the banner load until the container is attached. The returned AdView is
        // kept so onPause, onResume and the destroy paths can reach it.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                // Load banner ad
                 adView = AppController.getInstance().loadBannerAd(getActivity(), adContainer);
            }
        });
        gridView.setNumColumns(3);
        gridView.setVerticalSpacing(4);
        gridView.setHorizontalSpacing(4);
        copyrightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report uses the stored image link and passes null and "" as the last two
                // arguments. The fields are reset afterwards, so a later click does not resend the
                // same details.
                BulkOrderActivity.launch(getActivity(),"report_copy_right_view",
                        name,mobileNo,comment,skypeId,whatsappNumber,email,imageLink,null,"");
                mobileNo = "";name = "";email="";comment="";type="";imageLink="";skypeId="";whatsappNumber="";
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                // Calling equals on the literal means a null type after clearFields yields false
                // instead of throwing.
                if("report_copy_right_view".equals(type)) {
                    // The tapped item's string takes the place of the stored imageLink in this
                    // launch.
                    BulkOrderActivity.launch(activity, "report_copy_right_view",
                            name, mobileNo, comment, skypeId, whatsappNumber, email, (String) parent.getItemAtPosition(position),null,"");
                    mobileNo = "";name = "";email="";comment="";type="";imageLink="";skypeId="";whatsappNumber="";
                }else {
                    // The tapped path is returned to the host as "PRESET_IMAGE" with RESULT_OK,
                    // and the host is finished.
                    Intent intent = new Intent();
                    intent.putExtra("PRESET_IMAGE", (String) parent.getItemAtPosition(position));
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            }
        });
        // The Gson and the list type for HashMap<Integer, List<String>> are only passed into
        // ArtworkLoader; this class never parses anything itself.
        GsonBuilder config = configBuilder;
        config.enableComplexMapKeySerialization();
        config.serializeNulls();
        gsonHelper = config.create();
        listType = new TypeToken<HashMap<Integer, List<String>>>() {
        }.getType();
        prefsManager = PrefsManager.getInstance(getActivity());
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Retry builds a fresh loader from the same arguments, which checks the network
               // again and reposts if online.
               new ArtworkLoader(getArguments(), getActivity(), headerText, noInternetFrame, descriptionText, gsonHelper, listType, prefsManager, gridView);
            }
        });
        // All of the loader's work happens in its constructor, so creating it is what starts the
        // first load.
        new ArtworkLoader(getArguments(), getActivity(), headerText, noInternetFrame, descriptionText, gsonHelper, listType, prefsManager, gridView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // adView stays null until the posted banner load has run, so this check covers a resume
        // that comes before it.
        if(adView != null){
            adView.resume();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adView != null) {
            adView.setAdListener(null);
            adView.destroy();
            adView = null;
        }

        clearFields();
        System.gc();
        Runtime.getRuntime().gc();
    }

    @Override
    public void onPause() {
        if(adView != null){
            adView.pause();
        }
        super.onPause();
    }
    /**
     * Does its work entirely in the constructor. It keeps the grid, host, description view,
     * no-internet frame, Gson and type so the response handler can reach them through this object.
     */
    public static class ArtworkLoader {

        public final GridView gridView;
        public final Activity activity;
        public final TextView textView;
        public final FrameLayout layout;
        public final Gson gsonHelper;
        public final Type type;
        /**
         * Picks which of the two URL bases the request uses.
         */
        public boolean fromOffers;

        public ArtworkLoader(Bundle bundle, Activity activity, AppCompatTextView headerText, FrameLayout noInternetFrame, AppCompatTextView descriptionText, Gson gsonHelper, Type type, PrefsManager prefsManager, GridView gridView) {
            // Each argument is wrapped and immediately unwrapped. Because the caller still holds
            // these objects, get returns them, and the final fields end up with the passed values.
            WeakReference weakBundle = new WeakReference(bundle);
            WeakReference weakActivity = new WeakReference(activity);
            WeakReference weakHeaderText = new WeakReference(headerText);
            WeakReference weakGsonHelper = new WeakReference(gsonHelper);
            WeakReference weakPrefsManager = new WeakReference(prefsManager);
            WeakReference weakGridView = new WeakReference(gridView);
            WeakReference weakType = new WeakReference(type);
            WeakReference weakDescriptionText = new WeakReference(descriptionText);
            WeakReference weakNoInternetFrame = new WeakReference(noInternetFrame);

            // With no arguments bundle or no "index" key, the first item is used.
            int index = 0;
            Bundle mBundle = (Bundle) weakBundle.get();
            this.activity = (Activity) weakActivity.get();
            TextView hText = (TextView) weakHeaderText.get();
            this.gsonHelper = (Gson) weakGsonHelper.get();
            PrefsManager mPrefsManager = (PrefsManager) weakPrefsManager.get();
            this.gridView = (GridView) weakGridView.get();
            this.type = (Type) weakType.get();
            this.textView = (TextView) weakDescriptionText.get();
            this.layout = (FrameLayout) weakNoInternetFrame.get();
            if (mBundle != null) {
                index = mBundle.getInt("index", 0);
            }

            if (mBundle != null) {
                this.fromOffers = mBundle.getBoolean("isfromofferscalling", false);
            }
            // Nothing is loaded unless the arguments contain "type". The value read on the next
            // line is discarded.
            if (mBundle != null && mBundle.containsKey("type")) {
                mBundle.getString("type", "foreground");
                // The cast requires the host to be a PresetImagesActivity; any other host throws
                // here.
                PresetImagesActivity foregroundActivity = (PresetImagesActivity) this.activity;
                // A null or empty item list ends the load with the header left unchanged.
                if (foregroundActivity.items != null && foregroundActivity.items.size() > 0) {
                    // index must be below items.size(); for example, index 2 with three items
                    // picks the last one.
                    ArtworkItem item = foregroundActivity.items.get(index);
                    String folder = foregroundActivity.categoryKey;
                    if (item != null) {
                        hText.setText(item.title);
                        // The raw title is the fallback if encoding fails. Form encoding turns
                        // "Summer Sale" into "Summer+Sale" and "A&B" into "A%26B".
                        String encodedString = item.title;

                        try {
                            encodedString = URLEncoder.encode(item.title, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // When offline, no request is sent and the frame's visibility is left as
                        // it was; the retry button runs the loader again.
                        if (NetworkUtils.isNetworkAvailable()) {
                            layout.setVisibility(View.GONE);
                            AsyncHttpClient client = AppController.createHttpClient();
                            // the app config has to be present before the request is built
                            Objects.requireNonNull(AppConfig.getInstance());
                            String url;
                            if (this.fromOffers) {
                                // With folder "logos" and title "A&B", this gives
                                // ...couponAPI/singleartworkdetailsAPI.php?folder=logos/A%26B. The
                                // folder itself is appended without encoding.
                                StringBuilder builder = StringUtils.newBuilder("http://www.offers-service.example/");
                                Objects.requireNonNull(AppConfig.getInstance());
                                url = builder.append("couponAPI/singleartworkdetailsAPI.php?folder=").append(folder).append("/").append(encodedString).toString();
                            } else {
                                StringBuilder builder = StringUtils.newBuilder("http://www.offers-service.example/mockup/");
                                Objects.requireNonNull(AppConfig.getInstance());
                                url = builder.append("couponAPI/singleartworkdetailsAPI.php?folder=").append(folder).append("/").append(encodedString).toString();
                            }
                            // The handler receives this loader, the folder and the unencoded
                            // title.
                            client.post(url, new ArtworkDetailsResponseHandler(this, folder, item.title));
                        }
                    }
                }
            }
        }

    }
}
