/*
 * Shows a dialog that lets the user pick a font from tabbed lists and reports the choice to a
 * FontSelectionListener. onCreateView inflates the layout, starts banner ads, wires a floating
 * action menu whose two buttons open FontPickerFragment to download English or Hindi fonts, and
 * fills a ViewPager through FontPagerAdapter with either one grid page or three list pages:
 * built-in English, built-in Hindi and downloaded fonts. Downloaded fonts are found by scanning
 * the english_fonts and hindi_fonts folders under FontPickerFragment.getFontRootPath, the same
 * folder names passed to the download dialog. Tapping a row builds a Typeface, notifies the
 * listener and dismisses the dialog, while the lifecycle callbacks pause, resume and destroy the
 * banner.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.google.gson.GsonBuilder;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.floatingactionbutton.FloatingActionButton;
import com.valteno.universalmarketingmockup.floatingactionbutton.FloatingActionsMenu;
import com.valteno.universalmarketingmockup.pagerslidingtabstrip.PagerSlidingTabStrip;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Dialog fragment whose views and adapters are created anew on each onCreateView; the fields below
 * hold those views so the nested listeners and lifecycle callbacks can reach them.
 */
public class FontPickerFragment2 extends BaseDialogFragment {
    /**
     * Copied into every FontItem built in onCreateView, so it must be set before the view is
     * created for items to carry it.
     */
    public String fontTag;
    /**
     * Used both to open asset fonts on click and to locate the downloaded-font root; when it is
     * null, a tapped asset font yields a null Typeface.
     */
    public Context context;
    /**
     * Banner returned by AppController.loadBannerAd once the ad container has been posted; stays
     * null until then, which is why every lifecycle callback checks it.
     */
    public AdView adDound;
    public final GsonBuilder state = new GsonBuilder();
    public ListView englishList;
    public ListView hindiList;
    public ListView downloadedList;
    public FontPickerListAdapter englishAdapter;
    public FontPickerListAdapter hindiAdapter;
    public FrameLayout fabMenuWrapper;
    public FloatingActionsMenu fontActionMenu;
    /**
     * Receives the chosen font; when null, a tap only dismisses the dialog.
     */
    public FontSelectionListener fontListener;
    public FontPickerListAdapter downloadedAdapter;
    /**
     * Recreated in onCreateView and filled from the two download folders after its adapter has
     * been built.
     */
    public ArrayList<FontItem> downloadedFonts;
    /**
     * Handed to FontPickerFragment as its parentAdapter when a download dialog is opened.
     */
    public final DownloadListener downloadListener = new DownloadListener() {

    };

    public FontPickerFragment2() {
    }


