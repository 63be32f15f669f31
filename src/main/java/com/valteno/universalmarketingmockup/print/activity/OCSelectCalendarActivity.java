/*
 * Lists products for the subcategories named in the launching intent's PersonalizedButtonModel,
 * loading them a page at a time, and carries a tapped product through image picking to the cart.
 * onCreate turns the comma-separated "id-label" subcategory string into parallel id and label
 * arrays, builds baseUrl from the joined ids, and calls loadCurrentPage, which passes pageUrl to
 * ProductFetcher with a CalendarListener. EndlessScrollListener rebuilds pageUrl with a new offset
 * as the list scrolls. A tap runs loadProductDetails; when templateType is 289 it starts
 * ImagePickerActivity with request code 1040, and onActivityResult sends the picked image titles
 * and the selected item on to OCProductCart. ProductAdapter renders each Product as either a
 * swipeable image pager or a single banner, depending on templateType.
 */
package com.valteno.universalmarketingmockup.print.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.activities.BaseActivity;
import com.valteno.universalmarketingmockup.print.galleryimagepicker.datamodel.PhotosModel;
import com.valteno.universalmarketingmockup.viewpager.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppUtils;
import unnamed.AppConfig;
import unnamed.Product;
import unnamed.ItemSelectionListener;
import unnamed.EndlessScrollListener;
import unnamed.HelpPageItem;
import unnamed.ImageLoader2;
import unnamed.ItemClickSupport;
import unnamed.OfferPagerAdapter;
import unnamed.PersonalizedButtonModel;
import unnamed.ProductFetcher;
import unnamed.ResourceReleaser;
import unnamed.PrefsManager;

public class OCSelectCalendarActivity extends BaseActivity implements ItemClickSupport.OnItemClickListener {
	/**
	 * Reassigned in onCreate just before ProductAdapter is built around it, so this field and
	 * adapter.items start as the same list.
	 */
	public ArrayList<Product> items = new ArrayList<>();
	public LinearLayout subcatLayout;
	/**
	 * Parallel to subcatIds. Index 0 holds the "all" label and indexes 1..n hold one label per
	 * subcategory; onCreate allocates both arrays together.
	 */
	public String[] subcatLabels;
	/**
	 * For "12-Wall, 15-Desk" the split gives subcatIds = ["12,15", "12", "15"], and the label
	 * array gets the "all" string at index 0 and then "Wall" and "Desk". Index 0 is the one used
	 * for the page URL and for search.
	 */
	public String[] subcatIds;
	public String subcatIdsRaw;
	/**
	 * Set to this activity in onCreate so the anonymous listener in loadProductDetails can start
	 * the picker and set its transition.
	 */
	public Activity activity3;
	public ProductAdapter adapter;
	public StaggeredGridLayoutManager gridLayoutManager;
	public final String TAG = OCSelectCalendarActivity.class.getSimpleName();
	public PersonalizedButtonModel personalizedButtonModel;
	/**
	 * baseUrl ends in "&limit=" so that pageUrl is baseUrl plus a numeric offset. pageUrl stays
	 * null when there are no subcategory ids, and loadCurrentPage then shows the no-internet
	 * layout instead of fetching.
	 */
	public String baseUrl, pageUrl;
	/**
	 * Read from personalizedButtonModel.pointers under subCatId. It selects the screen
	 * orientation, the picker flow and the row layout, and it stays 0 when the model is absent.
	 */
	public int templateType;
	public static final int id = 0;
	/**
	 * onLoadMore requests another page only while the loaded item count is below this value, so
	 * while it is 0 no further pages are requested.
	 */
	public int maxPages = 0;
	public LinearLayout noInternetLayout;
	public RelativeLayout loaderLayout;
	public TextView descriptionText, clickText;
	public Button retryButton;
	/**
	 * Holds the row last tapped. Later it is replaced by the item returned from the rating screen
	 * or the picker, and it is what goes to the cart.
	 */
	public Product selectedItem;
	public PrefsManager currencyHelper;
	/**
	 * Empty by default, so a null or empty subcategory string sends onCreate into the branch that
	 * hides the subcategory layout. The list from Arrays.asList is fixed-size.
	 */
	public List<String> subcatList = new ArrayList<>();

