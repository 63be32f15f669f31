/*
 * Parses one HTTP response page of product JSON into Product objects and reports them to an
 * ItemSelectionListener. onSuccess cuts the JSON object out of the raw body, stores the total
 * count and the details array in the shared ProductFetcher, and then builds one Product per array
 * element. For each product it rebuilds the ProductFetcher scratch collections (options, bulk
 * options, sizes, images, side images, buttons, tags) and hands those collections to the new
 * Product. Each product is reported through onSelect and added to the fetcher's product list, and
 * onItemsLoaded follows once the whole array is done. An empty page reports index 0, and a failed
 * request or any exception reports index 2.
 */
package unnamed;

import android.database.Cursor;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses one page of product JSON into Product objects, using ProductFetcher state as scratch
 * space per product and as the accumulating product list. Reports outcome through
 * listener.onIndexChanged: 0 for an empty page, 2 for a failed request or any exception while
 * parsing.
 */
public class ProductResponseHandler extends AsyncHttpResponseHandler {
    /**
     * Shared fetcher whose static accessors hold both the per-product scratch collections and the
     * product list, total count and tag list that grow across responses.
     */
    public final ProductFetcher state;
    /**
     * Read for its currency setting: the value "1" selects the dollar price and dollar shipping
     * fields for options.
     */
    public final PrefsManager settings;
    /**
     * Chooses between the per-side image branch and the flat image list, and is copied onto each
     * built Product.
     */
    public final boolean isAdvanced;
    /**
     * Receives onSelect for each product, onItemsLoaded once per non-empty page, and
     * onIndexChanged(0) or onIndexChanged(2) for empty or failed outcomes.
     */
    public final ItemSelectionListener listener;

    public ProductResponseHandler(ProductFetcher state, PrefsManager settings, boolean isAdvanced, ItemSelectionListener listener) {
        this.state = state;
        this.settings = settings;
        this.isAdvanced = isAdvanced;
        this.listener = listener;
    }

