/*
 * Binds a list of Product records to row views for cart, wishlist, coupon and catalog layouts, and
 * wires each row's buttons to dialogs, listeners and the local database. Each getView call first
 * reloads the cart option, selected option and extra maps from preferences JSON and merges the
 * item's entries into the Product. It then overwrites price and stock from matching cart rows and
 * sets labels, badges, buttons and the thumbnail from the product's flags and the layout resource.
 * refreshMockupMaps joins the item serials into one id string and fills three serial-keyed maps of
 * local thumbnails, which getView checks before loading remote images. Quantity changes go from
 * the spinner through onQuantityChosen to the cart table and updatePriceLabels, which stores the
 * row total on the item and asks a hosting cart activity to recompute its totals.
 */
package unnamed;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.activities.ActivityMyCart;
import com.valteno.universalmarketingmockup.activities.StoreWiseCouponFlipActivity;
import com.valteno.universalmarketingmockup.print.activity.OCProductCart;
import com.valteno.universalmarketingmockup.print.model.ColoringInfo;
import com.valteno.universalmarketingmockup.print.model.MockupDesignInfo;
import com.valteno.universalmarketingmockup.print.model.VideoMockupModel;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * getCount and getItem read the items field rather than the superclass's storage, so after
 * updateItems swaps the list, the list view sees the new list and not the one given to the
 * ArrayAdapter constructor.
 */
public class ProductListAdapter extends ArrayAdapter {
	
	public final RefreshListener callbacks;
	public FragmentManager fragmentManager;
	/**
	 * Read only in getView: when true, tapping a row's product name launches the coupon flip
	 * screen at that row's position with the whole items list.
	 */
	public boolean hideUnavailable = false;
	/**
	 * Serial-keyed map of option id to CartQuantity, rebuilt from the stored JSON on every
	 * getView; it stays null until that JSON is non-empty, and getView copies a product's entry
	 * onto item.colorVariants only when that entry is non-empty.
	 */
	public HashMap<String, LinkedHashMap<Integer, CartQuantity>> cartOptions;
	/**
	 * Serial-keyed maps of name to value; they start empty and are replaced from preferences JSON
	 * in getView whenever the stored string is non-empty.
	 */
	public HashMap<String, HashMap<String, String>> selectedOptions;
	public HashMap<String, HashMap<String, String>> selectedExtras;
	/**
	 * Serial-keyed local thumbnail records filled by refreshMockupMaps; getView checks design,
	 * then coloring, then video, and uses the first map holding the item's serial.
	 */
	public HashMap<String, MockupDesignInfo> mockupInfos;
	public HashMap<String, ColoringInfo> coloringInfos;
	public HashMap<String, VideoMockupModel> videoMockups;
	/**
	 * Adapter-wide default; getView overrides it to true for a single row when the item is not
	 * hidden and its slug is "4", without changing this field.
	 */
	public boolean printMode;
	public final String logTag = ProductListAdapter.class.getSimpleName();
	public int userCount = 0;
	public String userId;
	/**
	 * The constructor replaces this empty array with the controller's idNames, so both names refer
	 * to the same SparseArray; getView looks up each serial, parsed as an int, to find a remote
	 * thumbnail URL.
	 */
	public SparseArray<String> storeNames = new SparseArray<>();
	/**
	 * Shared by all rows: getView overwrites it only when an item has a shipping model, so a row
	 * without one keeps the value left by the previously bound row; it starts at -1.
	 */
	public int selectedOfferId = -1;

	public final Activity activity;
	public ArrayList<Product> items;
	/**
	 * Obtained lazily on the first getView call from the activity's layout inflater service.
	 */
	public LayoutInflater inflater;
	public final int layoutRes;
	public final ImageLoader2 imageLoader;
	public final PrefsManager prefs;
	/**
	 * Configured to write nulls and complex map keys; the same instance reads the three preference
	 * maps in getView.
	 */
	public final Gson gson;
	/**
	 * Static, so one flag serves every adapter instance and spinner: a touch sets it and the next
	 * onItemSelected clears it, which tells user picks apart from setSelection calls made in code.
	 */
	public static boolean spinnerTouched;
	/**
	 * Gson target types for the cart option JSON and the two serial-to-string-map JSON values,
	 * built once from the token helper classes.
	 */
	public final Type cartOptionsType;
	public final Type stringMapType;


	/**
	 * Builds Gson and the type tokens, shares the controller's id name map, creates empty
	 * thumbnail and option maps, and starts a user lookup only when the login table holds exactly
	 * one row with a non-null user_id.
	 */
	public ProductListAdapter(FragmentManager fragmentManager_, Activity activity, ArrayList<Product> items, int layoutRes, RefreshListener callbacks, boolean hideUnavailable, boolean printMode) {
		super(activity, layoutRes, items);
		this.activity = activity;
		this.items = items;
		this.layoutRes = layoutRes;
		this.callbacks = callbacks;
		this.hideUnavailable = hideUnavailable;
		imageLoader = new ImageLoader2(activity.getApplicationContext());
		prefs = PrefsManager.getInstance(activity);
		fragmentManager = fragmentManager_;

		GsonBuilder builder = new GsonBuilder();
		builder.serializeNulls();
		builder.enableComplexMapKeySerialization();
		gson = builder.create();

		new ProductListTypeToken(this);
		cartOptionsType = new CartOptionsTypeToken(this).getType();
		// Replaces the SparseArray created by the field initializer, so later lookups read the
		// controller's live map.
		storeNames = AppController.getInstance().idNames;
		stringMapType = new StringMapCache(this).getType();

		this.printMode = printMode;
		selectedOptions = new HashMap<>();
		selectedExtras = new HashMap<>();
		mockupInfos = new HashMap<>();
		coloringInfos = new HashMap<>();
		videoMockups = new HashMap<>();
		// The login cursor is closed on both paths: the catch closes it before rethrowing, and the
		// normal path closes it after the row is read.
		Cursor res = LocalDatabase.getInstance().queryLoginInfo();
		int count = res.getCount();
		String loggedInUserId = null;
		// Zero rows or more than one row count as no signed-in user, so no lookup task is started.
		if (count == 1) {
			try {
				// With exactly one row, the last row is that only row.
				res.moveToLast();
				loggedInUserId = res.getString(res.getColumnIndex("user_id"));
			} catch (Throwable e) {
				res.close();
				throw e;
			}
		}
		res.close();
		if (count == 1 && loggedInUserId != null) {
			// The listener gets this adapter so the lookup result can be applied to it once the
			// task finishes.
			new UserIdLookupTask(loggedInUserId, new SelectedItemsListener(this));
		}
	}

