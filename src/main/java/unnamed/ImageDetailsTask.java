/*
 * Fetches a product's image records over HTTP, checks each record against a set of format rules,
 * and reports the outcome through FillParams.onResult with the parsed count as a string. The
 * constructor starts the POST, and its success handler keeps the raw body in product.comment
 * before handing it to parseProducts, which fills imageIds and productsByImage from the details
 * array. If the checks pass, the product receives the list as categories and the map as
 * attributes, and the listener gets true. Otherwise the product's categories and attributes are
 * cleared, a report dialog may be shown, and the listener gets false.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageDetailsTask {

    /**
     * Parsed from the response's "count" key when present and not the text "null"; otherwise it
     * stays 0. Every outcome passes it to the listener as a string, so network failures report
     * "0".
     */
    public int count = 0;

    /**
     * Image values of the records that passed the checks, in response order. A repeated image
     * appears twice here but only once in the map. It is handed to the product as categories on
     * success.
     */
    public final ArrayList<String> imageIds = new ArrayList<>();

    /**
     * Created fresh on each parse of a non-null details value and keyed by image, with insertion
     * order kept. A repeated image replaces the earlier Attribute but keeps its first position.
     */
    public LinkedHashMap<String, Attribute> productsByImage;

    /**
     * Read once all records are parsed: if it is true then, the product's lists are cleared and
     * the listener gets false instead of the data.
     */
    public boolean hasInvalidData = false;

    public ImageDetailsTask() {
    }

    /**
     * Does its work in the constructor. With a network it posts to url asynchronously and returns
     * at once, so results arrive later through listener; without one it reports false immediately.
     */
    public ImageDetailsTask(final Product product, String url, final Activity activity,
                            final FillParams listener) {
        if (NetworkUtils.isNetworkAvailable()) {
            AppController.createHttpClient().post(url,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        // Decodes the body with the platform default charset. The raw text is kept
                        // on product.comment whatever parsing then decides.
                        String successResponse = new String(response);
                        product.comment = successResponse;
                        parseProducts(activity, successResponse, product, listener);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] errorResponse, Throwable e) {
                        // HTTP failures, whatever the status, report false with the current count.
                        listener.onResult(false, String.valueOf(count));
                    }
                });
        } else {
            listener.onResult(false, String.valueOf(count));
        }
    }

    public void parseProducts(final Activity activity, String json, final Product product,
                              final FillParams listener) {
        try {
            // A body that is not a JSON object, or that lacks "details", throws JSONException and
            // ends in the catch below with false.
            JSONObject object = new JSONObject(json);
            String details = object.getString("details");
            if (object.has("count")) {
                String c = object.getString("count");
                // A JSON null reads back from getString as the text "null", so that case leaves
                // the count unchanged; a value of "12" sets it to 12.
                if (!c.equals("null")) {
                    count = Integer.parseInt(c);
                }
            }
            // Same null handling for details: a null list reports false without touching the
            // product. A details value that is a non-array string fails getJSONArray and lands in
            // the catch.
            if (!details.equals("null")) {
                String imageId, productId;
                JSONArray response = object.getJSONArray("details");
                productsByImage = new LinkedHashMap<>();
                for (int x = 0; x < response.length(); x++) {
                    JSONObject object1 = response.getJSONObject(x);
                    // Each details entry carries its images as a string holding a JSON array, so
                    // that string is trimmed and parsed a second time.
                    String subItem = object1.getString("images");
                    subItem = subItem.trim();
                    JSONArray response2 = new JSONArray(subItem);
                    for (int i = 0; i < response2.length(); i++) {
                        JSONObject object2 = response2.getJSONObject(i);

                        // Every key read below is required. A missing key, or a non-integer value
                        // for a getInt key, throws JSONException, which abandons the whole parse
                        // with false even if earlier records were already collected.
                        imageId = object2.getString("id");
                        productId = object2.getString("product_id");
                        String image = object2.getString("image");
                        String primary = object2.getString("primary");
                        String active = object2.getString("active");
                        String side = object2.getString("side");
                        String shadowImageCoordinates =
                                object2.getString("shadow_image_coordinates");
                        String colorImageCoordinates = object2.getString("colour_image_coordinates");
                        String drawImageCoordinates = object2.getString("draw_image_coordinates");
                        String innerImageCoordinates =
                                object2.getString("inner_image_coordinates");
                        String blankImageUrl = object2.getString("blank_button");
                        String points = object2.getString("points");
                        String energy = object2.getString("energy");
                        String posterCoordinates = object2.getString("poster_coordinates");
                        int isDrawGroup1 = object2.getInt("group_1");
                        int isDrawGroup2 = object2.getInt("group_2");
                        int isDrawGroup3 = object2.getInt("group_3");
                        int isDrawGroup4 = object2.getInt("group_4");
                        int displayAdsCheck = object2.getInt("ads_check");
                        int isDrawShadowGroup1 = object2.getInt("shadow_image1");
                        int isDrawShadowGroup2 = object2.getInt("shadow_image2");
                        int isDrawShadowGroup3 = object2.getInt("shadow_image3");
                        int isDrawNameGroup1 = object2.getInt("random_group1");
                        int isDrawNameGroup2 = object2.getInt("random_group2");
                        int isDrawNameGroup3 = object2.getInt("random_group3");
                        int isPremiumCheck = object2.getInt("premium_ads");
                        int compulsaryAdsCheck = object2.getInt("compulsary_ads");

                        // Shadow coordinates, when non-empty, may contain only digits, spaces,
                        // commas and '#', with exactly one comma. The regex matches when some
                        // character falls outside that set. So "120,45" passes, "120,45,8" fails
                        // with two commas, and "120;45" fails on the semicolon.
                        if (shadowImageCoordinates != null &&
                                !shadowImageCoordinates.equals("")) {
                            if (!shadowImageCoordinates.matches(".*[^0-9 ,#].*")) {
                                int numOfComas = shadowImageCoordinates.length() -
                                        shadowImageCoordinates.replace(",", "").length();
                                hasInvalidData = numOfComas != 1;
                            } else {
                                hasInvalidData = true;
                            }
                        }

                        // Colour coordinates follow the same one-comma rule, ORed into the flag so
                        // an earlier failure is kept.
                        if (colorImageCoordinates != null &&
                                !colorImageCoordinates.equals("")) {
                            if (!colorImageCoordinates.matches(".*[^0-9 ,#].*")) {
                                int numOfComas = colorImageCoordinates.length() -
                                        colorImageCoordinates.replace(",", "").length();
                                hasInvalidData = hasInvalidData || numOfComas != 1;
                            } else {
                                hasInvalidData = true;
                            }
                        }

                        // Poster coordinates use the same one-comma rule.
                        if (posterCoordinates != null &&
                                !posterCoordinates.equals("")) {
                            if (!posterCoordinates.matches(".*[^0-9 ,#].*")) {
                                int numOfComas = posterCoordinates.length() -
                                        posterCoordinates.replace(",", "").length();
                                hasInvalidData = hasInvalidData || numOfComas != 1;
                            } else {
                                hasInvalidData = true;
                            }
                        }

                        // A non-empty blank_button value is held to the same character and
                        // one-comma rule as the coordinates.
                        if (blankImageUrl != null &&
                                !blankImageUrl.equals("")) {
                            if (!blankImageUrl.matches(".*[^0-9 ,#].*")) {
                                int numOfComas = blankImageUrl.length() -
                                        blankImageUrl.replace(",", "").length();
                                hasInvalidData = hasInvalidData || numOfComas != 1;
                            } else {
                                hasInvalidData = true;
                            }
                        }

                        // Draw coordinates allow two or three commas and one or two '#' marks.
                        // "10,20#30,40" has two commas and one '#' and passes; "10,20,30" has no
                        // '#' and fails.
                        if (drawImageCoordinates != null &&
                                !drawImageCoordinates.equals("")) {
                            if (!drawImageCoordinates.matches(".*[^0-9 ,#].*")) {
                                int numOfComas = drawImageCoordinates.length() -
                                        drawImageCoordinates.replace(",", "").length();
                                int numOfHashes = drawImageCoordinates.length() -
                                        drawImageCoordinates.replace("#", "").length();
                                if (numOfComas == 2 || numOfComas == 3) {
                                    if (numOfHashes == 1 || numOfHashes == 2) {
                                        if (!hasInvalidData) {
                                            hasInvalidData = false;
                                        }
                                    } else {
                                        hasInvalidData = true;
                                    }
                                } else {
                                    hasInvalidData = true;
                                }
                            } else {
                                hasInvalidData = true;
                            }
                        }

                        // Any non-empty points or energy text, or a non-zero group_1 to group_4
                        // flag, marks the record invalid.
                        if (!points.equals("") ||
                                !energy.equals("") ||
                                isDrawGroup1 != 0 ||
                                isDrawGroup2 != 0 ||
                                isDrawGroup3 != 0 ||
                                isDrawGroup4 != 0) {
                            hasInvalidData = true;
                        }

                        // Likewise any non-zero compulsary_ads, premium_ads, ads_check,
                        // shadow_image2 or shadow_image3 value.
                        if (compulsaryAdsCheck != 0 ||
                                isPremiumCheck != 0 ||
                                displayAdsCheck != 0 ||
                                isDrawShadowGroup2 != 0 ||
                                isDrawShadowGroup3 != 0) {
                            hasInvalidData = true;
                        }

                        // A non-empty side also fails.
                        if (!side.equals("")) {
                            hasInvalidData = true;
                        }

                        // With the flag set and an activity given, a report dialog is shown.
                        // Without an activity nothing is shown and the loop goes on to the next
                        // record.
                        if (hasInvalidData) {
                            if (activity != null) {
                                ConfirmDialog.ConfirmDialogBuilder dialogBuilder =
                                    new ConfirmDialog.ConfirmDialogBuilder(activity);
                                dialogBuilder.setMessage(activity.getString(R.string.there_seems));
                                dialogBuilder.neutralText = activity.getString(R.string.report_a_problem);
                                dialogBuilder.setNeutralTextColor(Color.LTGRAY);
                                dialogBuilder.positiveText = activity.getString(R.string.update_the_app);
                                dialogBuilder.negativeText = activity.getString(R.string.dismiss);
                                // Only positive and neutral are overridden here. Positive opens
                                // the store listing for this app's own package, and neutral
                                // composes a problem report email.
                                dialogBuilder.listener = new ConfirmDialog.ConfirmDialogListener() {

                                    @Override
                                    public void onPositive(ConfirmDialog dialog) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("market://details?id=" + activity.getPackageName()));
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        activity.startActivity(intent);
                                    }

                                    @Override
                                    public void onNeutral(ConfirmDialog dialog) {
                                        // The recipient comes from the adminEmail of the loaded
                                        // settings model.
                                        String email = AppUtils.loadSettingModel(false, activity, 0).adminEmail;
                                        // The subject and body carry the product name and id. The
                                        // HTML body goes through HtmlSpanner.fromHtml as the mail
                                        // text.
                                        StringBuilder body = new StringBuilder()
                                                .append("<p>Hi,</p><p></p>")
                                                .append("<p>I found this product not loading properly in the app.</p>")
                                                .append("<p>Product Name: ")
                                                .append(product.id).append("</p>")
                                                .append("<p>Product Id: ")
                                                .append(product.serial).append("</p>")
                                                .append("<p>Please rectify the problem ASAP.</p>");
                                        // Calling setData after setType clears the Intent's type,
                                        // so the chooser works from the mailto: data.
                                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                                        intent.setType("message/rfc822");
                                        intent.setData(Uri.parse("mailto:"));
                                        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                                        intent.putExtra(Intent.EXTRA_SUBJECT,
                                                "UMM - Report a problem with product: { " + product.id + " }");
                                        intent.putExtra(Intent.EXTRA_TEXT,
                                                HtmlSpanner.fromHtml(body.toString(), 0));
                                        activity.startActivity(Intent.createChooser(intent, "Send Email Using: "));
                                    }
                                };
                                // The dialog can be dismissed with back or by touching outside it.
                                dialogBuilder.cancelable = true;
                                dialogBuilder.canceledOnTouchOutside = true;
                                dialogBuilder.show();
                                // The break leaves only the inner loop over this entry's images.
                                // Later details entries are still parsed, and the final check
                                // below reads the flag.
                                break;
                            }
                        } else {
                            // Valid records go into both collections, keyed by the image value.
                            imageIds.add(image);
                            productsByImage.put(image, new Attribute(image,
                                shadowImageCoordinates, colorImageCoordinates,
                                drawImageCoordinates, innerImageCoordinates, blankImageUrl,
                                posterCoordinates, isDrawGroup1, isDrawGroup2,
                                isDrawShadowGroup1, isDrawNameGroup1, isDrawNameGroup2,
                                isDrawNameGroup3));

                            // Each valid record with a non-empty blank_button overwrites
                            // product.imageUrl, so the last such record wins.
                            if (blankImageUrl != null && !blankImageUrl.equals("")) {
                                product.imageUrl = blankImageUrl;
                            }
                        }
                    }
                }
                // A set flag discards the collected data: the product's existing categories and
                // attributes are emptied in place and the listener gets false.
                if (hasInvalidData) {
                    if (product.categories != null) {
                        product.categories.clear();
                    }
                    if (product.attributes != null) {
                        product.attributes.clear();
                    }
                    listener.onResult(false, String.valueOf(count));
                    return;
                }
                // The product receives this task's own list and map, not copies, so later changes
                // through either side show in the other.
                product.categories = imageIds;
                product.attributes = productsByImage;
                listener.onResult(true, String.valueOf(count));
            } else {
                // A null details value reports false and leaves the product's lists as they were.
                listener.onResult(false, String.valueOf(count));
            }
        } catch (JSONException e) {
            // Malformed JSON anywhere in the parse ends here with false. The product keeps what
            // was already assigned, including comment and any imageUrl set by earlier records.
            e.printStackTrace();
            listener.onResult(false, String.valueOf(count));
        }
    }
}
