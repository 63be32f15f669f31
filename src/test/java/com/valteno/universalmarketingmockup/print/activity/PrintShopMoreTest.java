/*
 * Robolectric tests that start print-shop screens with intents built as their callers build them,
 * run the main looper until background work has finished, and then check the screens that get
 * started, the result each screen sets, stored poster rows and files, or view state. Several tests
 * wait in bounded loops that sleep and then idle the main looper, so that callbacks posted to it
 * can run. posterSizes gives tapSocialSize the product it opens the size screen with. shirtPreview
 * builds the side preview that the last two tests share. The class rule wraps every test in the
 * class.
 */
package com.valteno.universalmarketingmockup.print.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valteno.universalmarketingmockup.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.CompletableFuture;

import backend.StandIn;

import unnamed.Attribute;
import unnamed.CanvasLayer;
import unnamed.CategoryBundle;
import unnamed.ConfirmDialog;
import unnamed.FloatPair;
import unnamed.ImageDetailsTask;
import unnamed.LocalDatabase;
import unnamed.PersonalizedButtonModel;
import unnamed.Product;
import unnamed.SavedPostersFragment;

/** More of the print shop's screens: social poster sizes, presets, saved designs, side previews. */
@RunWith(RobolectricTestRunner.class)
public class PrintShopMoreTest {
    @ClassRule
    public static final StandIn standIn = new StandIn();