	/**
	 * Products with options, or with views equal to 1, open the bulk order dialog with the product
	 * serialized and the hidden flag passed as isfromofferscalling; all others open the options
	 * dialog. Both dialogs report back through callbacks holding this adapter and the item, and
	 * showing either dialog commits the transaction begun here.
	 */
	public static void showQuantityDialog(final ProductListAdapter adapter, Product item) {
		FragmentTransaction ft = adapter.fragmentManager.beginTransaction();
		if ((item.options != null && item.options.size() > 0) || item.views == 1) {
			BulkOrderOptionFragment dialogFragment = new BulkOrderOptionFragment();
			Bundle args = new Bundle();
			args.putSerializable("item", item);
			args.putBoolean("isfromofferscalling", item.hidden);
			args.putInt("bulk_order_type", 1);
			dialogFragment.setArguments(args);
			dialogFragment.selectionCallback = new BulkSelectionCallback(adapter, item);
			dialogFragment.show(ft, "dialog");
		} else {
			new ProductOptionsDialog(true, item, adapter.activity, new OptionSelectionCallback(adapter, item)).show(ft, "dialog");
		}
	}
	/**
	 * shipping is quantity times item.subtype parsed as a per-unit charge, and price is quantity
	 * times orignalPrice. Without material and category, the total is price plus item.discount
	 * when featured, else price plus shipping; for example orignalPrice 250, quantity 3 and
	 * subtype "40" on a non-featured item give price 750, shipping 120 and total 870. The total is
	 * stored in item.weight, shown in totalView, and then a hosting cart activity recomputes its
	 * totals.
	 */
	public static void updatePriceLabels(Activity activity, Product item, TextView totalView, TextView shippingCharge, double orignalPrice, double quantity, String material, CategoryBundle categoryBundle) {
		// Double.parseDouble throws NumberFormatException when subtype is not numeric text, before
		// any label is touched.
		double shipping = quantity * Double.parseDouble(item.subtype);
		double price = quantity * orignalPrice;
		double total;

		// With a material and category, "A4 Size" and "A3 Size" hand pricing to
		// AppUtils.buildPriceDetails with the category's items or related items and leave total at
		// 0. Any other material sets total to 0 for featured items, or to subtype times item.count
		// for the rest.
		if (material != null && categoryBundle != null) {
			if (material.equals("A4 Size")) {
				AppUtils.buildPriceDetails(item, categoryBundle.items, material, categoryBundle.id, categoryBundle.position);
				total = 0;
			} else if (material.equals("A3 Size")) {
				AppUtils.buildPriceDetails(item, categoryBundle.relatedItems, material, categoryBundle.id, categoryBundle.position);
				total = 0;
			} else {
				if (item.featured) {
					total = 0.0 * item.count;
				} else {
					price = 0.0 * item.count;
					total = price + (Double.parseDouble(item.subtype) * item.count);
				}
			}
		} else {
			total = price + (item.featured ? item.discount : shipping);
		}
		String priceTotal = String.valueOf(total);
		// The total is written to the item before updateTotals runs on the host activity, so the
		// host sees this row's new value.
		item.weight = total;
		totalView.setText(AppUtils.formatCurrency(priceTotal, false, activity));
		// Only ActivityMyCart and OCProductCart hosts are asked to recompute; under any other
		// activity only the two labels change.
		if (activity instanceof ActivityMyCart) {
			((ActivityMyCart) activity).updateTotals();

		} else if (activity instanceof OCProductCart) {
			((OCProductCart) activity).updateTotals();
		}

		// Featured items take their shipping text from item.material: transport_shipping,
		// courier_shipping and postal_shipping each pick a formatted string with item.discount,
		// and any other key gives empty text. A null or empty material leaves the label as it was.
		if (item.featured) {

			if (item.material != null && !item.material.equals("")) {

				String courier = "";
				courier = item.material.equals("transport_shipping") ? String.format(activity.getString(R.string.transport_shipping_rupees), AppUtils.formatCurrency(String.valueOf(item.discount), false, activity)) :
                        item.material.equals("courier_shipping") ? String.format(activity.getString(R.string.courier_shipping_rupees), AppUtils.formatCurrency(String.valueOf(item.discount), false, activity)) :
                                item.material.equals("postal_shipping") ? String.format(activity.getString(R.string.postal_shipping_rupees), AppUtils.formatCurrency(String.valueOf(item.discount), false, activity)) : "";

				// A material of "0" or a discount of 0 shows free shipping in place of the courier
				// text.
				if (item.material != null && !item.material.equals("") && item.material.equals("0")) {
					shippingCharge.setText(activity.getString(R.string.free_shipping1));
				} else if (item.discount == 0) {
					shippingCharge.setText(activity.getString(R.string.free_shipping1));
				} else {
					shippingCharge.setText(courier);
				}
			}
		} else {
			// For non-featured items the label follows the computed shipping, so a zero subtype or
			// a zero quantity both show free shipping.
			if (shipping == 0) {
				shippingCharge.setText(activity.getString(R.string.free_shipping1));
			} else {
				shippingCharge.setText(String.format(activity.getString(R.string.rupee_text_new1), AppUtils.formatCurrency(String.valueOf(shipping), false, activity)));
			}
		}

	}
	/**
	 * Reads the spinner's choice, defaulting to "1" when nothing is selected, and compares it with
	 * the stock held in item.title. Within stock, the choice is written to the cart table, stored
	 * in item.count and priced. Above stock, the spinner is reset, a toast names the rejected
	 * amount, and the stock value itself is written, counted and priced. Slug "27858" uses the
	 * CUSTOM_CART_LIST table and every other slug uses CART_LIST.
	 */
	public static void onQuantityChosen(Activity activity, Product item, Spinner spinner, TextView pricetext, TextView shippingcharge, String materialType, CategoryBundle categoryBundle) {
		String selectedItem;
		if (spinner.getSelectedItem() != null) {
			selectedItem = spinner.getSelectedItem().toString();
		} else {
			selectedItem = "1";
		}
		// The spinner entries are built as integer strings by setupQuantitySpinner, so parseInt
		// succeeds for them; other text throws NumberFormatException.
		int quantity = Integer.parseInt(selectedItem);

		double quantityLoc = Double.parseDouble(selectedItem);
		if (item != null && quantityLoc <= Integer.parseInt(item.title)) {
			if (item.slug.equals("27858")) {
				LocalDatabase.getInstance().updateQuantity("CUSTOM_CART_LIST", String.valueOf(quantity), item.serial);
			} else {
				LocalDatabase.getInstance().updateQuantity("CART_LIST", String.valueOf(quantity), item.serial);
			}
			Double originalPrice = Double.parseDouble(item.key);
			item.count = quantity;
			updatePriceLabels(activity, item, pricetext, shippingcharge, originalPrice, quantityLoc, materialType, categoryBundle);
		} else {
			// Quantity lists start at 1 when no option is selected, so index title - 1 is the
			// entry equal to the stock: stock "5" selects index 4, which shows "5".
			spinner.setSelection(Integer.parseInt(item.title) - 1);
			Toast.makeText(activity, activity.getString(R.string.stock_zero_text) + "quan " + selectedItem, Toast.LENGTH_SHORT).show();
			if (item.slug.equals("27858")) {
				LocalDatabase.getInstance().updateQuantity("CUSTOM_CART_LIST", item.title, item.serial);
			} else {
				LocalDatabase.getInstance().updateQuantity("CART_LIST", item.title, item.serial);
			}
			double originalPrice = Double.parseDouble(item.key);
			item.count = Integer.parseInt(item.title);
			updatePriceLabels(activity, item, pricetext, shippingcharge, originalPrice, item.count, materialType, categoryBundle);
		}
	}
	/**
	 * Swaps the backing list and reloads the thumbnail maps for the new serials; refreshMockupMaps
	 * ends with notifyDataSetChanged, so no separate notify is needed here.
	 */
	public void updateItems(ArrayList<Product> items) {
		int count = items.size();
		this.items = items;
		refreshMockupMaps();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * The position doubles as the id, so ids shift whenever rows are added, removed or reordered.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Looks up video thumbnail records for a comma-separated id string in VIDEOMOCKUP_INFO; a null
	 * or empty string returns an empty map without querying, and isPrint is passed through to the
	 * database helper's conversion.
	 */
	public LinkedHashMap<String, VideoMockupModel> loadVideoMockups(String productID, boolean isPrint) {
		LinkedHashMap<String, VideoMockupModel> videoMockups_ = new LinkedHashMap<>();
		if (productID != null && !productID.equals("")) {
			Cursor res1 = LocalDatabase.getInstance().queryByProductIds(productID, "VIDEOMOCKUP_INFO");
			videoMockups_ = LocalDatabase.getInstance().getVideoMockupModels(res1, isPrint);
		}
		return videoMockups_;
	}

	/**
	 * Same pattern as loadVideoMockups but reading COLORING_INFO records; a null or empty id
	 * string gives an empty map.
	 */
	public final LinkedHashMap<String, ColoringInfo> loadColoringInfos(String productID, boolean isPrint) {
		LinkedHashMap<String, ColoringInfo> coloringInfos_ = new LinkedHashMap<>();
		if (productID != null && !productID.equals("")) {
			Cursor res1 = LocalDatabase.getInstance().queryByProductIds(productID, "COLORING_INFO");
			coloringInfos_ = LocalDatabase.getInstance().getDataFromColoringDb(res1, isPrint);
		}
		return coloringInfos_;
	}

	/**
	 * Does nothing and makes no callback when the device is offline. Otherwise it posts to the
	 * image details endpoint with the product serial as product_id and fills product.categories
	 * from the response. The callback gets true only when details is present and the whole body
	 * parses; HTTP failures, a details value of null and JSON errors all report false.
	 */
	public void fetchDetailImages(final Product product, final FillParams callback) {
		if (NetworkUtils.isConnected()) {
			AsyncHttpClient client = AppController.getHttpClient();

			String url = "http://www.catalog-service.example/mockup/" + "couponAPI/imagedetailsAPI.php?product_id=";
			url += product.serial;


			client.post(url, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					// The raw body is kept in product.comment before parsing, so it is stored even
					// when parsing later fails.
					String result = new String(responseBody);
					product.comment = result;
					try {
						JSONObject json = new JSONObject(result);
						// org.json returns the text "null" for a JSON null, so reading details as
						// a string first lets the null check run before it is read as an array.
						String img = json.getString("details");
						int cnt = 0;
						if (json.has("count")) {
							String count = json.getString("count");
							if (!count.equals("null")) {
								cnt = Integer.parseInt(count);
							}
						}
						if (!img.equals("null")) {
							JSONArray details = json.getJSONArray("details");

							// categories is replaced only on a non-null details value, so a failed
							// or empty response leaves earlier images in place.
							product.categories = new ArrayList<>();
							for (int j = 0; j < details.length(); j++) {
								// Each detail's images field holds a JSON array encoded as a
								// string, so it is trimmed and parsed a second time.
								String imagesJson = details.getJSONObject(j).getString("images").trim();
								JSONArray jSubArray = new JSONArray(imagesJson);
								for (int k = 0; k < jSubArray.length(); k++) {

									JSONObject jSubObj = jSubArray.getJSONObject(k);
									String imageId = jSubObj.getString("id");
									String productId = jSubObj.getString("product_id");
									String image = jSubObj.getString("image");
									int group1 = jSubObj.getInt("group_1");
									int group2 = jSubObj.getInt("group_2");
									// images that belong to group 1 or group 2 are not shown
									if (group1 == 1 || group2 == 1) {

									} else {
										product.categories.add(image);
									}
								}
							}
							callback.onResult(true, "");
						} else {
							callback.onResult(false, "");
						}

					} catch (JSONException e) {
						e.printStackTrace();
						// A parse error after some images were added leaves product.categories
						// partly filled even though the callback reports false.
						callback.onResult(false, "");
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					callback.onResult(false, "");
				}
			});
		}
	}