	/**
	 * Treats columnItem.title as a stock count, so a non-numeric title throws
	 * NumberFormatException. A count above zero shows the loader and fetches details for
	 * columnItem.serial; zero or below only shows an out-of-stock toast.
	 */
	public void loadProductDetails(Product columnItem){
		String itemCount = columnItem.title;

		int itemCountInt = Integer.parseInt(itemCount);

        if(itemCountInt > 0){
            loaderLayout.setVisibility(View.VISIBLE);
            // The currency comes from PrefsManager, and the product serial is appended after
            // formatting, as the value of product_id.
            String url = String.format("http://www.shop-backend.example/couponAPI/multiDetailsAPI.php?currency=%s&product_id=",
                    currencyHelper.getCurrency()) + columnItem.serial;

            ItemSelectionListener cartListener = new ItemSelectionListener() {

                @Override
                public void onItemsLoaded(ArrayList<Product> result_list, final int position, List<String> incrementList) {

                    loaderLayout.setVisibility(View.INVISIBLE);
                    if(templateType == 289){
                        Intent intent = new Intent(activity3, ImagePickerActivity.class);
                        intent.putExtra("orientation", 3);
                        Product mainItemModel = result_list.get(0);

                        System.out.print("...image_coordinates...."+mainItemModel.imageUrl);

                        intent.putExtra("itemmodel",mainItemModel);
                        intent.putExtra("order_id","-1");
                        // Request code 1040 is what onActivityResult checks to turn the picker's
                        // return into a cart launch.
                        activity3.startActivityForResult(intent, 1040);
                        activity3.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                }

                @Override
                public void onIndexChanged(int indexofGroup) {
                    if(indexofGroup == 0){
                        loaderLayout.setVisibility(View.INVISIBLE);
                    }else if(indexofGroup == 2){
                        loaderLayout.setVisibility(View.INVISIBLE);
                    }else if(indexofGroup == 1){
                        loaderLayout.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onSelect(Product item) {

                }
            };

            // The outcome of the details request comes back only through cartListener's callbacks.
            new ProductFetcher(true, url, this, cartListener);
        }else{
            Toast.makeText(this,getString(R.string.bullet_out_of_stock),Toast.LENGTH_SHORT).show();
        }
	}

	/**
	 * Needs both a network connection and a non-null pageUrl. Otherwise it shows the no-internet
	 * layout with its message and retry button, which onCreate wires back to this method.
	 */
	public final void loadCurrentPage() {

		if (AppController.getInstance().isNetworkAvailable() && pageUrl != null) {
			noInternetLayout.setVisibility(View.GONE);
			loaderLayout.setVisibility(View.VISIBLE);

			new ProductFetcher(true, pageUrl, this, new CalendarListener(this));


		} else {
			noInternetLayout.setVisibility(View.VISIBLE);
			descriptionText.setText(getString(R.string.no_internet_connection));
			retryButton.setVisibility(View.VISIBLE);
		}
	}

    @Override
	public void onItemClick(RecyclerView parent, int adapterPosition, View view) {
		ProductAdapter adapter = (ProductAdapter) parent.getAdapter();
		selectedItem = adapter.items.get(adapterPosition);
            loadProductDetails(selectedItem);

	}

	@Override
	public void onActivityResult ( int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);

		// A result carrying "send_result_to_select_model" and an item is passed back to this
		// activity's caller together with personalizedButtonModel, and this screen finishes.
		if (data != null && data.hasExtra("send_result_to_select_model")) {
			if (data.hasExtra("itemmodel")) {

				Product itemModel = (Product) data.getSerializableExtra("itemmodel");

				Intent intentResult = new Intent();
				intentResult.putExtra("itemmodel", itemModel);
				intentResult.putExtra("personalizedBtnModel", personalizedButtonModel);

				setResult(RESULT_OK, intentResult);
				finish();

			}
 		}
		else if (data != null && data.hasExtra("back_from_activityrating")) {
			System.out.println(".....BACK_FROM_ACTIVITY_RATING....");
			if( resultCode == RESULT_OK) {
				System.out.println("....resultCode == RESULT_OK....");
				Product updatedItemModel =  (Product) data.getSerializableExtra("item");
				// The old item's position is looked up before selectedItem is replaced; searching
				// after the replacement would look for the new object. A result of -1 leaves the
				// list untouched.
				int position = adapter.items.indexOf(selectedItem);
				selectedItem = updatedItemModel;

				if (position >= 0) {
					adapter.changeItemAtPosition(position, updatedItemModel);
				}
			}
		}

		// This check is a separate if rather than an else-if, so it runs even when an earlier
		// branch has matched.
		if (requestCode == 1040) {
			if (data != null) {
				String flag = data.getStringExtra("success");
				// The loop needs the "image_model" extra: getParcelableArrayListExtra returns null
				// when the extra is missing. Each PhotosModel title becomes an entry in
				// used_image_path.
				ArrayList<PhotosModel> list = data.getParcelableArrayListExtra("image_model");
				ArrayList<String> usedImagePath = new ArrayList<String>();
				for (PhotosModel photosModel : list
						) {
					usedImagePath.add(photosModel.title);
				}
				if(data.hasExtra("itemmodel")){
					selectedItem = (Product) data.getSerializableExtra("itemmodel");
				}


                Intent et = new Intent(this, OCProductCart.class);

                // A count of 0 is raised to 1, so the cart opens with a quantity of one.
                if(selectedItem.count == 0){
                    selectedItem.count = 1;
                }
                et.putExtra("itemmodel", selectedItem);
                et.putExtra("used_image_path",usedImagePath);
                et.putExtra("personalizedBtnModel", personalizedButtonModel);
                et.putExtra("order_type","order_calendar");
                startActivityForResult(et,30001);
			}
		}
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

	}

	@Override
	public void onViewBackPressed(View v) {

		// Calls BaseActivity's onBackPressed directly rather than this class's override, then
		// applies the same fade transition.
		super.onBackPressed();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

	}

	@Override
	public void onCartPressed(View v) {

		// Searches using subcatIds[0], the comma-joined list of all ids. The button itself is
		// hidden in onCreate.
		if (subcatIds != null && subcatIds.length > 0) {
			OCMobileSearchActivity.startSearch(this, subcatIds[0], personalizedButtonModel, true);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The extras are read and the orientation requested before super.onCreate, because
		// templateType must be known first: 214 locks to sensor landscape, 289 to sensor portrait,
		// and any other value leaves the orientation alone.
		Bundle bundle = getIntent().getExtras();
		String  flag=null;
		String order_id = null;

		if (bundle != null) {

			if (bundle.containsKey("personalizedBtnModel")) {
				personalizedButtonModel = (PersonalizedButtonModel) bundle.getSerializable("personalizedBtnModel");

				if (personalizedButtonModel != null) {
					subcatIdsRaw = personalizedButtonModel.subcategories; // subcategories.
					templateType = personalizedButtonModel.pointers.get(personalizedButtonModel.subCatId);
				}
			}

			int id = bundle.getInt("intent_id", 0);
			if (bundle.containsKey("IS_FROM_SAVED")) {
				flag = bundle.getString("IS_FROM_SAVED");
			}
			if (bundle.containsKey("order_id")) {
				order_id = bundle.getString("order_id");
			}

		}

		if(templateType == 214){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}else if(templateType == 289){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}

		super.onCreate(savedInstanceState);
		Intent intent = getIntent();

		final boolean isStarting = intent.getBooleanExtra("isStarting", false);

		// FLAG_SECURE stops screenshots and keeps the window off non-secure displays.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		setContentView(R.layout.oc_activity_store_details);

		final RecyclerView grid = (RecyclerView) findViewById(R.id.grid);

		final View searchButton = findViewById(R.id.btn_search);
		searchButton.setVisibility(View.GONE);

		ImageButton cartButton = (ImageButton) findViewById(R.id.button_cart);
		cartButton.setImageResource(R.drawable.ic_search_white);
		cartButton.setVisibility(View.GONE);

		final TextView heading = (TextView) findViewById(R.id.textView_head);
		heading.setText("Select Model");

        currencyHelper = PrefsManager.getInstance(this);
		activity3 = this;

		noInternetLayout = (LinearLayout) findViewById(R.id.no_internet);
		descriptionText = (TextView) findViewById(R.id.textView_descrip);
		retryButton = (Button) findViewById(R.id.button_retry);
		loaderLayout = (RelativeLayout) findViewById(R.id.relative_loder);
		clickText = (TextView) findViewById(R.id.textclick);

		TextView textView_Sort = (TextView) findViewById(R.id.textView_sort);

        subcatLayout = (LinearLayout) findViewById(R.id.spinnersubcat);
		final LinearLayout subcatLayout_filter = (LinearLayout) findViewById(R.id.spinnersubcat_filter);
		final LinearLayout priceSortingLayout = (LinearLayout) findViewById(R.id.spinnerprice_sorting);

		final LinearLayout subcatLayout = (LinearLayout) findViewById(R.id.spinnersubcat);

		// Requires the personalizedBtnModel extra; without it personalizedButtonModel is null and
		// this line throws.
		String title = personalizedButtonModel.title;
		if (title != null && !title.equals("")){
			heading.setText(personalizedButtonModel.title);
		}

		if(subcatIdsRaw!=null && !subcatIdsRaw.equals("")){
			// The regex also trims whitespace around each comma, so "12-Wall , 15-Desk" yields
			// "12-Wall" and "15-Desk".
			String itemsArray[] = subcatIdsRaw.split("\\s*,\\s*" );
			subcatList = Arrays.asList(itemsArray);
		}

		// With more than one subcategory the filter row is shown and price sorting is hidden; with
		// exactly one, the subcategory spinner is hidden.
		if(subcatList != null && subcatList.size() > 0){
			if(subcatList.size() > 1){
				subcatLayout_filter.setVisibility(View.VISIBLE);
				priceSortingLayout.setVisibility(View.GONE);
			}else{
				subcatLayout.setVisibility(View.GONE);
			}
            // The extra slot is index 0, kept for the combined "all" entry.
            subcatLabels = new String[subcatList.size() + 1];
			subcatIds = new String[subcatList.size() + 1];

			StringBuilder subcatbuilder = new StringBuilder();
			for(int i = 1; i < subcatList.size()+1; i++){
				// Each entry is split on "-" into an id and a label. An entry without "-" throws
				// at get(1), and a label that itself contains "-" keeps only the piece before its
				// first dash.
				List<String> subcatIdAndLabels = Arrays.asList(subcatList.get(i-1).split("-"));
				subcatIds[i] = subcatIdAndLabels.get(0);
                subcatLabels[i] = subcatIdAndLabels.get(1);
				subcatbuilder.append(",");
				subcatbuilder.append(subcatIdAndLabels.get(0));
			}

			subcatLabels[0] =  getString(R.string.all_);
			// substring(1) drops the comma added before the first id, so ",12,15" becomes "12,15".
			subcatIds[0] =  subcatbuilder.substring(1);

		}else{
			subcatLayout.setVisibility(View.GONE);
		}

		subcatLayout_filter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                showListPopUp(subcatLayout, subcatLabels);
			}
		});

		items = new ArrayList<>();

		gridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);

