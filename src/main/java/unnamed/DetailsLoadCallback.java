/*
 * Builds and shows the product details popup once the image details request ends, and does nothing
 * on failure. When fetchDetailImages filled in remote images and the slug is not "27858", the
 * slides are the product image followed by each large image. Otherwise the slides come from the
 * mockups, colorings and video mockups stored for the serial, in reverse order. The slides go into
 * a pager with a page indicator and a close button.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.viewpager.widget.ViewPager;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.model.ColoringInfo;
import com.valteno.universalmarketingmockup.print.model.MockupDesignInfo;
import com.valteno.universalmarketingmockup.print.model.VideoMockupModel;
import com.valteno.universalmarketingmockup.viewpager.CirclePageIndicator;
import com.valteno.universalmarketingmockup.viewpager.ViewPagerFixed;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class DetailsLoadCallback implements FillParams {
	public final DetailsClickListener listener;

	public DetailsLoadCallback(DetailsClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onResult(Boolean success, String message) {
		if (success) {
			ProductListAdapter adapter = listener.adapter;
			Product item = listener.item;
			Dialog dialog = new Dialog(adapter.activity);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// FLAG_SECURE keeps the popup out of screenshots and off displays that are not secure.
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
			dialog.setContentView(R.layout.popup_item_details);
			ArrayList<HelpPageItem> slides = new ArrayList<>();
			PersonalizedButtonModel buttonModel = item.shipping;
			if (buttonModel != null) {
				// This writes the shared adapter field. getView also writes it for every row with
				// a shipping model, so the value lasts only until the next bind.
				adapter.selectedOfferId = buttonModel.pointers.get(buttonModel.subCatId);
			}
			if (item.categories != null && !item.slug.equals("27858")) {
				// item.name is the value getView loads as the row's image, and it is used here as
				// the first slide.
				slides.add(new HelpPageItem(item.name, "", "", ""));
				for (String image : item.categories) {
					slides.add(new HelpPageItem("http://www.catalog-service.example/mockup/" + "symbiotic/images/products/large-" + image, "", "", ""));
				}
			} else {
				// These are read with isPrint false, while refreshMockupMaps reads the same tables
				// with true.
				HashMap<String, MockupDesignInfo> mockups = adapter.loadMockupInfos(item.serial, false);
				HashMap<String, ColoringInfo> colorings = adapter.loadColoringInfos(item.serial, false);
				HashMap<String, VideoMockupModel> videos = adapter.loadVideoMockups(item.serial, false);
				if (mockups.size() > 0) {
					ArrayList<String> keys = new ArrayList<>(mockups.keySet());
					Collections.reverse(keys);
					for (String key : keys) {
						String path = mockups.get(key).filePath;
						// Files that no longer exist on disk are skipped, so the list may end up
						// holding only the product image.
						if (new File(path).exists()) {
							slides.add(new HelpPageItem("file://" + path, "", "", ""));
						}
					}
					slides.add(new HelpPageItem(item.name, "", "", ""));
				}
				// coloring and video mockups replace the slides collected so far
				if (colorings.size() > 0) {
					slides = new ArrayList<>();
					ArrayList<String> keys = new ArrayList<>(colorings.keySet());
					Collections.reverse(keys);
					for (String key : keys) {
						String path = colorings.get(key).filePath;
						if (new File(path).exists()) {
							slides.add(new HelpPageItem("file://" + path, "", "", ""));
						}
					}
					slides.add(new HelpPageItem(item.name, "", "", ""));
				}
				if (videos.size() > 0) {
					slides = new ArrayList<>();
					ArrayList<String> keys = new ArrayList<>(videos.keySet());
					Collections.reverse(keys);
					for (String key : keys) {
						String path = videos.get(key).getMockupPath();
						if (new File(path).exists()) {
							slides.add(new HelpPageItem("file://" + path, "", "", ""));
						}
					}
					slides.add(new HelpPageItem(item.name, "", "", ""));
				}
				// With no stored design of any kind, the product image is the only slide. For
				// example, two mockups and one coloring give one coloring slide plus the product
				// image, because the coloring block replaced the mockup slides.
				if (colorings.size() == 0 && mockups.size() == 0 && videos.size() == 0) {
					slides.add(new HelpPageItem(item.name, "", "", ""));
				}
			}
			OfferPagerAdapter pagerAdapter = new OfferPagerAdapter(false, slides, adapter.activity, false, R.drawable.logo_with_name,
					R.layout.detailpage_pager_item, new SlideClickListener(adapter, slides));
			ImageButton closeButton = dialog.findViewById(R.id.imageButton_close);
			ViewPager pager = (ViewPagerFixed) dialog.findViewById(R.id.pager_image);
			CirclePageIndicator indicator = dialog.findViewById(R.id.indicator);
			closeButton.setOnClickListener(new DialogCloseListener(adapter, dialog));
			pager.setAdapter(pagerAdapter);
			// The indicator appears only when there is more than one slide to page through.
			if (slides.size() > 1) {
				indicator.setVisibility(View.VISIBLE);
				indicator.setViewPager(pager);
			} else {
				indicator.setVisibility(View.GONE);
			}
			dialog.show();
		}
	}
}