    /**
     * A transport or HTTP failure gets the same outcome code, 2, as a parsing exception in
     * onSuccess, so the listener cannot tell the two apart.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
        listener.onIndexChanged(2);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        String colourImage, posterImage, frontImage, leftImage, rightImage, productId, productName, cartOptionId;
        String rawResponse;
        String jsonContent;
        try {
            rawResponse = new String(response);
            // Keeps only the text from the first '{' through the last '}', so text around the JSON
            // is dropped; for example "x{\"a\":1}y" becomes "{\"a\":1}". If the body has no '{',
            // indexOf returns -1 and substring throws, which the outer catch reports as 2.
            jsonContent = rawResponse.substring(rawResponse.indexOf("{"), rawResponse.lastIndexOf("}") + 1);
            JSONObject completeJson = new JSONObject(jsonContent);
            // getString returns the JSON text of the array, or "null" for a JSON null. A missing
            // "details" key throws and ends the whole page with outcome 2.
            String productsJson = completeJson.getString("details");
            // count is optional; a JSON null reads as "null" and leaves the stored total
            // unchanged, while non-numeric text throws NumberFormatException and fails the page.
            if (completeJson.has("count")) {
                String value = completeJson.getString("count");
                if (!value.equals("null")) {
                    ProductFetcher.setTotalCount(state, Integer.parseInt(value));
                }

            }

            // Rejects a null or empty-string details value before the array is parsed. An empty
            // array such as "[]" passes this check and is rejected by the length check below.
            if (productsJson.equals("null") || productsJson.equals("")) {
                listener.onIndexChanged(0);
            } else {
                ProductFetcher.setDetails(state, completeJson.getJSONArray("details"));
                if (ProductFetcher.getDetails(state) == null || ProductFetcher.getDetails(state).length() <= 0) {
                    listener.onIndexChanged(0);
                } else {
                    // The details array is read back from the fetcher state on each pass rather
                    // than held in a local variable.
                    for (int i = 0; i < ProductFetcher.getDetails(state).length(); i++) {
                        JSONObject object = ProductFetcher.getDetails(state).getJSONObject(i);
                        // Each of these getString calls throws when the key is missing, which
                        // aborts the remaining products and reports 2. Products built before that
                        // point stay in the fetcher list.
                        productId = object.getString("id").trim();
                        productName = object.getString("name").trim();
                        String category = object.getString("category").trim();
                        String price = object.getString("price").trim();
                        String available = object.getString("stock").trim();
                        String defaultImage = object.getString("main_image").trim();
                        String largeImage = object.getString("large_image").trim();
                        String mediumImage = object.getString("medium_image").trim();
                        String smallImage = object.getString("small_image").trim();
                        String images = object.getString("images").trim();
                        String options = object.getString("options").trim();
                        String dealPrice = object.getString("discounted_price").trim();
                        if (object.has("discounted_price_dollars")) {
                            Objects.requireNonNull(object.getString("discounted_price_dollars"));
                        }

                        String shipping = object.getString("shipping").trim();
                        String vendorId = object.getString("store").trim();
                        String region = object.getString("region").trim();
                        String rating = object.getString("average_rating").trim();
                        String totalRating = object.getString("total_person");
                        float overallRating = 0;
                        // Rounds the rating to one decimal, for example "3.86" becomes "3.9" and
                        // overallRating becomes 3.9f. Unparsable text leaves overallRating at 0.
                        try {
                            rating = String.format(Locale.US, "%.1f", Float.parseFloat(rating));
                            overallRating = Float.parseFloat(rating);
                        } catch (NumberFormatException nfe) {
                        }

                        JSONArray imageArray;
                        JSONArray optionArray;
                        // images and options arrive as strings that hold JSON arrays, so they are
                        // parsed a second time here. Text that is not an array throws and fails
                        // the page.
                        imageArray = new JSONArray(images);
                        optionArray = new JSONArray(options);
                        // Fresh collections are created for every product because the Product
                        // built at the end keeps references to them. Reusing the previous lists
                        // would mix options from different products.
                        ProductFetcher.setOptions(state, new ArrayList<>());
                        ProductFetcher.setBulkOptions(state, new ArrayList<>());
                        int count = 0;
                        cartOptionId = "null";
                        String upCommingDeals = "", missedDeals = "";
                        Cursor res = null;
                        // The cursor lookup finds whether this product already has a cart row.
                        // count > 0 means it does, and cartOptionId takes the opt_id of the first
                        // row. When there is no row, cartOptionId stays "null". Vendor 27858 is
                        // looked up in a separate list. The finally block closes the cursor even
                        // when a column read throws.
                        try {
                            if (vendorId.equals("27858")) {
                                res = LocalDatabase.getInstance().queryProductOptions(productId, "CUSTOM_CART_LIST");
                            } else {
                                res = LocalDatabase.getInstance().queryProductOptions(productId, "CART_LIST");
                            }

                            count = res.getCount();
                            if (count > 0) {

                                res.moveToFirst();
                                res.getString(res.getColumnIndex("_id"));
                                res.getString(res.getColumnIndex("real_price"));
                                cartOptionId = res.getString(res.getColumnIndex("opt_id"));
                                res.getString(res.getColumnIndex("opt_name"));
                            }
                        } finally {
                            if (res != null) {
                                res.close();
                            }
                        }

                        // Clamps zero or negative stock to "0", for example "-3" becomes "0".
                        // Non-numeric stock throws and fails the page.
                        if (Double.parseDouble(available) <= 0) {
                            available = "0";
                        }
                        // A product with options gets a base entry for itself, with name and id
                        // "null" and the product's deal price and stock. Its flag is true only
                        // when nothing is in the cart.
                        if (optionArray.length() > 0) {
                            boolean opAvailable = false;
                            if (count > 0) {
                                opAvailable = false;
                            } else {
                                opAvailable = true;
                            }

                            // With exactly one option, the base entry is skipped only when that
                            // option carries bulk_order_tag "1". With two or more options, the
                            // base entry is always added.
                            if (optionArray.length() == 1) {
                                JSONObject optionObject = optionArray.getJSONObject(0);
                                String bulkOrderTag = null;
                                if (optionObject.has("bulk_order_tag")) {
                                    bulkOrderTag = optionObject.getString("bulk_order_tag");
                                }
                                if (bulkOrderTag == null || !bulkOrderTag.equals("1")) {
                                    ProductFetcher.getOptions(state).add(new ProductOption("null", dealPrice, "null", available, opAvailable));
                                }
                            } else {

                                ProductFetcher.getOptions(state).add(new ProductOption("null", dealPrice, "null", available, opAvailable));
                            }

                        }
                        // Insertion order keeps sizes in JSON order. Only sizes with positive
                        // stock are kept, and a repeated id overwrites the earlier size.
                        ProductFetcher.setSizes(state, new LinkedHashMap<>());
                        if (object.has("new_size_array")) {
                            JSONArray array1 = object.getJSONArray("new_size_array");
                            for (int j = 0; j < array1.length(); j++) {
                                JSONObject o = array1.getJSONObject(j);
                                int id = o.getInt("id");
                                int productID = o.getInt("product_id");
                                String name = o.getString("name");
                                int stock = o.getInt("stock");
                                if (stock > 0) {
                                    ProductFetcher.getSizes(state).put(id, new CartQuantity(id, productID, name, stock, 0));
                                }

                            }
                        }
                        // Maps each option id to true for a bulk option and false for a regular
                        // one. It is copied into the product's flags after the loop.
                        Map<String, Boolean> priceCodesMap = new HashMap<>();
                        // optionSelected lets only the first in-stock option become the default.
                        // optionCount is the index in options of the entry that the product will
                        // describe, and it stays 0 (the base entry) unless a branch below moves
                        // it.
                        boolean optionSelected = false;
                        int optionCount = 0;
                        PersonalizedButtonModel persoButton = null;
                        for (int j = 0; j < optionArray.length(); j++) {
                            JSONObject options1 = optionArray.getJSONObject(j);

                            String cartOptionPrice = options1.getString("price");
                            String cartOptionMRP;
                            // Example: with currency "1", price "500" and price_dollars "7", the
                            // option price is "7". With any other currency, or when price_dollars
                            // is absent, it is "500".
                            if (options1.has("price_dollars")) {
                                cartOptionMRP = options1.getString("price_dollars");
                                if (!settings.getCurrency().equals("1")) {
                                    cartOptionMRP = cartOptionPrice;
                                }

                            } else {
                                cartOptionMRP = cartOptionPrice;
                            }

                            String optionId = options1.getString("id");
                            String cartOptionName = options1.getString("name");
                            String itemAvailableStock = options1.getString("stock");
                            String bulkOrderTag = null;

                            if (options1.has("bulk_order_tag")) {
                                bulkOrderTag = options1.getString("bulk_order_tag");
                            }
                            // An option is regular only when bulk_order_tag is present and is not
                            // "1". An option without the tag goes to the bulk branch here, unlike
                            // the single-option check above, where a missing tag counts as
                            // regular.
                            if (bulkOrderTag != null && !bulkOrderTag.equals("1")) {
                                if (Double.parseDouble(itemAvailableStock) <= 0) {
                                    itemAvailableStock = "0";
                                }

                                // When the product itself is out of stock and nothing is in the
                                // cart, the first in-stock option becomes the default: the base
                                // entry at index 0 is deselected and optionCount points at the new
                                // entry's position in options.
                                if (Double.parseDouble(available) <= 0 && Double.parseDouble(itemAvailableStock) > 0 &&
                                        !optionSelected && count == 0) {
                                    ProductFetcher.getOptions(state).get(0).selected = false;
                                    optionSelected = true;
                                    optionCount = ProductFetcher.getOptions(state).size();

                                    ProductFetcher.getOptions(state).add(new ProductOption(cartOptionName, cartOptionMRP, optionId, itemAvailableStock, true));

                                } else if (count > 0 && cartOptionId.equals(optionId)) {
                                    optionCount = ProductFetcher.getOptions(state).size();
                                    ProductFetcher.getOptions(state).add(new ProductOption(cartOptionName, cartOptionMRP, optionId, itemAvailableStock, true));

                                } else {
                                    // Every other regular option is added unflagged, in JSON
                                    // order.
                                    ProductFetcher.getOptions(state).add(new ProductOption(cartOptionName, cartOptionMRP, optionId, itemAvailableStock, false));

                                }
                                priceCodesMap.put(optionId, false);

                            } else {
                                priceCodesMap.put(optionId, true);

                                // Bulk options must carry all of these integer fields. A missing
                                // one throws and fails the page.
                                int minOrderValue = options1.getInt("min_order_value");
                                int maxOrderValue = options1.getInt("max_order_value");
                                int smallSizeTag = options1.getInt("small_size_tag");
                                int mediumSizeTag = options1.getInt("medium_size_tag");
                                int largeSizeTag = options1.getInt("large_size_tag");
                                int xlSizeTag = options1.getInt("xl_size_tag");

                                double courierShippingPrice, transShippingPrice, postShippingPrice;
                                // The currency setting chooses between the dollar and local
                                // shipping prices, in the same way it chooses the option price.
                                if (settings.getCurrency().equals("1")) {
                                    courierShippingPrice = options1.getDouble("courier_shipping_dollars");
                                    transShippingPrice = options1.getDouble("transport_shipping_dollars");
                                    postShippingPrice = options1.getDouble("postal_shipping_dollars");
                                } else {

                                    courierShippingPrice = options1.getDouble("courier_shipping");
                                    transShippingPrice = options1.getDouble("transport_shipping");
                                    postShippingPrice = options1.getDouble("postal_shipping");
                                }
                                ProductFetcher.getBulkOptions(state).add(new ProductOption(cartOptionName, cartOptionMRP, optionId, itemAvailableStock, false, minOrderValue, maxOrderValue, true, courierShippingPrice, transShippingPrice, postShippingPrice));

                            }
                        }

                        // Optional fields default to an empty string when absent. The two deal
                        // fields are read only when both keys are present.
                        String recommended = "";
                        if (object.has("recommended")) {
                            recommended = object.getString("recommended").trim();
                        }

                        String subCategory = "";
                        if(object.has("upcoming_deals") && object.has("deals_missed")) {
                            upCommingDeals = object.getString("upcoming_deals");
                            missedDeals = object.getString("deals_missed");
                        }

                        if (object.has("subcat")) {
                            subCategory = object.getString("subcat").trim();
                        }
                        List<String> subcatArray = new ArrayList<>();

                        if (subCategory != null) {
                            if (!subCategory.equals("")) {
                                // Only vendors 27858 and 4 use subcategory codes. The string is
                                // split on commas with the spaces around them trimmed, so "a ,
                                // b,c" gives ["a", "b", "c"].
                                if (vendorId.equals("27858") || vendorId.equals("4")) {
                                    subcatArray = Arrays.asList(subCategory.split("\\s*,\\s*"));
                                    subcatArray.size();
                                    Objects.toString(ProductFetcher.getButtonsByCode(state));
                                    if (subcatArray.size() > 0) {
                                        if (ProductFetcher.getButtonsByCode(state) != null) {

                                            Map<String, PersonalizedButtonModel> personalizedButtonMap = new HashMap<>();
                                            // persoButton is overwritten by each code found in the
                                            // fetcher's button map, so the last matching code
                                            // wins. It stays null when none match, and it is reset
                                            // for each product.
                                            for (String s : subcatArray) {

                                                if (ProductFetcher.getButtonsByCode(state).containsKey(s)) {
                                                    persoButton = ProductFetcher.getButtonsByCode(state).get(s);
                                                    if (persoButton != null) {
                                                        personalizedButtonMap.put(persoButton.code, persoButton);
                                                    }
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                        }


                        int tag = -1;
                        if (persoButton != null) {

                            // The selected layout's id becomes the tag; a pointers lookup that
                            // returns null would throw on unboxing.
                            tag = persoButton.pointers.get(persoButton.subCatId);
                        } else {
                            // With no matching button, vendor 27858's product stock is set to "0".
                            // This happens after the options were built, so their stock values are
                            // unchanged.
                            if (vendorId.equals("27858")) {
                                tag = -1;
                                available = "0";
                            }
                        }

                        // Logo templates keep their images per side; every other product gets a flat image list
                        if (isAdvanced && tag != -1
                                && (tag == 220 || tag == 227 || tag == 238 || tag == 267 || tag == 282)) {
                            frontImage = "";
                            leftImage = "";
                            rightImage = "";
                            // This branch leaves the flat image list empty; images are kept only
                            // in the side map, keyed by each entry's "side" value. A repeated side
                            // overwrites the earlier image, and entries that are not objects are
                            // skipped.
                            ProductFetcher.setImages(state, new ArrayList<>());
                            int imageCount = 0;
                            try {
                                ProductFetcher.setSideImages(state, new LinkedHashMap<>());
                                while (imageCount < imageArray.length()) {
                                    if (imageArray.get(imageCount) instanceof JSONObject) {
                                        JSONObject imagesObject = imageArray.getJSONObject(imageCount);
                                        posterImage = imagesObject.getString("image");

                                        String colorCode = imagesObject.getString("side");
                                        ProductFetcher.getSideImages(state).put(colorCode, new Attribute(posterImage));

                                        if ((tag == 220 || tag == 227 || tag == 238 || tag == 282) && "front".equals(colorCode)) {
                                            frontImage = posterImage;
                                        }
                                        if (tag == 267 && "left".equals(colorCode)) {
                                            leftImage = posterImage;
                                        }
                                        if (tag == 267 && "right".equals(colorCode)) {
                                            rightImage = posterImage;
                                        }
                                    }

                                    imageCount++;
                                }

                                // The front image fills both logo slots. The left and right images
                                // are collected only for tag 267, and the front image only for the
                                // other tags, so one product gets one of these two fillings.
                                if (frontImage != null && !frontImage.equals("")) {
                                    ProductFetcher.getSideImages(state).put("left_logo", new Attribute(frontImage));
                                    ProductFetcher.getSideImages(state).put("right_logo", new Attribute(frontImage));
                                }
                                if (leftImage != null && !leftImage.equals("")) {

                                    ProductFetcher.getSideImages(state).put("left_logo", new Attribute(leftImage));
                                }
                                if (rightImage != null && !rightImage.equals("")) {
                                    ProductFetcher.getSideImages(state).put("right_logo", new Attribute(rightImage));
                                }

                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                        } else {
                            ProductFetcher.setImages(state, new ArrayList<>());
                            ProductFetcher.setSideImages(state, new LinkedHashMap<>());
                            // Entries may be objects carrying an "image" field or plain URL
                            // strings. Any other type is skipped.
                            for (int k = 0; k < imageArray.length(); k++) {
                                Object o = imageArray.get(k);
                                if (o instanceof JSONObject) {
                                    colourImage = imageArray.getJSONObject(k).getString("image");
                                    ProductFetcher.getImages(state).add(colourImage);
                                } else if (o instanceof String) {
                                    colourImage = imageArray.getString(k);
                                    ProductFetcher.getImages(state).add(colourImage);
                                }

                            }
                        }

                        // All four button collections are recreated per product, because the
                        // Product keeps references to them.
                        ProductFetcher.setMaterialButtons(state, new LinkedHashMap<>());
                        ProductFetcher.setButtons(state, new ArrayList<>());
                        ProductFetcher.setColourButtons(state, new ArrayList<>());
                        ProductFetcher.setPosterButtons(state, new ArrayList<>());
                        if (object.has("colour_button")) {
                            JSONArray array2 = object.getJSONArray("colour_button");
                            for (int j = 0; j < array2.length(); j++) {
                                ButtonOption button_o = new ButtonOption();
                                JSONObject imagesObject = array2.getJSONObject(j);
                                // Every key is copied as a string, and getString turns numbers
                                // into text. material_name also indexes the button in the material
                                // map.
                                Iterator<String> keys = imagesObject.keys();

                                String materialName = null;
                                while (keys.hasNext()) {
                                    String k = keys.next();
                                    String p = imagesObject.getString(k);
                                    if (k.equals("material_name")) {
                                        materialName = p;
                                    }
                                    button_o.attributes.put(k, p);
                                }

                                button_o.title = "color";
                                ProductFetcher.getButtons(state).add(button_o);
                                ProductFetcher.getColourButtons(state).add(button_o);

                                if (materialName != null) {
                                    ProductFetcher.getMaterialButtons(state).put(materialName, button_o);
                                }

                            }
                        }
                        // Poster buttons are handled like colour buttons but titled "poster". They
                        // are added after the colour buttons, so a poster button with the same
                        // material_name replaces the colour button in the material map. The
                        // combined buttons list holds colour entries first.
                        if (object.has("poster_button")) {
                            JSONArray array3 = object.getJSONArray("poster_button");
                            for (int j = 0; j < array3.length(); j++) {
                                ButtonOption button_o = new ButtonOption();
                                JSONObject imagesObject = array3.getJSONObject(j);
                                Iterator<String> keys = imagesObject.keys();
                                String materialName = null;
                                while (keys.hasNext()) {
                                    String k = keys.next();
                                    String p = imagesObject.getString(k);
                                    if (k.equals("material_name")) {
                                        materialName = p;
                                    }
                                    button_o.attributes.put(k, p);
                                }
                                button_o.title = "poster";
                                ProductFetcher.getButtons(state).add(button_o);
                                ProductFetcher.getPosterButtons(state).add(button_o);

                                if (materialName != null) {
                                    ProductFetcher.getMaterialButtons(state).put(materialName, button_o);
                                }
                            }
                        }

                        String coupleArray = "";
                        String imageCoordinates = "";
                        if (object.has("image_coordinates")) {
                            imageCoordinates = object.getString("image_coordinates");
                        }
                        // Optional integer fields default to 0. A present but non-numeric value
                        // throws from getInt and fails the page.
                        int promotionalQuality, corporateQuality, premiumQuality;
                        if (object.has("promotional_quality")) {
                            promotionalQuality = object.getInt("promotional_quality");
                        } else {
                            promotionalQuality = 0;
                        }
                        if (object.has("corporate_quality")) {
                            corporateQuality = object.getInt("corporate_quality");
                        } else {
                            corporateQuality = 0;
                        }
                        if (object.has("premium_quality")) {
                            premiumQuality = object.getInt("premium_quality");
                        } else {
                            premiumQuality = 0;
                        }
                        String validTill = "";
                        if (object.has("valid_till")) {
                            validTill = object.getString("valid_till");
                        }
                        String tnc = "";
                        if (object.has("tnc")) {
                            tnc = object.getString("tnc");
                        }
                        String codOption = "";
                        if (object.has("cod_option")) {
                            codOption = object.getString("cod_option");
                        }

                        String storePickup = "";

                        if (object.has("store_pickup")) {
                            storePickup = object.getString("store_pickup");
                        }
                        String prebooking = "";

                        if (object.has("prebooking")) {
                            prebooking = object.getString("prebooking");
                        }
                        int couponFlag = 0;
                        if (object.has("coupon_flag")) {
                            couponFlag = object.getInt("coupon_flag");
                        }

                        int freeCoupon = 0;
                        if (object.has("free_coupon")) {
                            freeCoupon = object.getInt("free_coupon");
                        }
                        int landscapeFlag = 0;
                        if (object.has("landscape_flag")) {
                            landscapeFlag = object.getInt("landscape_flag");
                        }
                        int coupleFlag = 0;
                        if (object.has("couple_flag")) {
                            coupleFlag = object.getInt("couple_flag");
                        }
                        int colourFlag = 0;
                        if (object.has("colour_flag")) {
                            colourFlag = object.getInt("colour_flag");
                        }
                        int digitalDownloadFlag = 0;
                        if (object.has("digital_download_flag")) {
                            digitalDownloadFlag = object.getInt("digital_download_flag");
                        }

                        int skipAdAvailable = 0;
                        if (object.has("skip_video_ad")) {

                            skipAdAvailable = object.getInt("skip_video_ad");
                        }

                        int rewardOffVideoAdAvailable = 0;
                        if (object.has("non_reward_ad")) {
                            rewardOffVideoAdAvailable = object.getInt("non_reward_ad");
                        }
                        int rewardVideoAdAvailable = 0;
                        if (object.has("reward_video_ad")) {
                            rewardVideoAdAvailable = object.getInt("reward_video_ad");
                        }
                        int fullpageBannerAdAvailable = 0;
                        if (object.has("full_page_ad")) {
                            fullpageBannerAdAvailable = object.getInt("full_page_ad");
                        }
                        int bannerAdAvailable = 0;
                        if (object.has("banner_ad")) {
                            bannerAdAvailable = object.getInt("banner_ad");
                        }


                        if (object.has("couple_array")) {
                            coupleArray = object.getString("couple_array");
                        }

                        // Tags are split on commas and blank entries are skipped. An entry
                        // starting with '#' is added and then removed again, so "summer, #sale,
                        // gift" leaves ["summer", "gift"]. The per-product tags are appended to
                        // the fetcher's allTags, which this method never clears.
                        if (object.has("tags")) {
                            String tag_str = object.getString("tags");
                            ProductFetcher.setRawTags(state, new ArrayList<>(Arrays.asList(tag_str.split("\\s*,\\s*"))));
                            ProductFetcher.setTags(state, new ArrayList<>());

                            for (int z = 0; z < ProductFetcher.getRawTags(state).size(); z++) {
                                String singleTag = ProductFetcher.getRawTags(state).get(z).trim();
                                if (!singleTag.isEmpty()) {
                                    ProductFetcher.getTags(state).add(ProductFetcher.getRawTags(state).get(z).trim());
                                    if (ProductFetcher.getRawTags(state).get(z).trim().charAt(0) == '#') {
                                        ProductFetcher.getTags(state).remove(ProductFetcher.getRawTags(state).get(z));
                                    }
                                }
                            }

                            ProductFetcher.getAllTags(state).addAll(ProductFetcher.getTags(state));
                        }

                        if (object.has("couple_array")) {
                            coupleArray = object.getString("couple_array");

                        }
                        Product cartItem = null;
                        // Chooses the values the Product describes. Without options, it uses the
                        // product's own deal price and stock and "null" option fields. Otherwise,
                        // it uses the entry at optionCount, which is chosen before the lists are
                        // sorted below.
                        if (ProductFetcher.getOptions(state).size() > 0) {

                            // An entry whose id equals the product id uses the product's own
                            // values. For the base entry (id "null"), the else branch passes that
                            // entry's deal price and stock, which equal the product's own deal
                            // price and stock, with "null" as the option id and name.
                            if (ProductFetcher.getOptions(state).get(optionCount).id.equals(productId)) {
                                cartItem = new Product(
                                        HtmlSpanner.fromHtml(productName,0).toString(), price, "", defaultImage, largeImage
                                        ,
                                        mediumImage, smallImage, productId, dealPrice, vendorId, available,
                                        shipping, "", region, category, 0, validTill, false, tnc, codOption, storePickup, overallRating, totalRating, "null", "null",upCommingDeals,missedDeals);

                            } else {


                                // Uses the selected option's price in the deal-price slot and its
                                // stock, id and name for the item.
                                cartItem = new Product(
                                        HtmlSpanner.fromHtml(productName,0).toString(), price, "", defaultImage, largeImage
                                        ,
                                        mediumImage, smallImage, productId, ProductFetcher.getOptions(state).get(optionCount).price, vendorId, ProductFetcher.getOptions(state).get(optionCount).stock,
                                        shipping, "", region, category, 0, validTill, false, tnc, codOption, storePickup, overallRating, totalRating, ProductFetcher.getOptions(state).get(optionCount).id,
                                        ProductFetcher.getOptions(state).get(optionCount).name,upCommingDeals,missedDeals);

                            }
                        } else {
                            cartItem = new Product(
                                    HtmlSpanner.fromHtml(productName,0).toString(), price, "", defaultImage, largeImage
                                    ,
                                    mediumImage, smallImage, productId, dealPrice, vendorId, available,
                                    shipping, "", region, category, 0, validTill, false, tnc, codOption, storePickup, overallRating, totalRating, "null", "null",upCommingDeals,missedDeals);

                        }
                        if (object.has("date")) {
                            String date = object.getString("date");
                            cartItem.setDate(date);
                        }

                        // The Product takes the fetcher's button collections directly: reviews
                        // gets all buttons, relatedItems the poster buttons, and bundleItems the
                        // material map.
                        cartItem.reviews = ProductFetcher.getButtons(state);
                        ProductFetcher.getColourButtons(state);
                        cartItem.relatedItems = ProductFetcher.getPosterButtons(state);
                        cartItem.bundleItems = ProductFetcher.getMaterialButtons(state);
                        cartItem.advanced = isAdvanced;
                        cartItem.imageCoordinates = imageCoordinates;
                        cartItem.promotionalQuality = promotionalQuality;
                        cartItem.corporateQuality = corporateQuality;
                        cartItem.premiumQuality = premiumQuality;
                        cartItem.flags.putAll(priceCodesMap);
                        cartItem.sizes = ProductFetcher.getSizes(state);
                        cartItem.setRecommended(recommended);
                        cartItem.setPrebooking(prebooking);
                        ProductFetcher.getRawTags(state);
                        cartItem.setSubCategory(subCategory);
                        // Holds the last matched subcategory button, or null when no code matched.
                        cartItem.shipping = persoButton;
                        cartItem.setFreeCoupon(freeCoupon);
                        cartItem.setLandscapeFlag(landscapeFlag);
                        cartItem.couponFlag = couponFlag;
                        cartItem.coupleFlag = coupleFlag;
                        cartItem.colourFlag = colourFlag;
                        cartItem.coupleArray = coupleArray;
                        cartItem.digitalDownloadFlag = digitalDownloadFlag;
                        cartItem.skipVideoAd = skipAdAvailable;
                        cartItem.nonRewardAd = rewardOffVideoAdAvailable;
                        cartItem.rewardVideoAd = rewardVideoAdAvailable;
                        cartItem.fullPageAd = fullpageBannerAdAvailable;
                        cartItem.bannerAd = bannerAdAvailable;
                        // Sorting happens after optionCount has been used, so the chosen entry is
                        // fixed by JSON insertion order and not by the sorted order.
                        if (ProductFetcher.getBulkOptions(state) != null && ProductFetcher.getBulkOptions(state).size() > 0) {
                            Collections.sort(ProductFetcher.getBulkOptions(state));
                        }
                        if(ProductFetcher.getOptions(state) != null && ProductFetcher.getOptions(state).size()>0){
                            Collections.sort(ProductFetcher.getOptions(state));
                        }

                        // These references become the product's own lists because the next
                        // iteration replaces the fetcher's collections instead of clearing them.
                        cartItem.images = ProductFetcher.getImages(state);
                        cartItem.attributes = ProductFetcher.getSideImages(state);
                        cartItem.options = ProductFetcher.getOptions(state);
                        cartItem.variants = ProductFetcher.getBulkOptions(state);
                        // The fetcher's product list is not cleared here, so products accumulate
                        // across pages. onSelect fires for each product as soon as it is built.
                        ProductFetcher.getProducts(state).add(cartItem);
                        listener.onSelect(cartItem);

                    }

                    // Reported once per non-empty page, with the accumulated products, the stored
                    // total count and every tag collected so far.
                    listener.onItemsLoaded(ProductFetcher.getProducts(state), ProductFetcher.getTotalCount(state), ProductFetcher.getAllTags(state));

                }

            }
        } catch (Exception e) {
            // Any exception inside onSuccess, whether from JSON access, number parsing or the
            // cursor, ends processing of the page with outcome 2. Products already reported
            // through onSelect remain in the fetcher list.
            e.printStackTrace();
            listener.onIndexChanged(2);
        }
    }
}