    /**
     * Static helper taking the fragment explicitly; the two action buttons call it with
     * "hindi_fonts" or "english_fonts", which become the folder_name argument of the download
     * dialog.
     */
    public static void downloadFont(FontPickerFragment2 fontPickerFragment2, String folderName) {
        // Without a network the download dialog is never shown and the menu stays expanded; only a
        // short toast appears.
        if (AppController.getInstance().isNetworkAvailable()) {
            FontPickerFragment fontPickerFragment =
                    new FontPickerFragment();
            fontPickerFragment.parentAdapter = fontPickerFragment2.downloadListener;
            Bundle b = new Bundle();
            b.putString("folder_name", folderName);
            fontPickerFragment.setArguments(b);
            // Shown through the activity's support fragment manager rather than this dialog's
            // child manager, so the download dialog stands beside this one.
            fontPickerFragment.show(fontPickerFragment2.getActivity().getSupportFragmentManager(), "downloadFont");
            // Collapsing the menu also fires onMenuCollapsed, which hides the dim wrapper.
            fontPickerFragment2.fontActionMenu.collapse();
        } else {
            Toast.makeText(fontPickerFragment2.getActivity(), fontPickerFragment2.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    @SuppressLint("NewApi")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog field is only set when the fragment is shown as a dialog; requestFeature has
        // to run before the window content is set, which is why it happens here before the view is
        // returned.
        if (dialog != null) {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Bundle.getInt returns 0 when the key is absent, so only an explicit -1 selects the
        // three-list layout below; any other value, including a missing key, gives the single grid
        // page.
        final int mCurrentTabPosition = getArguments().getInt("tabposition");
        GsonBuilder builder = state;
        builder.serializeNulls();
        builder.enableComplexMapKeySerialization();
        builder.create();
        new TypeToken<CartResponse>() {
        };
        PrefsManager.getInstance(getActivity());

        // The title and subtitle views in this shared layout are hidden so only the tab strip,
        // pager, ad slot and action menu remain.
        final View rootView = inflater.inflate(R.layout.fragment_quick_contact, container, false);
        TextView subtext = rootView.findViewById(R.id.textView_subtitle);
        fabMenuWrapper = rootView.findViewById(R.id.flaoting_action_menu_wraper);
        fontActionMenu = rootView.findViewById(R.id.multiple_download_actions);
        final FloatingActionButton actionA = rootView.findViewById(R.id.btn_download_hindi_font);
        final FloatingActionButton actionB = rootView.findViewById(R.id.btn_download_english_font);
        TextView title = rootView.findViewById(butterknife.R.id.title);
        title.setVisibility(View.GONE);
        subtext.setVisibility(View.GONE);
        final PagerSlidingTabStrip tabStrip = rootView.findViewById(R.id.tabs);
        ViewPager mViewPagerTrade = rootView.findViewById(R.id.pager);
        // With three pages a limit of 2 keeps every page attached whichever one is selected, so
        // the prebuilt list views are never removed while the dialog is open.
        mViewPagerTrade.setOffscreenPageLimit(2);
        MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        final FrameLayout adView = rootView.findViewById(R.id.adView);

        // View.post queues the runnable on the UI thread after the view is attached, so
        // loadBannerAd receives the container only after this method has returned and the layout
        // has been added.
        adView.post(new Runnable() {
            @Override
            public void run() {
                adDound = AppController.getInstance().loadBannerAd(getActivity(), adView);
            }
        });
        downloadedFonts = new ArrayList<>();
        // The wrapper acts as a backdrop that is visible only while the menu is expanded.
        fontActionMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                fabMenuWrapper.setVisibility(View.VISIBLE);
            }

            @Override
            public void onMenuCollapsed() {
                fabMenuWrapper.setVisibility(View.GONE);
            }
        });

        // Tapping the backdrop closes the menu.
        fabMenuWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontActionMenu.collapse();
            }
        });

        fabMenuWrapper.setClickable(false);
        fontActionMenu.setVisibility(View.VISIBLE);
        actionA.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                downloadFont(FontPickerFragment2.this, "hindi_fonts");
            }
        });
        actionB.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                downloadFont(FontPickerFragment2.this, "english_fonts");
            }
        });
        mViewPagerTrade.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        String[] pageTitle;
        Vector<View> pageViews = new Vector<>();
        // With a tab position other than -1 the three list fields stay null, which the null checks
        // further down rely on to skip adapter setup.
        if (mCurrentTabPosition != -1) {
            GridView gridView = new GridView(getActivity());
            // -1 is GridView.AUTO_FIT, so the grid fits as many columns of the width from
            // AppUtils.dpToPx(100) as the screen allows; no adapter is ever set on this grid here.
            gridView.setNumColumns(-1);
            gridView.setColumnWidth(AppUtils.dpToPx(100));

            pageViews.add(gridView);
            pageTitle = new String[]{"dfgvzo"};
        } else {
            englishList = new ListView(getActivity());
            hindiList = new ListView(getActivity());
            downloadedList = new ListView(getActivity());

            englishList.setBackgroundColor(ContextColors.getColor(getActivity(), R.color.bg_gray));
            hindiList.setBackgroundColor(ContextColors.getColor(getActivity(), R.color.bg_gray));
            downloadedList.setBackgroundColor(ContextColors.getColor(getActivity(), R.color.bg_gray));

            englishList.setDividerHeight(0);
            hindiList.setDividerHeight(0);
            downloadedList.setDividerHeight(0);

            pageViews.add(englishList);
            pageViews.add(hindiList);
            pageViews.add(downloadedList);

            // The titles array is built with the same length as pageViews (three here, one in the
            // grid branch), because FontPagerAdapter counts pages from the titles but fetches
            // views by the same index.
            pageTitle = new String[]{"English Fonts",
                    "Hindi Fonts",
                    "Downloaded Fonts"};
        }

        mViewPagerTrade.setAdapter(new FontPagerAdapter(pageViews, pageTitle));

        // The pager's adapter must be set before the tab strip is bound, since the strip reads
        // titles and count from it.
        tabStrip.setViewPager(mViewPagerTrade);

        LinearLayout tabsContainer = (LinearLayout) tabStrip.getChildAt(0);


        // Double-brace initialization creates an anonymous ArrayList subclass that holds a
        // reference to this fragment; each entry passes display name, asset-relative path, true,
        // file name and fontTag, and the true flag sends a tap to Typeface.createFromAsset.
        ArrayList<FontItem> englishFontList = new ArrayList<FontItem>() {{
            add(new FontItem("Default", "fonts/helvetica.otf", true, "Default", fontTag));
            add(new FontItem("28 Days Later", "new_fonts/28 Days Later.ttf", true, "28 Days Later.ttf", fontTag));
            add(new FontItem("215000E", "new_fonts/215000E.ttf", true, "215000E.ttf", fontTag));
            add(new FontItem("A BOX FOR", "new_fonts/A BOX FOR.TTF", true, "A BOX FOR.TTF", fontTag));
            add(new FontItem("AACHEN BT", "new_fonts/AACHEN BT.ttf", true, "AACHEN BT.ttf", fontTag));
            add(new FontItem("ABRILFATFACE", "new_fonts/ABRILFATFACE.otf", true, "ABRILFATFACE.otf", fontTag));
            add(new FontItem("Academy Engraved", "new_fonts/Academy Engraved.ttf", true, "Academy Engraved.ttf", fontTag));
            add(new FontItem("ADAMGORRY", "new_fonts/ADAMGORRY.otf", true, "ADAMGORRY.otf", fontTag));
            add(new FontItem("Velvet queen", "new_fonts/Velvet queen.ttf", true, "Velvet queen.ttf", fontTag));
            add(new FontItem("Advertising Script", "new_fonts/Advertising Script.ttf", true, "Advertising Script.ttf", fontTag));
            add(new FontItem("Victorian LET", "new_fonts/Victorian LET.ttf", true, "Victorian LET.ttf", fontTag));
            add(new FontItem("ANACONDA", "new_fonts/ANACONDA.ttf", true, "ANACONDA.ttf", fontTag));
            add(new FontItem("ANDROID INSOMNIA", "new_fonts/ANDROID INSOMNIA.ttf", true, "ANDROID INSOMNIA.ttf", fontTag));
            add(new FontItem("Android Nation", "new_fonts/Android Nation.ttf", true, "Android Nation.ttf", fontTag));
            add(new FontItem("Angila Tatoo", "new_fonts/Angila Tatoo.ttf", true, "Angila Tatoo.ttf", fontTag));
            add(new FontItem("Angsana New", "new_fonts/Angsana New.ttf", true, "Angsana New.ttf", fontTag));
            add(new FontItem("Arial (2)", "new_fonts/Arial (2).ttf", true, "Arial (2).ttf", fontTag));
            add(new FontItem("Arial", "new_fonts/Arial.ttf", true, "Arial.ttf", fontTag));
            add(new FontItem("at most sphere", "new_fonts/at most sphere.ttf", true, "at most sphere.ttf", fontTag));
            add(new FontItem("Bauhaus 93", "new_fonts/Bauhaus 93.TTF", true, "Bauhaus 93.TTF", fontTag));
            add(new FontItem("BAUHAUS BOLD", "new_fonts/BAUHAUS BOLD.ttf", true, "BAUHAUS BOLD.ttf", fontTag));
            add(new FontItem("BEAUTY SCHOOL DROPOUT 2", "new_fonts/BEAUTY SCHOOL DROPOUT 2.ttf", true, "BEAUTY SCHOOL DROPOUT 2.ttf", fontTag));
            add(new FontItem("BERTRAM", "new_fonts/BERTRAM.ttf", true, "BERTRAM.ttf", fontTag));
            add(new FontItem("BilleKid", "new_fonts/BilleKid.ttf", true, "BilleKid.ttf", fontTag));
            add(new FontItem("BINNERD", "new_fonts/BINNERD.ttf", true, "BINNERD.ttf", fontTag));
            add(new FontItem("BODONI Bold", "new_fonts/BODONI Bold.ttf", true, "BODONI Bold.ttf", fontTag));
            add(new FontItem("BoomTownDeco", "new_fonts/BoomTownDeco.ttf", true, "BoomTownDeco.ttf", fontTag));
            add(new FontItem("Bunga Milati", "new_fonts/Bunga Milati.ttf", true, "Bunga Milati.ttf", fontTag));
            add(new FontItem("CalliGravity", "new_fonts/CalliGravity.ttf", true, "CalliGravity.ttf", fontTag));
            add(new FontItem("Carnival MF", "new_fonts/Carnival MF.ttf", true, "Carnival MF.ttf", fontTag));
            add(new FontItem("Chiller", "new_fonts/Chiller.ttf", true, "Chiller.ttf", fontTag));
            add(new FontItem("COLONNA MT", "new_fonts/COLONNA MT.ttf", true, "COLONNA MT.ttf", fontTag));
            add(new FontItem("Cosmic Love", "new_fonts/Cosmic Love.ttf", true, "Cosmic Love.ttf", fontTag));
            add(new FontItem("Creeppy Regular", "new_fonts/Creeppy Regular.ttf", true, "Creeppy Regular.ttf", fontTag));
            add(new FontItem("Designio Bold", "new_fonts/Designio Bold.otf", true, "Designio Bold.otf", fontTag));
            add(new FontItem("DIGITAL SF", "new_fonts/DIGITAL SF.ttf", true, "DIGITAL SF.ttf", fontTag));
            add(new FontItem("ELSI CAPS BLACK", "new_fonts/ELSI CAPS BLACK.ttf", true, "ELSI CAPS BLACK.ttf", fontTag));
            add(new FontItem("Exquisite Corpse", "new_fonts/Exquisite Corpse.ttf", true, "Exquisite Corpse.ttf", fontTag));
            add(new FontItem("Fine College", "new_fonts/Fine College.ttf", true, "Fine College.ttf", fontTag));
            add(new FontItem("Wonderland", "new_fonts/Wonderland.ttf", true, "Wonderland.ttf", fontTag));
            add(new FontItem("French Script MT", "new_fonts/French Script MT.ttf", true, "French Script MT.ttf", fontTag));
            add(new FontItem("FUTURA BLack", "new_fonts/FUTURA BLack.ttf", true, "FUTURA BLack.ttf", fontTag));
            add(new FontItem("Grand Hotel", "new_fonts/Grand Hotel.otf", true, "Grand Hotel.otf", fontTag));
            add(new FontItem("Gravicon", "new_fonts/Gravicon.TTF", true, "Gravicon.TTF", fontTag));
            add(new FontItem("Harlow Solid Italic", "new_fonts/Harlow Solid Italic.ttf", true, "Harlow Solid Italic.ttf", fontTag));
            add(new FontItem("Hazel LET", "new_fonts/Hazel LET.ttf", true, "Hazel LET.ttf", fontTag));
            add(new FontItem("HORNDOND", "new_fonts/HORNDOND.ttf", true, "HORNDOND.ttf", fontTag));
            add(new FontItem("IMPACT (2)", "new_fonts/IMPACT (2).ttf", true, "IMPACT (2).ttf", fontTag));
            add(new FontItem("West Minister", "new_fonts/West Minister.ttf", true, "West Minister.ttf", fontTag));
            add(new FontItem("INceised", "new_fonts/INceised.ttf", true, "INceised.ttf", fontTag));
            add(new FontItem("Joke man LET plain 1", "new_fonts/Joke man LET plain 1.ttf", true, "Joke man LET plain 1.ttf", fontTag));
            add(new FontItem("Justov.ttf", "new_fonts/Justov.ttf", true, "Justov.ttf", fontTag));
            add(new FontItem("KB RADIO WIZARD", "new_fonts/KB RADIO WIZARD.ttf", true, "KB RADIO WIZARD.ttf", fontTag));
            add(new FontItem("KBASTITCHinTime", "new_fonts/KBASTITCHinTime.ttf", true, "KBASTITCHinTime.ttf", fontTag));
            add(new FontItem("KG LIFE IS MESSY", "new_fonts/KG LIFE IS MESSY.ttf", true, "KG LIFE IS MESSY.ttf", fontTag));
            add(new FontItem("KG WAKE ME UP", "new_fonts/KG WAKE ME UP.ttf", true, "KG WAKE ME UP.ttf", fontTag));
            add(new FontItem("KR BirthDay Letters", "new_fonts/KR BirthDay Letters.ttf", true, "KR BirthDay Letters.ttf", fontTag));
            add(new FontItem("Lesser Concern Shadow", "new_fonts/Lesser Concern Shadow.ttf", true, "Lesser Concern Shadow.ttf", fontTag));
            add(new FontItem("Lesser Concern", "new_fonts/Lesser Concern.ttf", true, "Lesser Concern.ttf", fontTag));
            add(new FontItem("LYCANTHROPE", "new_fonts/LYCANTHROPE.ttf", true, "LYCANTHROPE.ttf", fontTag));
            add(new FontItem("MAJORAM SANS", "new_fonts/MAJORAM SANS.ttf", true, "MAJORAM SANS.ttf", fontTag));
            add(new FontItem("Mexcillent 3d", "new_fonts/Mexcillent 3d.ttf", true, "Mexcillent 3d.ttf", fontTag));
            add(new FontItem("Old English Text MT", "new_fonts/Old English Text MT.ttf", true, "Old English Text MT.ttf", fontTag));
            add(new FontItem("Originals is Out", "new_fonts/Originals is Out.ttf", true, "Originals is Out.ttf", fontTag));
            add(new FontItem("Ostrich Sans", "new_fonts/Ostrich Sans.otf", true, "Ostrich Sans.otf", fontTag));
            add(new FontItem("Painting The Light", "new_fonts/Painting The Light.ttf", true, "Painting The Light.ttf", fontTag));
            add(new FontItem("Pico White AI", "new_fonts/Pico White AI.ttf", true, "Pico White AI.ttf", fontTag));
            add(new FontItem("PicoBlack AI", "new_fonts/PicoBlack AI.TTF", true, "PicoBlack AI.TTF", fontTag));
            add(new FontItem("PicoWHiteAi", "new_fonts/PicoWHiteAi.TTF", true, "PicoWHiteAi.TTF", fontTag));
            add(new FontItem("Post Rock", "new_fonts/Post Rock.ttf", true, "Post Rock.ttf", fontTag));
            add(new FontItem("Printe Circuit Board", "new_fonts/Printe Circuit Board.ttf", true, "Printe Circuit Board.ttf", fontTag));
            add(new FontItem("Queen Of Heaven", "new_fonts/Queen Of Heaven.ttf", true, "Queen Of Heaven.ttf", fontTag));
            add(new FontItem("QUENTIN", "new_fonts/QUENTIN.ttf", true, "QUENTIN.ttf", fontTag));
            add(new FontItem("QUIGLEYWIGLEY", "new_fonts/QUIGLEYWIGLEY.TTF", true, "QUIGLEYWIGLEY.TTF", fontTag));
            add(new FontItem("RACE 1 BRANNT", "new_fonts/RACE 1 BRANNT.ttf", true, "RACE 1 BRANNT.ttf", fontTag));
            add(new FontItem("RockWell", "new_fonts/RockWell.ttf", true, "RockWell.ttf", fontTag));
            add(new FontItem("Rosewood STD Regular", "new_fonts/Rosewood STD Regular.otf", true, "Rosewood STD Regular.otf", fontTag));
            add(new FontItem("ROUDYBUBBLE", "new_fonts/ROUDYBUBBLE.ttf", true, "ROUDYBUBBLE.ttf", fontTag));
            add(new FontItem("ROWDYFUNKY", "new_fonts/ROWDYFUNKY.ttf", true, "ROWDYFUNKY.ttf", fontTag));
            add(new FontItem("Segoe PrintBlood", "new_fonts/Segoe PrintBlood.ttf", true, "Segoe PrintBlood.ttf", fontTag));
            add(new FontItem("Segoe Script", "new_fonts/Segoe Script.ttf", true, "Segoe Script.ttf", fontTag));
            add(new FontItem("SHOCARD caps NF", "new_fonts/SHOCARD caps NF.ttf", true, "SHOCARD caps NF.ttf", fontTag));
            add(new FontItem("Shorelines Script", "new_fonts/Shorelines Script.otf", true, "Shorelines Script.otf", fontTag));
            add(new FontItem("SHOWCARD Gothic", "new_fonts/SHOWCARD Gothic.ttf", true, "SHOWCARD Gothic.ttf", fontTag));
            add(new FontItem("SLipStreamLET", "new_fonts/SLipStreamLET.ttf", true, "SLipStreamLET.ttf", fontTag));
            add(new FontItem("Square Slab 11", "new_fonts/Square Slab 11.ttf", true, "Square Slab 11.ttf", fontTag));
            add(new FontItem("SquareSlab 711BTE", "new_fonts/SquareSlab 711BTE.ttf", true, "SquareSlab 711BTE.ttf", fontTag));
            add(new FontItem("Squealear Embossed", "new_fonts/Squealear Embossed.ttf", true, "Squealear Embossed.ttf", fontTag));
            add(new FontItem("St Ryde Regular", "new_fonts/St Ryde Regular.otf", true, "St Ryde Regular.otf", fontTag));
            add(new FontItem("Still Time", "new_fonts/Still Time.ttf", true, "Still Time.ttf", fontTag));
            add(new FontItem("Sweet Lollipop", "new_fonts/Sweet Lollipop.ttf", true, "Sweet Lollipop.ttf", fontTag));
            add(new FontItem("Tendrils", "new_fonts/Tendrils.ttf", true, "Tendrils.ttf", fontTag));
            add(new FontItem("Think Techn", "new_fonts/Think Techn.ttf", true, "Think Techn.ttf", fontTag));
            add(new FontItem("Trebuchet MS", "new_fonts/Trebuchet MS.ttf", true, "Trebuchet MS.ttf", fontTag));
            add(new FontItem("Typist Condensed", "new_fonts/Typist Condensed.ttf", true, "Typist Condensed.ttf", fontTag));
            add(new FontItem("Typist", "new_fonts/Typist.ttf", true, "Typist.ttf", fontTag));
        }};
        // Same pattern as the English list with escaped display names; the first entry reuses the
        // default asset used by the English list's first entry.
        ArrayList<FontItem> hindiFontList = new ArrayList<FontItem>() {{
            add(new FontItem("\u0921\u093f\u095e\u0949\u0932\u094d\u091f", "fonts/helvetica.otf", true, "defualt", fontTag));
            add(new FontItem("\u092a\u0941\u0916\u0930\u093e\u091c", "fonts_hindi/font1.ttf", true, "font1.ttf", fontTag));
            add(new FontItem("\u0935\u093e\u092f\u0941", "fonts_hindi/font2.ttf", true, "font2.ttf", fontTag));
            add(new FontItem("\u0905\u0917\u094d\u0928\u093f", "fonts_hindi/font3.ttf", true, "font3.ttf", fontTag));
            add(new FontItem("\u0926\u0947\u0935\u0928\u093e\u0917\u0930\u0940", "fonts_hindi/font23.ttf", true, "font23.ttf", fontTag));
            add(new FontItem("\u092a\u0930\u093f\u0915\u094d\u0930\u092e\u093e", "fonts_hindi/font30.ttf", true, "font30.ttf", fontTag));
            add(new FontItem("\u091c\u0932 \u092c\u094b\u0932\u094d\u0921", "fonts_hindi/font31.ttf", true, "font31.ttf", fontTag));
            add(new FontItem("\u0928\u093f\u0924\u094d\u092f\u093e \u0935\u093f\u0938\u094d\u0924\u0943\u0924", "fonts_hindi/font32.ttf", true, "font32.ttf", fontTag));
            add(new FontItem("\u092a\u0943\u0925\u094d\u0935\u0940 \u0935\u093f\u0936\u0947\u0937", "fonts_hindi/font33.ttf", true, "font33.ttf", fontTag));
        }};
        // Each adapter is built only when its list exists, that is only in the three-page layout;
        // all three rows use the same printing_row_font layout and the same click listener class.
        if (englishList != null) {
            englishAdapter = new FontPickerListAdapter(getActivity(), R.layout.printing_row_font, englishFontList);
            englishList.setAdapter(englishAdapter);
            englishList.setOnItemClickListener(new FontItemClickListener());
        }

        if (hindiList != null) {
            hindiAdapter = new FontPickerListAdapter(getActivity(), R.layout.printing_row_font, hindiFontList);
            hindiList.setAdapter(hindiAdapter);
            hindiList.setOnItemClickListener(new FontItemClickListener());
        }

        if (downloadedList != null) {
            // This adapter is created over downloadedFonts while the list is still empty; the
            // folder scan below appends to that same list object.
            downloadedAdapter = new FontPickerListAdapter(getActivity(), R.layout.printing_row_font, downloadedFonts);
            downloadedList.setAdapter(downloadedAdapter);
            downloadedList.setOnItemClickListener(new FontItemClickListener());
        }

        // Folder names match the folder_name values passed by downloadFont, so files saved by the
        // download dialog show up here the next time the view is created.
        File englishFontDir = new File(FontPickerFragment.getFontRootPath(context) + "/english_fonts/");

        if (englishFontDir.exists()) {
            for (final File fontFile : englishFontDir.listFiles()) {
                if (fontFile.isFile()) {
                    String fontTitle = fontFile.getName();
                    // Downloaded entries use the file name as display name, the absolute path, and
                    // false so a tap goes through Typeface.createFromFile; English files are added
                    // before Hindi files.
                    downloadedFonts.add(new FontItem(fontTitle, fontFile.getAbsolutePath(), false, fontTitle, fontTag));
                }
            }
        }
        File hindiFontDir = new File(FontPickerFragment.getFontRootPath(context) + "/hindi_fonts/");

        if (hindiFontDir.exists()) {
            for (final File fontFile : hindiFontDir.listFiles()) {
                if (fontFile.isFile()) {
                    String fontTitle = fontFile.getName();
                    downloadedFonts.add(new FontItem(fontTitle, fontFile.getAbsolutePath(), false, fontTitle, fontTag));
                }
            }
        }

        // Both built-in adapters exist only together, in the three-page layout, so one check
        // covers both refreshes.
        if (hindiAdapter != null && englishAdapter != null) {
            englishAdapter.notifyDataSetChanged();
            hindiAdapter.notifyDataSetChanged();
        }

        return rootView;
    }

    /**
     * Clearing the listener, destroying the banner and nulling the field in that order means any
     * later pause or resume skips the ad.
     */
    @Override
    public void onDestroy() {
        // Destroy an AdView.
        if (adDound != null) {
            adDound.setAdListener(null);
            adDound.destroy();
            adDound = null;
        }
        super.onDestroy();
        // Called both here and in onDestroyView, so ResourceReleaser.release runs twice per full
        // teardown.
        ResourceReleaser.release();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ResourceReleaser.release();
    }

    @Override
    public void onPause() {
        // The banner is paused before the fragment's own pause handling, and resumed only after
        // super.onResume, so it runs only while the fragment is in the resumed state.
        if (adDound != null) {
            adDound.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adDound != null) {
            adDound.resume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after the dialog window exists, so its layout can be changed here.
        if (dialog != null) {
            int width = dialog.getWindow().getAttributes().width;
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int widght = size.x;
            int height;
            int dp = 0;
            height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
            height = dialog.getWindow().getAttributes().height;
            // The window is stretched to the full display width in pixels while its height stays
            // at the value already in the window attributes; the density-based value computed
            // above is replaced before use.
            dialog.getWindow().setLayout(widght, height);
        }
    }

    /**
     * Declares no methods; it only gives the anonymous field instance a type that
     * FontPickerFragment accepts as its parentAdapter.
     */
    public interface DownloadListener {
    }

    /**
     * Pager adapter over views built ahead of time: it never inflates anything, it only attaches
     * and detaches the view stored at each position.
     */
    public static class FontPagerAdapter extends PagerAdapterBase {

        public final Vector<View> pageViews;
        public final String[] pageTitles;

        public FontPagerAdapter(Vector<View> pageViews, String[] pageTitles) {
            this.pageViews = pageViews;
            this.pageTitles = pageTitles;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Page count comes from the titles, so pageTitles and pageViews must have the same
            // length or instantiateItem will index past pageViews.
            return pageTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }

        @SuppressLint({"InflateParams", "SetJavaScriptEnabled"})
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same View instance is returned every time, so it must be removed in destroyItem
            // before it can be added to the container again.
            View v = pageViews.get(position);
            container.addView(v);
            return v;
        }

        @Override
        public boolean isViewFromObject(View v, Object obj) {
            // Because instantiateItem returns the view itself as the key, identity comparison is
            // enough to match a page to its object.
            return v == obj;
        }
    }

    /**
     * Inner class so it can read context and fontListener and call dismiss on the enclosing
     * fragment.
     */
    public class FontItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
            // The item is taken from the list's own adapter, so the same listener class serves all
            // three lists.
            FontItem item = (FontItem) parent.getAdapter().getItem(position);
            Typeface defaultFace = null;
            // Built-in items open from the app's assets and downloaded items open from the file
            // system; when context is null an asset item keeps a null Typeface but the listener is
            // still called.
            if (item != null && item.fromAssets) {
                if (context != null) {
                    defaultFace = Typeface.createFromAsset(context.getAssets(), item.path);
                }
            } else if (item != null) {
                defaultFace = Typeface.createFromFile(item.path);
            }
            if (item != null) {
                // The listener receives the Typeface, the item's name and path, and an empty
                // string as its fourth argument.
                if (FontPickerFragment2.this.fontListener != null)
                    FontPickerFragment2.this.fontListener.onFontSelected(defaultFace, item.name, item.path, "");

            }

            // The dialog closes after every tap, even when no font was reported.
            dismiss();
        }
    }
}