    /**
     * The poster product's sizes as its image details give them (the product list loads them
     * before it opens the size list): the stand-in's poster is 1920x1080.
     */
    private static Product posterSizes(int type) throws Exception {
        // Starts with an empty product and fills it from the image-details response; the future is
        // completed by the task's callback with the task's success flag.
        Product product = new Product();
        CompletableFuture<Boolean> loaded = new CompletableFuture<>();
        new ImageDetailsTask(product, "https://www.shop.example/mockup/couponAPI/imagedetailsAPI.php?product_id=91",
                null, (ok, count) -> loaded.complete(ok));
        // Polls up to 200 times at 20 ms each, about 4 s, running looper tasks so that a callback
        // posted to the main thread can complete the future.
        for (int i = 0; i < 200 && !loaded.isDone(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(loaded.get());
        // Only the first attribute in the map's iteration order gets the type. The tests show what
        // it selects: 0 makes the size tap open the landscape editor at once, and 1 shows a popup
        // offering portrait.
        product.attributes.values().iterator().next().type = type;
        return product;
    }

    /** Started as AppUtils.openMockupActivity starts it for product 291, and the size cell tapped. */
    private static SocialPosterDesign tapSocialSize(int type) throws Exception {
        // The orientation extra is 3 here; the landscape editor is later started with 2, and the
        // portrait editor keeps 3.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SocialPosterDesign.class)
                .putExtra("personalizedBtnModel", new PersonalizedButtonModel("9", "", "", "", "Social"))
                .putExtra("orientation", 3)
                .putExtra("itemmodel", posterSizes(type));
        SocialPosterDesign design = Robolectric.buildActivity(SocialPosterDesign.class, intent).setup().get();
        // Idling lets the ratio selector fill and lay out its cells before the first one is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = design.findViewById(R.id.mRatioSelector);
        grid.getChildAt(0).performClick();
        return design;
    }

    @Test
    public void socialSizeOpensTheLandscapeEditor() throws Exception {
        SocialPosterDesign design = tapSocialSize(0);

        ShadowActivity.IntentForResult next = shadowOf(design).getNextStartedActivityForResult();
        assertEquals(CreatePosterLandScape.class.getName(), next.intent.getComponent().getClassName());
        // The landscape editor is started for a result with request code 333.
        assertEquals(333, next.requestCode);
        assertEquals(2, next.intent.getIntExtra("orientation", 0));
        assertTrue(next.intent.getBooleanExtra("ismockup", false));
        assertEquals("9", ((PersonalizedButtonModel) next.intent.getSerializableExtra("personalizedBtnModel")).id);
        FloatPair size = (FloatPair) next.intent.getSerializableExtra("socialPosterInfo");
        // For landscape the size is passed as given: x 1920 and y 1080.
        assertEquals(1920f, size.x, 0f);
        assertEquals(1080f, size.y, 0f);
    }

    @Test
    public void portraitChoiceOfTheSizePopupOpensThePortraitEditor() throws Exception {
        SocialPosterDesign design = tapSocialSize(1);
        // The latest dialog is the size popup that appears for type 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.lyActionPortrait).performClick();

        // The portrait path uses a plain start, not a start for a result, so it is read with
        // getNextStartedActivity.
        Intent next = shadowOf(design).getNextStartedActivity();
        assertEquals(CreatePosterPortrait.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("orientation", 0));
        FloatPair size = (FloatPair) next.getSerializableExtra("socialPosterInfo");
        // Portrait swaps the sides of the same poster: x 1080 and y 1920.
        assertEquals(1080f, size.x, 0f);
        assertEquals(1920f, size.y, 0f);
    }

    /** One image record of an image-details response, as the stand-in writes it. */
    private static String imageRecord(String image) {
        // Only image varies between records; every numeric flag is 0 and colour_image_coordinates
        // is "240,240".
        return "{\"id\":\"1\",\"product_id\":\"91\",\"image\":\"" + image + "\",\"primary\":\"1\",\"active\":\"1\","
                + "\"side\":\"\",\"shadow_image_coordinates\":\"\",\"colour_image_coordinates\":\"240,240\","
                + "\"draw_image_coordinates\":\"\",\"inner_image_coordinates\":\"\",\"blank_button\":\"\",\"points\":\"\","
                + "\"energy\":\"\",\"poster_coordinates\":\"\",\"group_1\":0,\"group_2\":0,\"group_3\":0,\"group_4\":0,"
                + "\"ads_check\":0,\"shadow_image1\":0,\"shadow_image2\":0,\"shadow_image3\":0,\"random_group1\":0,"
                + "\"random_group2\":0,\"random_group3\":0,\"premium_ads\":0,\"compulsary_ads\":0}";
    }

    /** The mockup screen reads the stored details again: each image of every entry keeps its attributes. */
    @Test
    public void imageDetailsOfEveryEntryReachTheProduct() {
        // Each entry's images value is a JSON string that holds an array, so it is quoted and
        // escaped. Both entries share id 91 and differ only by image, front.png and back.png.
        String details = "{\"count\":\"2\",\"details\":["
                + "{\"id\":\"91\",\"images\":" + org.json.JSONObject.quote("[" + imageRecord("front.png") + "]") + "},"
                + "{\"id\":\"91\",\"images\":" + org.json.JSONObject.quote("[" + imageRecord("back.png") + "]") + "}]}";
        Product product = new Product();
        boolean[] loaded = {false};
        // parseProducts is called directly with a null first argument; it reports through the
        // callback before it returns, because the flag is checked with no idling.
        new ImageDetailsTask().parseProducts(null, details, product, (ok, count) -> loaded[0] = ok);

        assertTrue(loaded[0]);
        // Both entries are kept: two categories, each the key of its own attribute, whose
        // imageName equals that key.
        assertEquals(2, product.categories.size());
        for (String image : product.categories) {
            assertEquals(image, product.attributes.get(image).imageName);
        }
    }

    @Test(timeout = 120000)
    public void presetImageTapReturnsTheImage() throws Exception {
        // The artwork lists of the backend stand-in: the category names, then the images of one.
        // Started as the poster editor's "presets" button starts it (CreatePosterBase, request 20004).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PresetImagesActivity.class)
                .putExtra("type", "foreground")
                .putExtra("startwith", "art")
                .putExtra("type", android.R.attr.type)
                .putExtra("orientation", 3);
        // The second putExtra("type", ...) replaces the earlier string, so the screen receives the
        // int android.R.attr.type.
        PresetImagesActivity presets = Robolectric.buildActivity(PresetImagesActivity.class, intent).setup().get();
        GridView grid = null;
        // Waits until the current fragment exists and its grid has an adapter, then keeps that
        // grid for the checks.
        for (int i = 0; i < 200 && (grid == null || grid.getAdapter() == null); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            grid = presets.currentFragment == null ? null : presets.currentFragment.gridView;
        }
        assertEquals("Stars", presets.titleView.getText().toString());
        // The stand-in names the image alone; the grid loads it from the artwork's folder.
        ImageView image = (ImageView) grid.getAdapter().getView(0, null, grid);
        for (int i = 0; i < 200 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(image.getDrawable());
        // Tapping position 0 sets RESULT_OK, with the image's full artwork URL in PRESET_IMAGE.
        grid.performItemClick(image, 0, 0);

        assertEquals(Activity.RESULT_OK, shadowOf(presets).getResultCode());
        assertEquals("http://www.offers-service.example/print_artwork/art/Stars/star.png",
                shadowOf(presets).getResultIntent().getStringExtra("PRESET_IMAGE"));
    }

    @Test(timeout = 120000)
    public void deletingASavedDesignRemovesFileAndRow() throws Exception {
        File design = File.createTempFile("design88", ".png");
        // Clearing POSTER_INFO leaves the single row inserted next, so the saved-design grid shows
        // exactly one item.
        LocalDatabase.getInstance().deleteAll("POSTER_INFO");
        LocalDatabase.getInstance().insertPoster("POSTER_INFO", "88", design.getAbsolutePath(), "0", "", "", 0, "", "", "", "", 0);
        PersonalizedButtonModel button = new PersonalizedButtonModel("8", "", "", "", "Posters");
        // The id is set to "88", the poster id of the inserted row, which makes that row the one
        // the grid lists.
        button.id = "88";
        button.subTitle = "My designs";
        button.pointers = new HashMap<>();
        button.pointers.put(0, 291);
        // Started as ActivityMyDesign starts it for a saved design button.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SavedImagesGridActivity.class)
                .putExtra("personalizedBtnModel", button)
                .putExtra("isSingle", false)
                .putExtra("ismockup", true);
        SavedImagesGridActivity grid = Robolectric.buildActivity(SavedImagesGridActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SavedPostersFragment posters = (SavedPostersFragment) grid.getSupportFragmentManager().getFragments().get(0);
        assertEquals(1, posters.gridAdapter.getItemCount());

        View row = posters.gridView.findViewHolderForAdapterPosition(0).itemView;
        // Delete asks for confirmation first; the positive button of the confirm dialog carries
        // out the removal.
        row.findViewById(R.id.action_delete).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();

        // Confirming removes both the file on disk and the POSTER_INFO row, and it empties the
        // adapter.
        assertFalse(design.exists());
        assertEquals(0, LocalDatabase.getInstance().queryPosterInfo("88", null, null, "POSTER_INFO").getCount());
        assertEquals(0, posters.gridAdapter.getItemCount());
    }

    private static OCScrollViewActivity shirtPreview() throws Exception {
        File front = File.createTempFile("front", ".png");
        PersonalizedButtonModel shirt = new PersonalizedButtonModel("5", "", "", "", "T-shirt");
        shirt.pointers = new HashMap<>();
        shirt.pointers.put(0, 220);
        shirt.folderName = "shirt_design";
        shirt.frontPosterName = "shirt_front";
        ArrayList<CanvasLayer> sides = new ArrayList<>();
        // Three sides. Only the third passes true as the fourth argument, and its preview layout
        // is later GONE.
        sides.add(new CanvasLayer("Front", "100", "1", false, 0));
        sides.add(new CanvasLayer("Back", "100", "2", false, 0));
        sides.add(new CanvasLayer("Left", "50", "3", true, 0));
        HashMap<Integer, String> posters = new HashMap<>();
        // Only side index 0 has a poster file: the empty temp file named front.
        posters.put(0, front.getAbsolutePath());
        Product product = new Product();
        // The serial and key appear in the output names: serial 12 gives 12_front_preview.png, and
        // "Blue Tee" appears as Blue_Tee in shirt_front_Blue_Tee_.
        product.serial = "12";
        product.key = "Blue Tee";
        product.attributes = new LinkedHashMap<>();
        // Started as OCTShirtActivity.openScrollViewActivity starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OCScrollViewActivity.class)
                .putExtra("itemmodel", product)
                .putExtra("personalizedBtnModel", shirt)
                .putExtra("used_artworks", new ArrayList<String>())
                .putExtra("used_image_path", new ArrayList<String>())
                .putExtra("posterlist", posters)
                .putExtra("option_list", new CategoryBundle("1", "Sides", sides, new ArrayList<CanvasLayer>()))
                .putExtra("option_size", "A4 Size");
        OCScrollViewActivity preview = Robolectric.buildActivity(OCScrollViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return preview;
    }

    @Test(timeout = 120000)
    public void sidePreviewShowsTheActiveSidesAndOrdersTheDesign() throws Exception {
        OCScrollViewActivity preview = shirtPreview();

        // The counter reads "1 of ..." because the preview opens on the first side.
        assertTrue(preview.notificationText.getText().toString().startsWith("1 of "));
        assertEquals(preview.getString(R.string.tshirt_preview_front), preview.footerText1.getText().toString());
        assertEquals(View.VISIBLE, preview.previewLayout1.getVisibility());
        assertEquals(View.VISIBLE, preview.startDesignButton2.getVisibility());
        assertEquals(View.GONE, preview.previewLayout3.getVisibility());

        // The editor leaves the side posters in T_Shirt_Temp_Posters; the cart takes the previews and posters.
        File temp = new File(preview.getFilesDir(), "T_Shirt_Temp_Posters");
        temp.mkdirs();
        // A three-byte file named from frontPosterName plus ".png"; the cart step looks for side
        // posters in this folder.
        java.nio.file.Files.write(new File(temp, "shirt_front.png").toPath(), new byte[]{1, 2, 3});
        preview.cartButton.performClick();
        Intent next = null;
        // Polls up to 200 times at 50 ms for the cart to be started, since the files are prepared
        // off the main looper.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(preview).getNextStartedActivity();
        }

        assertEquals(OCProductCart.class.getName(), next.getComponent().getClassName());
        ArrayList<String> files = next.getStringArrayListExtra("image_path_array_list");
        // Two paths are passed: the front preview first, then the renamed front poster.
        assertEquals(2, files.size());
        assertTrue(files.get(0).endsWith("12_front_preview.png"));
        assertTrue(files.get(1).contains("shirt_front_Blue_Tee_"));
        assertEquals("order_tshirt", next.getStringExtra("order_type"));
    }

    @Test
    public void editingASideReturnsThatSideToTheEditor() throws Exception {
        OCScrollViewActivity preview = shirtPreview();
        // Edit on the second side finishes the screen with RESULT_OK and the btn_back id in
        // editview_type.
        preview.findViewById(R.id.edit_btn2).performClick();

        assertTrue(preview.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        assertEquals(R.id.btn_back, shadowOf(preview).getResultIntent().getIntExtra("editview_type", 0));
    }
}