	/**
	 * Binds one row, and the order of steps matters. Preference maps are merged into the item
	 * first. Cart rows then overwrite the item's code and title, its price and stock, for matching
	 * variants. Only after that are the stock text, prices, spinner, buy button and badges set
	 * from those values, so moving a step earlier would show stale numbers.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		View view = convertView;

		final Product item = items.get(position);

		if (inflater == null)
			inflater = (LayoutInflater) activity
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		// A local copy so slug "4" can switch this one row to print display without changing the
		// adapter's field.
		boolean printMode = this.printMode;
		if (!item.hidden && item.getSlug().equals("4")) {
			printMode = true;
		}
        // A new row inflates the layout and caches every view by id in a ViewHolder stored as the
        // tag; ids missing from a layout leave null fields, which is why most later steps check
        // for null.
        if (convertView == null) {
			view = inflater.inflate(layoutRes, null);
			viewHolder = new ViewHolder();
			viewHolder.detailsButton = view.findViewById(R.id.btn_details);
			viewHolder.progressBar = view.findViewById(R.id.progressBar_img);
			viewHolder.thumbnail = view.findViewById(R.id.thumbnail);
			TextView textStock = view.findViewById(R.id.text_stock);
			viewHolder.productName = view.findViewById(R.id.product_name);
			viewHolder.productOptName = view.findViewById(R.id.product_optname);
			viewHolder.price = view.findViewById(R.id.price);
			viewHolder.discountedPrice = view.findViewById(R.id.discounted_price);
			viewHolder.buyButton = view.findViewById(R.id.button_buy);
			viewHolder.deleteButton = view.findViewById(R.id.button_delete);
			viewHolder.wishlistDeleteButton = view.findViewById(R.id.button_delete_from_wishlist);
            viewHolder.optionHolder = view.findViewById(R.id.option_holder_lay);
            viewHolder.shippingHolder = view.findViewById(R.id.shipping_price_holder);
            viewHolder.relativeSpinner = view.findViewById(R.id.relative_spinnerclick);
			viewHolder.quantitySpinner = view.findViewById(R.id.spinner1);
			viewHolder.totalPrice = view.findViewById(R.id.textView_total);
            viewHolder.shippingCharge = view.findViewById(R.id.textView_shipping_charge);
			viewHolder.stockText = view.findViewById(R.id.textView_stock);
			viewHolder.notifyUserText = view.findViewById(R.id.textView_notifyuser);
			viewHolder.quantityText = view.findViewById(R.id.textView_quantity_text);
			viewHolder.codText = view.findViewById(R.id.textView_cod);
			viewHolder.pickupText = view.findViewById(R.id.textView_storepichup);
			TextView discountTitle = view.findViewById(R.id.discounted_price_title);
			viewHolder.optionNameLayout = view.findViewById(R.id.linearLayout_optionname);
			viewHolder.editButton = view.findViewById(R.id.button_editbutton);
			viewHolder.notificationText = view.findViewById(R.id.notification_txt);
			viewHolder.verifiedIcon = view.findViewById(R.id.textView_verified);
			viewHolder.prebookText = view.findViewById(R.id.txtview_prebook);
			viewHolder.percentageText = view.findViewById(R.id.text_percentage);
			viewHolder.percentBadge = view.findViewById(R.id.per_badge);
			viewHolder.percentageText1 = view.findViewById(R.id.text_percentage1);
			viewHolder.percentBadge1 = view.findViewById(R.id.per_badge1);
			viewHolder.favoriteButton = view.findViewById(R.id.button_favorite);

			view.setTag(viewHolder);
			// Each freshly inflated row reloads all three thumbnail maps for the whole list and
			// calls notifyDataSetChanged, which asks the list view to rebind its rows.
			refreshMockupMaps();
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The preference JSON is parsed again on every bind; an empty or null stored string keeps
		// the map from the previous bind instead of clearing it.
		String cartOptionsJson = prefs.getCartOptionsJson();
		if (cartOptionsJson != null && !cartOptionsJson.equals("")) {
			cartOptions = (HashMap) gson.fromJson(cartOptionsJson, cartOptionsType);
		}
		String selectedOptionsStr = prefs.getSelectedOptionsJson();
		String selectedExtrasStr = prefs.getSelectedExtrasJson();

		if (selectedOptionsStr != null && !selectedOptionsStr.equals("")) {
			selectedOptions = (HashMap) gson.fromJson(selectedOptionsStr, stringMapType);
		}
		if (selectedExtrasStr != null && !selectedExtrasStr.equals("")) {
			selectedExtras = (HashMap) gson.fromJson(selectedExtrasStr, stringMapType);
		}

		// Only a non-empty entry for the item's serial replaces the item's variants, properties or
		// extras, so an empty or missing entry leaves whatever the item already held.
		if (cartOptions != null && cartOptions.size() > 0) {
			LinkedHashMap<Integer, CartQuantity> cartOptions1 = cartOptions.get(item.getSerial());
			if (cartOptions1 != null && cartOptions1.size() > 0) {
				item.colorVariants = cartOptions1;
			}
		}
		if (selectedOptions != null && selectedOptions.size() > 0) {
			HashMap<String, String> optionst = selectedOptions.get(item.getSerial());
			if (optionst != null && optionst.size() > 0) {
				item.properties = optionst;
			}
		}
		if (selectedExtras != null && selectedExtras.size() > 0) {
			HashMap<String, String> extrast = selectedExtras.get(item.getSerial());
			if (extrast != null && extrast.size() > 0) {
				item.extras = extrast;
			}
		}
		// Wishlist state comes from PRINT_WISHLIST_IDS for hidden items and WISHLIST_IDS for the
		// rest, and any count above 0 marks the item as a favorite.
		if (viewHolder.favoriteButton != null) {
			String tableName = item.hidden ? "PRINT_WISHLIST_IDS" : "WISHLIST_IDS";
			item.setEnabled(LocalDatabase.getInstance().countById(item.getSerial(), tableName) > 0);
		}
			// Without a favorite button the item's enabled flag is not refreshed, and no icon is
			// set.
			if (item.getEnabled()) {
				if (viewHolder.favoriteButton != null) {
					// Red is the default tint; the blue and green themes use their matching
					// colors, and the pink theme uses purple.
					int accentColorRes = R.color.material_red_700;
					if (AppController.getInstance().theme.getTitleRes() == R.string.material_theme_blue) {
						accentColorRes = R.color.material_blue_700;
					} else if (AppController.getInstance().theme.getTitleRes() == R.string.material_theme_green) {
						accentColorRes = R.color.material_green_700;
					} else if (AppController.getInstance().theme.getTitleRes() == R.string.material_theme_pink) {
						accentColorRes = R.color.material_purple_700;

					}
					viewHolder.favoriteButton.setImageResource(R.drawable.ic_baseline_favorite_24);

					viewHolder.favoriteButton.setColorFilter(ContextColors.getColor(activity,
							accentColorRes), PorterDuff.Mode.SRC_IN);
				}
			} else {

				if (viewHolder.favoriteButton != null && viewHolder.favoriteButton != null) {
					viewHolder.favoriteButton.setImageResource(R.drawable.ic_favorite_black_24dp);
					viewHolder.favoriteButton.setColorFilter(ContextColors.getColor(activity,
							R.color.text_gray_light), PorterDuff.Mode.SRC_IN);
				}
			}
			if (viewHolder.favoriteButton != null) {
				viewHolder.favoriteButton.setOnClickListener(new FavoriteClickListener(this, item, viewHolder));
			}
			// Recycled rows keep old option lines, so the holder is emptied first. Cart variants,
			// when present, are listed as "name : quantity Piece" followed by the extras;
			// otherwise the item's properties and then its extras are listed as key : value lines.
			if (viewHolder.optionHolder != null) {
				if (item.colorVariants != null && item.colorVariants.size() > 0) {
					viewHolder.optionHolder.removeAllViews();
					for (Map.Entry<Integer, CartQuantity> entry : item.colorVariants.entrySet()) {
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						TextView tvDynamic = new TextView(activity);
						tvDynamic.setLayoutParams(params);
						tvDynamic.setText(entry.getValue().name + " : " + entry.getValue().quantity + " Piece");
						tvDynamic.setTextColor(ContextColors.getColor(activity, R.color.green_));
						viewHolder.optionHolder.addView(tvDynamic);
					}
					if (item.extras != null) {
						for (Map.Entry<String, String> entry : item.extras.entrySet()) {
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
							TextView tvDynamic = new TextView(activity);
							tvDynamic.setLayoutParams(params);
							tvDynamic.setText(entry.getKey() + " : " + entry.getValue());
							tvDynamic.setTextColor(ContextColors.getColor(activity, R.color.green_));
							viewHolder.optionHolder.addView(tvDynamic);
						}
					}

				} else {
					viewHolder.optionHolder.removeAllViews();

					if (item.properties != null) {
						for (Map.Entry<String, String> entry : item.properties.entrySet()) {
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
							TextView tvDynamic = new TextView(activity);
							tvDynamic.setLayoutParams(params);
							tvDynamic.setText(entry.getKey() + " : " + entry.getValue());
							tvDynamic.setTextColor(ContextColors.getColor(activity, R.color.green_));
							viewHolder.optionHolder.addView(tvDynamic);
						}
					}
					if (item.extras != null) {
						for (Map.Entry<String, String> entry : item.extras.entrySet()) {
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
							TextView tvDynamic = new TextView(activity);
							tvDynamic.setLayoutParams(params);
							tvDynamic.setText(entry.getKey() + " : " + entry.getValue());
							tvDynamic.setTextColor(ContextColors.getColor(activity, R.color.green_));
							viewHolder.optionHolder.addView(tvDynamic);
						}
					}
				}
				// Tapping the option area opens the quantity dialog only for products with options
				// or with views equal to 1.
				viewHolder.optionHolder.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if ((item.options != null && item.options.size() > 0) || item.views == 1) {
							showQuantityDialog(ProductListAdapter.this, item);
						}
					}
				});

			}

		if (viewHolder.verifiedIcon != null) {
			// A color value of "1" shows the verified icon, and any other value hides it.
			if (item.getColor().equals("1")) {
				viewHolder.verifiedIcon.setVisibility(View.VISIBLE);
			} else {
				viewHolder.verifiedIcon.setVisibility(View.GONE);
			}
		}
		if (viewHolder.relativeSpinner != null) {
			// The position tag lets listeners on a recycled wrapper find the row it currently
			// shows.
			viewHolder.relativeSpinner.setTag(position);
		}
		if (viewHolder.shippingHolder != null) {
			// Unlike the option area, this tap needs a non-empty options list; views equal to 1
			// alone does not open the dialog.
			viewHolder.shippingHolder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (item.options != null && item.options.size() > 0) {
						showQuantityDialog(ProductListAdapter.this, item);
					}
				}
			});
		}

		if (viewHolder.codText != null && viewHolder.pickupText != null) {
			// A dateText of "0" strikes through the cash-on-delivery label; otherwise the strike
			// flag is cleared with a bitwise AND of its complement and a check mark is prefixed.
			// Clearing matters because recycled views keep their old paint flags. Pickup follows
			// the same rule driven by shortCode.
			if (item.getDateText().equals("0")) {
				viewHolder.codText.setPaintFlags(viewHolder.codText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				viewHolder.codText.setText(activity.getString(R.string.cash_on));
			} else {
				viewHolder.codText.setPaintFlags(viewHolder.codText.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
				viewHolder.codText.setText("\u2713 " + activity.getString(R.string.cash_on));
			}
			if (item.getShortCode().equals("0")) {
				viewHolder.pickupText.setPaintFlags(viewHolder.pickupText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				viewHolder.pickupText.setText(activity.getString(R.string.store_pickup));
			} else {

				viewHolder.pickupText.setPaintFlags(viewHolder.pickupText.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
				viewHolder.pickupText.setText("\u2713 " + activity.getString(R.string.store_pickup));
			}
		}
		// When both footnote and notes are "1", the stock is forced to "0", and a rebind is
		// requested only if the title actually changed; a second pass then finds "0" and does not
		// notify again. This branch leaves the notification text untouched.
		if (item.footnote.equals("1") && item.notes.equals("1")) {
			boolean titleChanged = !"0".equals(item.getTitle());
			item.setTitle("0");
			if (titleChanged) {
				notifyDataSetChanged();
			}

		} else if (viewHolder.notificationText != null) {
			if (item.footnote.equals("1")) {
				viewHolder.notificationText.setText(activity.getString(R.string.coming_soon));
				viewHolder.notificationText.setVisibility(View.VISIBLE);
				viewHolder.notificationText.setBackgroundResource(R.drawable.rounded_ending_soon_bg);
			} else if (item.notes.equals("1")) {
				viewHolder.notificationText.setText(activity.getString(R.string.missed_deals));
				viewHolder.notificationText.setVisibility(View.VISIBLE);
				viewHolder.notificationText.setBackgroundResource(R.drawable.rounded_ending_soon_bg);
			}
			// Every branch of this chain sets visible text, so its label replaces any coming soon
			// or missed deals text set just above.
			if(item.hidden && item.getSlug().equals("27858")){
				viewHolder.notificationText.setVisibility(View.VISIBLE);
				viewHolder.notificationText.setText(activity.getString(R.string.customize_product));
				viewHolder.notificationText.setBackgroundResource(R.drawable.rounded_bluew_bg);
			}else if(item.getSlug().equals("27858")){
				viewHolder.notificationText.setVisibility(View.VISIBLE);
				viewHolder.notificationText.setText(activity.getString(R.string.digital_product));
				viewHolder.notificationText.setBackgroundResource(R.drawable.rounded_dark_red_brown_bg);
			}else if(item.getSlug().equals("4")){
				viewHolder.notificationText.setVisibility(View.VISIBLE);
				viewHolder.notificationText.setText(activity.getString(R.string.sublimation_product));
				viewHolder.notificationText.setBackgroundResource(R.drawable.rounded_dark_pink_bg);
			}
			else{
				viewHolder.notificationText.setVisibility(View.VISIBLE);
				viewHolder.notificationText.setText(activity.getString(R.string.product));
				viewHolder.notificationText.setBackgroundResource(R.drawable.rounded_green_bg);
			}
		}
		// weightGrams 1 shows the download label in the icon font asset. Otherwise the first match
		// wins: visible with stock above 0 and no label hides the text; stock 0 or below shows out
		// of stock; not visible shows the region message; a label shows the label itself. Title
		// must be numeric text for parseDouble.
		if (viewHolder.notifyUserText != null) {
			if(item.weightGrams == 1){
				viewHolder.notifyUserText.setVisibility(View.VISIBLE);
				viewHolder.notifyUserText.setText(activity.getString(R.string.psd_ai_download));
				viewHolder.notifyUserText.setTextColor(ContextColors.getColor(activity,
						R.color.green_));

				Typeface pfFontBold = Typeface.createFromAsset(activity.getAssets(), "icomoon_download.ttf");
				viewHolder.notifyUserText.setTypeface(pfFontBold);
			} else {
                if (item.getVisible() && Double.parseDouble(item.getTitle()) > 0 && item.getLabel() == null) {
                    viewHolder.notifyUserText.setVisibility(View.GONE);
                } else if (Double.parseDouble(item.getTitle()) <= 0) {
                    viewHolder.notifyUserText.setText(activity.getString(R.string.stock_zero_text));
                    viewHolder.notifyUserText.setVisibility(View.VISIBLE);
                } else if (!item.getVisible()) {
                    viewHolder.notifyUserText.setText(activity.getString(R.string.product_not_available_for_region));
                    viewHolder.notifyUserText.setVisibility(View.VISIBLE);
                } else if (item.getLabel() != null) {
                    viewHolder.notifyUserText.setText(item.getLabel());
                    viewHolder.notifyUserText.setVisibility(View.VISIBLE);
                } else if (!item.getAvailable()) {
                    viewHolder.notifyUserText.setText(activity.getString(R.string.product_not_available));
                    viewHolder.notifyUserText.setVisibility(View.VISIBLE);
                }
            }
		}
		if (viewHolder.shippingCharge != null) {
			// Only the three exact strings "0.00", "0" and "0.0" count as free shipping. When a
			// quantity spinner exists, setupQuantitySpinner later rewrites this label through
			// updatePriceLabels.
			if (item.getSubtype().equals("0.00") || item.getSubtype().equals("0") || item.getSubtype().equals("0.0")) {
				viewHolder.shippingCharge.setText(activity.getString(R.string.free_shipping1));
			} else {
				viewHolder.shippingCharge.setText(String.format(activity.getString(R.string.rupee_text_new1), AppUtils.formatCurrency(item.getSubtype(), false, activity)));
			}
		}
		// For each cart row of this serial whose opt_id matches one of the item's variant ids, the
		// item's code becomes real_price and its title becomes stock; later rows overwrite earlier
		// ones. The finally block closes the cursor even if a column read throws.
		Cursor res_ = null;
		try {
			if (item.getSlug().equals("27858")) {
				res_ = LocalDatabase.getInstance().queryProductOptions(item.getSerial(), "CUSTOM_CART_LIST");
			} else {
				res_ = LocalDatabase.getInstance().queryProductOptions(item.getSerial(), "CART_LIST");

			}
			if (res_.getCount() != 0) {
				res_.moveToFirst();
				do {
					String post_id = res_.getString(res_.getColumnIndex("_id"));
					String realPrice = res_.getString(res_.getColumnIndex("real_price"));
					String optId = res_.getString(res_.getColumnIndex("opt_id"));
					String colorName = res_.getString(res_.getColumnIndex("opt_name"));
					String quantity = res_.getString(res_.getColumnIndex("stock"));
					if (item.variants != null) {
						for (ProductOption opt : item.variants) {
							String optunId = opt.id;
							if (opt.id.equals(optId)) {
								item.setCode(realPrice);
								item.setTitle(quantity);
							}
						}
					}

				} while (res_.moveToNext());
			}
		} finally {
			if (res_ != null) {
				res_.close();
			}

		}


		// Set after the cart override so the shown stock matches the selected variant's stock.
		if (viewHolder.stockText != null) {
			viewHolder.stockText.setText(item.getTitle());
		}
		// Slug "27858" rows get a disabled spinner with no background, and all others restore the
		// dropdown background and enable it, since recycled views keep their previous state.
		if (item.getSlug().equals("27858")) {
			if (viewHolder.quantitySpinner != null) {
				viewHolder.quantitySpinner.setBackground(null);
				viewHolder.quantitySpinner.setEnabled(false);
				viewHolder.quantitySpinner.setClickable(false);
			}
		} else {

			if (viewHolder.quantitySpinner != null) {
				viewHolder.quantitySpinner.setBackgroundResource(android.R.drawable.spinner_dropdown_background);
				viewHolder.quantitySpinner.setEnabled(true);
				viewHolder.quantitySpinner.setClickable(true);
			}
		}
		// With a spinner the discounted price shows the item code. Print mode hides it. Slug
		// "27858" with code 0 and any of reorderLevel, minOrder, stockCount, leadDays or maxOrder
		// equal to 1 shows a create label with an unlock or ads icon, chosen by the controller's
		// mockupUnlocked flag. Slug "27858" with code 0 otherwise shows plain create, and
		// everything else shows the formatted code.
		if (viewHolder.quantitySpinner != null) {
			viewHolder.quantitySpinner.setTag(position);
			setupQuantitySpinner(activity, item, viewHolder.quantitySpinner, viewHolder.totalPrice, viewHolder.shippingCharge, viewHolder.relativeSpinner);
			viewHolder.discountedPrice.setText(AppUtils.formatCurrency(item.getCode(), false, activity));
		} else if (printMode) {
			viewHolder.discountedPrice.setVisibility(View.GONE);
		} else if (item.getSlug().equals("27858") && Double.parseDouble(item.getCode()) == 0 && (item.reorderLevel == 1 || item.minOrder == 1
				|| item.stockCount == 1 || item.leadDays == 1 || item.maxOrder == 1)) {

			prefs.getUnlockedIds();
			if (AppController.getInstance().mockupUnlocked) {
				viewHolder.discountedPrice.setText(activity.getResources().getString(R.string.create_with_icon_unlock));

			} else {
				viewHolder.discountedPrice.setText(activity.getResources().getString(R.string.create_with_icon_ads));

			}
			Typeface pfFontBold = Typeface.createFromAsset(activity.getAssets(), "ic_video_ad.ttf");
			viewHolder.discountedPrice.setTypeface(pfFontBold);

		} else if (item.getSlug().equals("27858") && Double.parseDouble(item.getCode()) == 0) {
			viewHolder.discountedPrice.setText(activity.getResources().getString(R.string.create));
		} else {
			viewHolder.discountedPrice.setText(AppUtils.formatCurrency(item.getCode(), false, activity));

		}

		// Runs after the spinner setup, so the spinner above uses the count left on the item by
		// earlier binds or quantity choices. A non-"0" cart quantity is shown as "N added to cart"
		// and stored in item.count, while "0" hides the text and resets the count to 1; none of
		// this happens when the layout has no quantity text view.
		String quantityCount;
		if (item.getSlug().equals("27858")) {
			quantityCount = LocalDatabase.getInstance().getQuantity(item.getSerial(), "CUSTOM_CART_LIST");
		} else {

			quantityCount = LocalDatabase.getInstance().getQuantity(item.getSerial(), "CART_LIST");
		}
		if (viewHolder.quantityText != null) {
			if (!quantityCount.equals("0")) {

				viewHolder.quantityText.setVisibility(View.VISIBLE);
				viewHolder.quantityText.setText(quantityCount + " " + activity.getResources().getString(R.string.added_to_cart));
				item.setCount(Integer.parseInt(quantityCount));
			} else {
				viewHolder.quantityText.setVisibility(View.GONE);
				viewHolder.quantityText.setText("");
				item.setCount(1);
			}
		}
		// The offer id is the entry of the shipping model's pointers map keyed by its subCatId;
		// rows without a shipping model keep the adapter's previous value.
		PersonalizedButtonModel shipping = item.shipping;
		if (shipping != null) {
			int buttonType = shipping.pointers.get(shipping.subCatId);
			selectedOfferId = buttonType;
		}
		// The details button shows only when the offer id equals 375 and the controller's
		// printDetailsEnabled flag is set; the listener captures the id current at bind time.
		if (viewHolder.detailsButton != null) {
			if (selectedOfferId == 375 && AppController.getInstance().printDetailsEnabled) {
				viewHolder.detailsButton.setVisibility(View.VISIBLE);
			} else {
				viewHolder.detailsButton.setVisibility(View.GONE);
			}
			final int selectedOfferId = this.selectedOfferId;
			viewHolder.detailsButton.setOnClickListener(new ProductDetailClickListener(this, item, selectedOfferId));
		}
		// Buy button states are tested in order: stock 0 or below disables it with coming soon,
		// missed deals or out of stock text; then footnote, then notes, then an existing cart row,
		// which gives an update label; then size "1" for preorder; then slug "27858", print mode,
		// and finally a plain enabled buy button. Each branch resets the typeface or drawables
		// because views are recycled.
		if (viewHolder.buyButton != null) {
			viewHolder.buyButton.setTag(position);
			viewHolder.buyButton.setOnClickListener(new BuyClickListener(this, position, item));
			viewHolder.buyButton.setVisibility(View.VISIBLE);
			viewHolder.buyButton.setEnabled(true);
			if (Double.parseDouble(item.getTitle()) <= 0) {
				viewHolder.buyButton.setEnabled(false);
				if (item.footnote.equals("1")) {
					viewHolder.buyButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					viewHolder.buyButton.setText(activity.getString(R.string.coming_soon));
				} else if (item.notes.equals("1")) {
					viewHolder.buyButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					viewHolder.buyButton.setText(activity.getString(R.string.missed_deals));
				} else {
					viewHolder.buyButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					viewHolder.buyButton.setText(activity.getString(R.string.stock_zero_text));
				}
			} else if (item.footnote.equals("1")) {
				viewHolder.buyButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				viewHolder.buyButton.setText(activity.getString(R.string.coming_soon));
				viewHolder.buyButton.setEnabled(false);
				viewHolder.buyButton.setTypeface(null);

			} else if (item.notes.equals("1")) {
				viewHolder.buyButton.setText(activity.getString(R.string.missed_deals));
				viewHolder.buyButton.setEnabled(false);
				viewHolder.buyButton.setTypeface(null);

			} else if (LocalDatabase.getInstance().countById(item.getSerial(), "CART_LIST") != -1) {
				viewHolder.buyButton.setText(activity.getResources().getString(R.string.update));
				item.setSelected(true);
				viewHolder.buyButton.setTypeface(null);
				viewHolder.buyButton.setEnabled(true);
			} else if (item.getSize().equals("1")) {

				viewHolder.buyButton.setText(activity.getResources().getString(R.string.preorder));
				viewHolder.buyButton.setEnabled(true);
				viewHolder.buyButton.setTypeface(null);
				item.setSelected(false);
			} else if (item.getSlug().equals("27858") && item.hidden) {
				viewHolder.buyButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

				viewHolder.buyButton.setVisibility(View.VISIBLE);
				viewHolder.buyButton.setText("Create");
				viewHolder.buyButton.setEnabled(true);
				viewHolder.buyButton.setTypeface(null);
				item.setSelected(false);
			} else if (item.getSlug().equals("27858")) {
				viewHolder.buyButton.setText("Create");
				viewHolder.buyButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

				// Within slug "27858": code 0 with any of the five flags set to 1 sets an icon
				// label but hides the button. Purchased ids, when the list is non-empty, also hide
				// it if they contain this serial or if sales or views equals 1, and a code of 0
				// hides it too. Only a priced item without those conditions shows buy-and-create.
				if (Double.parseDouble(item.getCode()) == 0 && (item.reorderLevel == 1 || item.minOrder == 1
						|| item.stockCount == 1 || item.leadDays == 1 || item.maxOrder == 1)) {
					prefs.getUnlockedIds();
					if (AppController.getInstance().mockupUnlocked) {
						viewHolder.buyButton.setText(activity.getResources().getString(R.string.create_with_icon_unlock));

					} else {
						viewHolder.buyButton.setText(activity.getResources().getString(R.string.create_with_icon_ads));

					}
					Typeface pfFontBold = Typeface.createFromAsset(activity.getAssets(), "ic_video_ad.ttf");
					viewHolder.buyButton.setTypeface(pfFontBold);
					viewHolder.buyButton.setVisibility(View.GONE);
				} else if (AppController.getInstance().purchasedProductIds != null && AppController.getInstance().purchasedProductIds.size() > 0 && (AppController.getInstance().purchasedProductIds.contains(item.getSerial()) || item.sales == 1 || item.views == 1)) {
					viewHolder.buyButton.setText(activity.getResources().getString(R.string.create));

					viewHolder.buyButton.setVisibility(View.GONE);
					viewHolder.buyButton.setTypeface(null);
					viewHolder.buyButton.setEnabled(true);
				} else if (Double.parseDouble(item.getCode()) == 0) {
					viewHolder.buyButton.setText(activity.getResources().getString(R.string.create));

					viewHolder.buyButton.setVisibility(View.GONE);
					viewHolder.buyButton.setTypeface(null);
					viewHolder.buyButton.setEnabled(true);
				} else {

					viewHolder.buyButton.setVisibility(View.VISIBLE);
					viewHolder.buyButton.setText(activity.getResources().getString(R.string.buy_and_create));
					viewHolder.buyButton.setTypeface(null);
					viewHolder.buyButton.setEnabled(true);
				}


				item.setSelected(false);

			} else if (printMode) {
				viewHolder.buyButton.setVisibility(View.GONE);
			} else {
				viewHolder.buyButton.setVisibility(View.VISIBLE);
				viewHolder.buyButton.setText(activity.getResources().getString(R.string.buy));
				item.setSelected(false);
				viewHolder.buyButton.setEnabled(true);
				viewHolder.buyButton.setTypeface(null);

			}

		}
		// Delete listeners capture the bind-time position and item; the tag is refreshed for
		// recycled rows.
		if (viewHolder.deleteButton != null) {
			viewHolder.deleteButton.setTag(position);
			viewHolder.deleteButton.setOnClickListener(new CartDeleteListener(this, position, item));
		}
		if (viewHolder.wishlistDeleteButton != null) {
			viewHolder.wishlistDeleteButton.setTag(position);
			viewHolder.wishlistDeleteButton.setOnClickListener(new WishlistRemoveListener(this, position, item));
		}
		// The thumbnail opens details in every layout except the coupon layout and
		// item_list_row_new.
		if (layoutRes != R.layout.item_list_ads_or_coupon && layoutRes != R.layout.item_list_row_new) {
			viewHolder.thumbnail.setOnClickListener(new DetailsClickListener(this, item));
		}
		// In the coupon layout, quantity 1 hides both prices and turns the buy button into a
		// coupon control: out of stock disables it, a serial found in the redeemed coupons map
		// shows the stored coupon id as HTML with a coupon background, and otherwise a redeem
		// label is shown. Other quantities restore both prices and the red button background.
		if (layoutRes == R.layout.item_list_ads_or_coupon) {

			if (item.quantity == 1) {

				viewHolder.price.setVisibility(View.INVISIBLE);
				viewHolder.discountedPrice.setVisibility(View.INVISIBLE);
				if (Double.parseDouble(item.getTitle()) <= 0) {
					viewHolder.buyButton.setText(activity.getString(R.string.stock_zero_text));
					viewHolder.buyButton.setEnabled(false);
					viewHolder.buyButton.setBackgroundResource(R.drawable.button_red_selector_bg);

				} else {
					if (AppController.getInstance().getRedeemedCoupons(prefs.getRedeemedCouponsKey()).containsKey(item.getSerial())) {
						// Html.fromHtml with a flags argument exists from API 24, so older devices
						// go through HtmlSpanner with the same format string.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							viewHolder.buyButton.setText(Html.fromHtml(String.format(activity.getString(R.string.couponid_text_), AppController.getInstance().getRedeemedCoupons(prefs.getRedeemedCouponsKey()).get(item.getSerial())), Html.FROM_HTML_MODE_LEGACY));
						} else {
							viewHolder.buyButton.setText(HtmlSpanner.fromHtml(String.format(activity.getString(R.string.couponid_text_), AppController.getInstance().getRedeemedCoupons(prefs.getRedeemedCouponsKey()).get(item.getSerial())), Html.FROM_HTML_MODE_LEGACY));

						}

						viewHolder.buyButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_coupon_button_left_drawable, 0, 0, 0);
						viewHolder.buyButton.setBackgroundResource(R.drawable.ic_coupon_code_bg);
					} else {
						viewHolder.buyButton.setText(activity.getString(R.string.redeem_coupon));
						viewHolder.buyButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						viewHolder.buyButton.setBackgroundResource(R.drawable.button_red_selector_bg);
					}
				}
			} else {
				viewHolder.price.setVisibility(View.VISIBLE);
				viewHolder.discountedPrice.setVisibility(View.VISIBLE);
				viewHolder.buyButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				viewHolder.buyButton.setBackgroundResource(R.drawable.button_red_selector_bg);

			}

		}
		String url = null;

		// storeNames and idNames are the same SparseArray after construction, so this is a lookup
		// followed by a read of the same entry; the serial must be an integer string for parseInt.
		if (storeNames.get(Integer.parseInt(item.getSerial())) != null) {
			url = AppController.getInstance().idNames.get(Integer.parseInt(item.getSerial()));
		}
		if (layoutRes != R.layout.item_list_ads_or_coupon) {
				if (mockupInfos.containsKey(item.getSerial()) && !item.hidden) {
					MockupDesignInfo mockupDesignInfo = mockupInfos.get(item.getSerial());
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && FileUtils.getDisplayName(Uri.parse(mockupDesignInfo.filePath), activity) != null) {
						LocalImageLoader.getInstance().loadImage(mockupDesignInfo.filePath, viewHolder.thumbnail);

					} else {
						if ((new File(mockupDesignInfo.filePath).exists())) {
							LocalImageLoader.getInstance().loadImage("file://" + mockupDesignInfo.filePath, viewHolder.thumbnail);
						} else {
							imageLoader.displayImage(item.getName(), viewHolder.thumbnail, R.drawable.dummy_background_img1, viewHolder.progressBar);

						}
					}
				}else if (coloringInfos.containsKey(item.getSerial()) && !item.hidden) {

					ColoringInfo coloringInfo = coloringInfos.get(item.getSerial());
					String thumbnailPath = coloringInfo.filePath;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && FileUtils.getDisplayName(Uri.parse(coloringInfo.filePath), activity) != null) {
						LocalImageLoader.getInstance().loadImage(coloringInfo.filePath, viewHolder.thumbnail);
					} else {

						if ((new File(coloringInfo.filePath).exists())) {
							LocalImageLoader.getInstance().loadImage("file://" + coloringInfo.filePath, viewHolder.thumbnail);
						} else {
							imageLoader.displayImage(item.getName(), viewHolder.thumbnail, R.drawable.dummy_background_img1, viewHolder.progressBar);
						}
					}
				}else if (videoMockups.containsKey(item.getSerial()) && !item.hidden) {
					VideoMockupModel videoMockupModel = videoMockups.get(item.getSerial());
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && videoMockupModel.getThumbnailPath() != null && FileUtils.getDisplayName(Uri.parse(videoMockupModel.getThumbnailPath()), activity) != null) {
						LocalImageLoader.getInstance().loadImage(videoMockupModel.getThumbnailPath(), viewHolder.thumbnail);
					} else {
						// The video record's thumbnail path may be null, so both the null path and
						// a missing file fall back to the remote image.
						if (videoMockupModel != null && videoMockupModel.getThumbnailPath() != null) {
							File file = new File(videoMockupModel.getThumbnailPath());
							if ((new File(videoMockupModel.getThumbnailPath()).exists())) {
								LocalImageLoader.getInstance().loadImage("file://" + videoMockupModel.getThumbnailPath(), viewHolder.thumbnail);
							} else {
								imageLoader.displayImage(item.getName(), viewHolder.thumbnail, R.drawable.dummy_background_img1, viewHolder.progressBar);
							}
						} else {
							imageLoader.displayImage(item.getName(), viewHolder.thumbnail, R.drawable.dummy_background_img1, viewHolder.progressBar);
						}
					}
				} else {
					imageLoader.displayImage(item.getName(), viewHolder.thumbnail, R.drawable.dummy_background_img2, viewHolder.progressBar);
				}
		} else {

			imageLoader.displayImage(item.getName(), viewHolder.thumbnail, R.drawable.dummy_background_img1, viewHolder.progressBar);

		}
		// A store URL from idNames is then loaded with Ion into the same thumbnail, after the
		// loaders above were started for it, with placeholder and error images set.
		if (url != null) {

			Builders.IV.F<?> request = Ion.with(viewHolder.thumbnail);
			request.placeholder(R.drawable.dummy_background_img2);
			request.error(R.drawable.dummy_background_img2);
			request.load(url);

		}
		viewHolder.productName.setText(item.getKey());

		// Only adapters built with hideUnavailable set get this listener; it captures the
		// bind-time position and the current items list.
		if (hideUnavailable) {
			viewHolder.productName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					StoreWiseCouponFlipActivity.launch(position, items, activity, null, true);
				}
			});
		}
		if (viewHolder.prebookText != null) {
			if (item.getSize().equals("1")) {
				viewHolder.prebookText.setVisibility(View.VISIBLE);
			} else {
				viewHolder.prebookText.setVisibility(View.GONE);
			}
		}
		// An unavailable item shows the edit button and strikes through the option name, while an
		// available one hides the button and clears the strike. The literal text "null" in the
		// short description hides the name and its layout. Tapping the layout opens the quantity
		// dialog with no options check.
		if (viewHolder.productOptName != null && viewHolder.optionNameLayout != null) {
			if (!item.getAvailable()) {
				viewHolder.editButton.setVisibility(View.VISIBLE);
				viewHolder.productOptName.setPaintFlags(viewHolder.productOptName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			} else {
				viewHolder.editButton.setVisibility(View.GONE);
				viewHolder.productOptName.setPaintFlags(viewHolder.productOptName.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
			}
			if (!item.getShortDescription().equals("null")) {
				viewHolder.productOptName.setVisibility(View.VISIBLE);
				viewHolder.productOptName.setText(item.getShortDescription());
				viewHolder.optionNameLayout.setVisibility(View.VISIBLE);
			} else {
				viewHolder.productOptName.setVisibility(View.GONE);
				viewHolder.optionNameLayout.setVisibility(View.GONE);

			}
			viewHolder.optionNameLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					showQuantityDialog(ProductListAdapter.this, item);
				}
			});
		}
		// The price view shows getVersion struck through as the original price; it is hidden for
		// slug "27858" at code 0 and in print mode.
		if (viewHolder.price != null) {
			viewHolder.price.setText(AppUtils.formatCurrency(item.getVersion(), false, activity));
			viewHolder.price.setPaintFlags(viewHolder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			if (item.getSlug().equals("27858") && Double.parseDouble(item.getCode()) == 0) {
				viewHolder.price.setVisibility(View.GONE);
			} else if (printMode) {
				viewHolder.price.setVisibility(View.GONE);
			} else {
				viewHolder.price.setVisibility(View.VISIBLE);
			}

		}
		// The discount is version minus code, rounded to two decimals by DecimalFormat with US
		// symbols so Double.valueOf can parse it on any device locale, then divided by version and
		// truncated to an int. Example: version 500, code 400 gives 100, 0.2, 20, shown as "-20%";
		// version 300, code 200 gives 33.33 truncated to 33.
		if (viewHolder.percentageText != null) {
			Double orig_price = Double.parseDouble(item.getVersion());
			Double orig_prices = Double.parseDouble(item.getCode());
			Double onlyprice = orig_price - orig_prices;
			DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
			String per = String.valueOf((int) ((Double.valueOf(df.format(onlyprice)) / orig_price) * 100));
			viewHolder.percentageText.setText("-" + per + "%");
			// Code 0 with any of the five flags set to 1 shows the unlock or ads icon badge and
			// hides the percent badge. A percent of "0", quantity 1 or code 0 hides both badges,
			// and any other case shows the percent badge rotated 45 degrees.
			if (Double.parseDouble(item.getCode()) == 0 && (item.reorderLevel == 1 || item.minOrder == 1
					|| item.stockCount == 1 || item.leadDays == 1 || item.maxOrder == 1)) {

				prefs.getUnlockedIds();
				if (AppController.getInstance().mockupUnlocked) {

					viewHolder.percentageText1.setText(activity.getResources().getString(R.string.unlock_icon));

				} else {
					
					viewHolder.percentageText1.setText(activity.getResources().getString(R.string.ads_icon));

				}
				Typeface pfFontBold = Typeface.createFromAsset(activity.getAssets(), "ic_video_ad.ttf");
				viewHolder.percentageText1.setTypeface(pfFontBold);
				viewHolder.percentageText1.setRotation(0);
				viewHolder.percentageText1.setVisibility(View.VISIBLE);
				viewHolder.percentBadge1.setVisibility(View.VISIBLE);

				viewHolder.percentageText.setVisibility(View.GONE);
				viewHolder.percentBadge.setVisibility(View.GONE);

			} else if (per.equals("0") || item.quantity == 1 || Double.parseDouble(item.getCode()) == 0) {
				viewHolder.percentageText1.setVisibility(View.GONE);
				viewHolder.percentBadge1.setVisibility(View.GONE);

				viewHolder.percentageText.setVisibility(View.GONE);
				viewHolder.percentBadge.setVisibility(View.GONE);
				viewHolder.percentageText.setTypeface(null);
				viewHolder.percentageText.setRotation(45);
			} else {
				viewHolder.percentageText1.setVisibility(View.GONE);
				viewHolder.percentBadge1.setVisibility(View.GONE);

				viewHolder.percentageText.setVisibility(View.VISIBLE);
				viewHolder.percentBadge.setVisibility(View.VISIBLE);
				viewHolder.percentageText.setTypeface(null);
				viewHolder.percentageText.setRotation(45);
			}
		}
        return view;
    }

    /**
     * Holds the views found once at inflation and kept as the row's tag; a field stays null when
     * the inflated layout has no view with that id.
     */
    public static class ViewHolder {
		public ProgressBar progressBar;
		public AppCompatImageView thumbnail;
		public TextView productName;
		public TextView productOptName;
		public TextView price;
		public TextView discountedPrice;
		public TextView percentageText;
		public TextView percentageText1;
		public RelativeLayout percentBadge;
		public RelativeLayout percentBadge1;
		public Button buyButton;
		public ImageButton detailsButton;
		public ImageButton deleteButton;
		public ImageButton wishlistDeleteButton;
		public LinearLayout optionHolder;
		public LinearLayout shippingHolder;
		public RelativeLayout relativeSpinner;
		public Spinner quantitySpinner;
		public TextView totalPrice;
		public TextView shippingCharge;
		public TextView stockText;
		public TextView notifyUserText;
		public TextView quantityText;
		public TextView codText;
		public TextView pickupText;
		public LinearLayout optionNameLayout;
		public ImageButton editButton;
		public TextView notificationText;
		public ImageView verifiedIcon;
		public TextView prebookText;
		public ImageView favoriteButton;
	}
	/**
	 * Same pattern as the other loaders for MOCKUP_INFO design records; a null or empty id string
	 * returns an empty map without querying.
	 */
	public final LinkedHashMap<String, MockupDesignInfo> loadMockupInfos(String productID, boolean isPrint) {
		LinkedHashMap<String, MockupDesignInfo> mockupHashMap = new LinkedHashMap<>();
		if (productID != null && !productID.equals("")) {
			Cursor res1 = LocalDatabase.getInstance().queryByProductIds(productID, "MOCKUP_INFO");
			mockupHashMap = LocalDatabase.getInstance().getMockupDesignInfos(res1, isPrint);
		}
		return mockupHashMap;
	}
	/**
	 * Builds the quantity list, prices the row at item.count, selects the current count, and wires
	 * either a dialog tap or the touch-guarded selection listener. Featured items with options
	 * list from the selected option's minQuantity up to item.count, and the list is empty when no
	 * option is selected. Featured items without options list 1 through the stock. All other items
	 * list 1 through the stock capped at 20, so stock 35 gives 1 to 20 and stock 7 gives 1 to 7.
	 */
	public final void setupQuantitySpinner(final Activity activity, final Product item, final Spinner spinner, final TextView totalPrice, final TextView shippingCharges,
                                      final RelativeLayout relativeSpinner) {
		ArrayList<String> list = new ArrayList<>();
		ProductOption selectedOption = null;
		if ((item.featured)) {
			if (item.options != null && item.options.size() > 0) {
				for (ProductOption opt : item.options) {
					if (opt.selected) {
						selectedOption = opt;
						break;
					}
				}
				int cnt = item.count;
				if (selectedOption != null) {
					int leftBound = selectedOption.minQuantity;
					for (int i = leftBound; i <= cnt; i++) {
						list.add(String.valueOf(i));
					}
				}
			} else {
				int cnt = Integer.parseInt(item.title);
				for (int i = 1; i <= cnt; i++) {
					list.add(String.valueOf(i));
				}
			}
		} else {
			int cnt = Integer.parseInt(item.title);
			int cntmx = 20;

			if (cnt <= 20) {
				cntmx = Integer.parseInt(item.title);
			}
			for (int i = 1; i <= cntmx; i++) {
				list.add(String.valueOf(i));
			}
		}

		Double initialPricef = Double.parseDouble(item.key);
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(activity, R.layout.spinner_item, list);
		// Labels are priced before the spinner gets its adapter, using item.key as the unit price
		// and no material or category.
		updatePriceLabels(activity, item, totalPrice, shippingCharges, initialPricef, item.count, null, null);

		spinner.setAdapter(dataAdapter);
		// A count above a non-zero stock selects the last stock entry and runs onQuantityChosen to
		// store and price the clamped value. Otherwise, with a selected option the index is count
		// minus minQuantity (minQuantity 10 and count 12 select index 2, showing "12"), and
		// non-featured items use count minus 1.
		if (item.count > Integer.parseInt(item.title) && Integer.parseInt(item.title) != 0) {
			spinner.setSelection(Integer.parseInt(item.title) - 1, true);
			onQuantityChosen(activity, item, spinner, totalPrice, shippingCharges, null, null);
		} else {
			if (item.options != null && selectedOption != null && item.options.size() > 0) {
				spinner.setSelection(item.count - selectedOption.minQuantity, true);
			} else {
				if (!item.featured) {
					spinner.setSelection(item.count - 1, true);
				}
			}
		}
		// Featured items and items with views equal to 1 change quantity only through the dialog
		// opened from the wrapper. The rest react to spinner picks, and the selection events fired
		// by the setSelection calls above are ignored because spinnerTouched is still false.
		if (item.featured || item.views == 1) {
			relativeSpinner.setClickable(true);
			relativeSpinner.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showQuantityDialog(ProductListAdapter.this, item);
				}
			});
		} else {
			relativeSpinner.setClickable(false);
			spinner.setOnTouchListener(new View.OnTouchListener() {
				@Override
				@SuppressLint("ClickableViewAccessibility")
				public boolean onTouch(View view, MotionEvent motionEvent) {
					spinnerTouched = true;
					return false;
				}
			});

			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int which, long id) {
					// only react to selections the user made by touching the spinner
					if (spinnerTouched) {
						spinnerTouched = false;
						onQuantityChosen(activity, item, spinner, totalPrice, shippingCharges, null, null);
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		}
	}

	/**
	 * Sets the controller's mockup counter text back to "0".
	 */
	public void resetPagination() {
		AppController.getInstance().mockupCounter = "0";
	}

	/**
	 * Joins every item serial with commas, so serials 12, 45 and 7 give "12,45,7", and reloads the
	 * design, coloring and video maps from that one string. An empty list gives an empty string,
	 * for which the loaders return empty maps without a query. The final notifyDataSetChanged
	 * rebinds rows so thumbnails use the new maps.
	 */
	public void refreshMockupMaps() {
		int i = 0;
		StringBuilder productIds = new StringBuilder();
		for (Product item : items) {
			if (i == 0) {
				productIds = new StringBuilder(item.serial);
			} else {
				productIds.append(",").append(item.serial);
			}
			i++;
		}
		mockupInfos = loadMockupInfos(productIds.toString(), true);
		coloringInfos  = loadColoringInfos(productIds.toString(), true);
		videoMockups = loadVideoMockups(productIds.toString(), true);
		notifyDataSetChanged();
	}
}