		if(templateType == 269 || templateType == 289){
			gridLayoutManager  = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
		}

		grid.setHasFixedSize(true);
		grid.setLayoutManager(gridLayoutManager);
		adapter = new ProductAdapter(this, items);
		grid.setAdapter(adapter);
		// Sends row taps to onItemClick.
		ItemClickSupport.addTo(grid).setOnItemClickListener(this);

		grid.addOnScrollListener(new EndlessScrollListener(gridLayoutManager) {
			@Override
			public void onLoadMore(int page, int totalItemsCount) {
				// totalItemsCount is used as the offset after "&limit=": with 20 items loaded,
				// pageUrl ends in "&limit=20" and is fetched only if 20 < maxPages. The load is
				// posted to the UI thread because loadCurrentPage changes views.
				if (totalItemsCount < maxPages)
				{
					pageUrl = baseUrl + String.valueOf(totalItemsCount);
					runOnUiThread(new Runnable() {
						public void run() {
							loadCurrentPage();
						}
					});
				}
			}
		});

		// Only the combined id list, trimmed, goes into the URL, and the first page uses offset
		// "0".
		if (subcatIds != null && subcatIds.length > 0) {
			StringBuilder baseUrlBuilder = new StringBuilder();
			baseUrlBuilder.append("http://www.shop-backend.example/");
			baseUrlBuilder.append(AppConfig.getInstance().getStoreCouponsURL());
			baseUrlBuilder.append("27858");
			baseUrlBuilder.append("&subcat=");
			baseUrlBuilder.append(subcatIds[0].trim());
			baseUrlBuilder.append("&limit=");

			baseUrl = baseUrlBuilder.toString();
			pageUrl = baseUrl + "0";
		}

		retryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadCurrentPage();
			}
		});
		// Returning false leaves every touch to the RecyclerView's normal scrolling and click
		// handling.
		grid.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		// Offline at start, this shows only the layout, without the message text and retry button
		// that loadCurrentPage sets.
		if (AppController.getInstance().isNetworkAvailable()) {
			loadCurrentPage();
		} else {
			noInternetLayout.setVisibility(View.VISIBLE);
		}
	}

	// Shows the subcategory labels as a drop-down list below the anchor.
	private void showListPopUp(LinearLayout anchor, String[] labels) {
		PopupWindow popupWindow = new PopupWindow(this);
		View popupView = getLayoutInflater().inflate(R.layout.popup_list, null);
		ListView listView = (ListView) popupView.findViewById(R.id.listView);
		ImageView triangle = (ImageView) popupView.findViewById(R.id.ivTriangle);
		ImageView triangleRight = (ImageView) popupView.findViewById(R.id.ivTriangle_right);
		triangle.setVisibility(View.VISIBLE);
		triangleRight.setVisibility(View.GONE);
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.subcat_item, labels));
		// The listener gets both the activity and the popup.
		listView.setOnItemClickListener(new CalendarFilterItemClickListener(this, popupWindow));
		popupWindow.setContentView(popupView);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setOutsideTouchable(true);
		// Focusable and outside-touchable with a background set, the popup is dismissed by a tap
		// outside it; ColorDrawable(0) is a transparent background.
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.showAsDropDown(anchor);
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		// ResourceReleaser.release runs after the activity has finished its own teardown.
		ResourceReleaser.release();
	}

	@Override
	public void onStart() {

		super.onStart();
	}

	@Override
	public void onResume() {

		super.onResume();
	}

	@Override
	public void onStop() {

		super.onStop();
	}



	/**
	 * Holds both the pager views and the banner image of a row; onBindViewHolder shows one set and
	 * hides the other.
	 */
	public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleText;
        public final TextView priceText;
		public final TextView discountedPriceText;
		public final CirclePageIndicator pageIndicator;
		public final ViewPager imagePager;
		public final ProgressBar imageProgress;
		public final AppCompatImageView bannerImage;

		public ItemViewHolder(View view) {
			super(view);
			pageIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
			imagePager= (ViewPager) view.findViewById(R.id.pager_image);
			imageProgress = (ProgressBar) view.findViewById(R.id.progressBar_img);
			bannerImage = (AppCompatImageView) view.findViewById(R.id.banner_main_image);
			titleText = (TextView) view.findViewById(R.id.txt6x6DesktopTitle);
			priceText = (TextView) view.findViewById(R.id.txt6x6DesktopPrice);
			discountedPriceText = (TextView) view.findViewById(R.id.txt6x6DesktopDiscountedPrice);
		}
	}


	/**
	 * An inner class, so it can read templateType and use the activity as the Context for currency
	 * formatting.
	 */
	public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		public final List<Product> items;
		public final Activity activity;
		public final ImageLoader2 appStore;

		public ProductAdapter(Activity activity, List<Product> items) {
			this.items = items;
			this.activity = activity;
			appStore = AppController.getInstance().imageLoader;
		}

		/**
		 * Replaces the item in place, keeping the list size, then refreshes that row and the items
		 * after it.
		 */
		public void changeItemAtPosition(int position, Product itemModel) {
			System.out.println(".....position......" + position + "....itemModel..." + itemModel);
			items.remove(position);
			items.add(position, itemModel);
			notifyItemChanged(position);
			notifyItemRangeChanged(position, items.size());
		}

		@Override
		public int getItemCount() {
			return items.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflating with a null parent means the layout params on the XML root are not applied
			// to the row.
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.oc_item_calendar_model_selection, null);
			return new ItemViewHolder(view);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			ItemViewHolder holder = (ItemViewHolder) viewHolder;
			final Product m = items.get(position);
			System.out.println("....m.getName()....."+m.key);
			// id is shown as the title, key as the discounted price and version as the original
			// price.
			holder.titleText.setText(m.id);
			holder.discountedPriceText.setText(AppUtils.formatCurrency(m.key, true, OCSelectCalendarActivity.this));
			holder.priceText.setText(AppUtils.formatCurrency(m.version, true, OCSelectCalendarActivity.this));

			// ORing in the flag keeps the view's other paint flags. The flag is never cleared, so
			// every row shows the original price struck through.
			holder.priceText.setPaintFlags(holder.priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

			System.out.println("....banner_main_image....."+m.name);

			if(templateType == 289){
				holder.imagePager.setVisibility(View.VISIBLE);
				holder.pageIndicator.setVisibility(View.VISIBLE);
				holder.bannerImage.setVisibility(View.INVISIBLE);

				// The first page is m.name, followed by one page per category with
				// "catalog/images/products/large-" prefixed, so categories ["a.jpg", "b.jpg"] give
				// three pages.
				ArrayList<HelpPageItem> models  = new ArrayList<>();
				models.add(new HelpPageItem(m.name, "", "", ""));

				if(m.categories != null){
					for (String category:
							m.categories) {
						models.add(new HelpPageItem("catalog/images/products/large-" + category, "", "", ""));
					}
				}
				// The indicator shows only when there are at least two categories; with one
				// category the two pages scroll without an indicator.
				if(m.categories != null && m.categories.size() > 1) {
					holder.pageIndicator.setVisibility(View.VISIBLE);
				}else{
					holder.pageIndicator.setVisibility(View.INVISIBLE);
				}

				// Each pager adapter gets its own ProductSelectCallback built from this adapter
				// and the row's Product.
				OfferPagerAdapter pagerAdapter = new OfferPagerAdapter(true, models, activity, false, R.drawable.dummy_banner_img, R.layout.front_pager_item, new ProductSelectCallback(this, m));
				holder.imagePager.setAdapter(pagerAdapter);
				holder.pageIndicator.setViewPager(holder.imagePager);
			} else {
				holder.imagePager.setVisibility(View.INVISIBLE);
				holder.pageIndicator.setVisibility(View.INVISIBLE);
				holder.bannerImage.setVisibility(View.VISIBLE);

				// For other template types, m.name is loaded through ImageLoader2 into the banner,
				// with a placeholder and the row's progress bar.
				appStore.displayImage(m.name, holder.bannerImage, R.drawable.dummy_background_img1, holder.imageProgress);
			}
		}
	}



}
