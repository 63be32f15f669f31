/*
 * Fills each row of an order list from an OrderItem. Each row shows size, detail and extra lines,
 * shipping and the total price, payment and order status, and the item image. For certain print
 * codes it also shows the printed sides with their icons, print size and type. The constructor
 * reads the print options from preferences as JSON and loads a settings model once. getView looks
 * up each item's option in that map to decide whether the side section appears. Order-wide values
 * such as shipping charge, payment method, currency format and coupon code come from the Order
 * passed in and are shared by every row. Rows are recycled through a ViewHolder kept in each
 * view's tag, so most visibilities are set in both branches of each check.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import androidx.appcompat.content.res.AppCompatResources;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.activities.TroubleShootActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class OrderItemsAdapter extends ArrayAdapter<OrderItem> {
    /**
     * Set in getView from optionsByCode for the row being bound. Because it is a field, it still
     * holds the last row's option between calls.
     */
    public PersonalizedButtonModel selectedOption = null;
    /**
     * Reset to -1 at the start of each getView, then read from the selected option's pointers map.
     */
    public int selectedPrintCode = -1;
    public final Activity activity;
    public final Order listener;
    /**
     * Options keyed by an item's option code; stays null when the stored preference text is null
     * or empty.
     */
    public HashMap<String, PersonalizedButtonModel> optionsByCode;
    /**
     * May be null; getView then falls back to the literal A3 and A4 size labels.
     */
    public final CartResponse printConfig;
    /**
     * Taken once from the application singleton at construction and shared by all rows.
     */
    public final ImageLoader2 imageLoader = AppController.getInstance().imageLoader;

    public OrderItemsAdapter(Activity activity, ArrayList<OrderItem> orderItems, Order listener) {
        super(activity, R.layout.item_my_order_row, orderItems);
        this.activity = activity;
        this.listener = listener;
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.enableComplexMapKeySerialization();
        gsonBuilder.setPrettyPrinting();
        Gson gson = gsonBuilder.create();
        // The TypeToken gives Gson the full nested generic type, so the JSON is read into
        // Integer-keyed maps of PersonalizedButtonModel values rather than untyped maps.
        Type personalizedModelStringType = new TypeToken<HashMap<Integer, HashMap<String, PersonalizedButtonModel>>>() {
        }.getType();
        PrefsManager prefsManager = PrefsManager.getInstance(activity);
        String personalizedModelString = prefsManager.getPersonalizedModelPrinting();
        // Parsing is skipped for null or empty text, which leaves optionsByCode null so getView
        // never looks up an option.
        if (personalizedModelString != null && !personalizedModelString.equals("")) {
            HashMap<Integer, HashMap<String, PersonalizedButtonModel>> printConfigs = gson.fromJson(personalizedModelString, personalizedModelStringType);
            // only the options stored under key 1 are used
            this.optionsByCode = printConfigs.get(1);

        }
        this.printConfig = AppUtils.loadSettingModel(false, activity, 0);
    }

    /**
     * Caches a row's child views so findViewById runs only when that row is inflated; it is stored
     * as the row view's tag.
     */
    public static class ViewHolder {
        public TextView orderOption;
        public TextView couponName;
        public TextView orderNumber;
        public TextView orderStatus;
        public TextView price;
        public TextView shippingAmount;
        public TextView unitPrice;
        public TextView paymentStatus;
        public AppCompatImageView couponImage;
        public ImageView itemTypeImage;
        public TextView paymentMode;
        public ProgressBar imageProgress;
        public TextView preorderText;
        public Button detailsButton;
        public HorizontalScrollView scrollView;
        public LinearLayout sizeMapHolder;
        public LinearLayout sideDetails;
        public RadioButton frontButton;
        public RadioButton backButton;
        public RadioButton leftButton;
        public RadioButton rightButton;
        public RadioButton rightLogoButton;
        public RadioButton leftLogoButton;
        public TextView sizeText;
        public TextView typeText;
        public TextView printedOnText;
        public AppCompatButton troubleshootButton;
    }

    /**
     * Puts each icon above its radio button's text at its intrinsic size, and a null icon clears
     * that position. Callers without separate logo icons pass the left and right icons again.
     */
    public final void setSideDrawables(ViewHolder holder, Drawable frontIcon, Drawable backIcon, Drawable leftIcon, Drawable rightIcon, Drawable leftLogoIcon, Drawable rightLogoIcon) {
        holder.frontButton.setCompoundDrawablesWithIntrinsicBounds(null, frontIcon, null, null);
        holder.backButton.setCompoundDrawablesWithIntrinsicBounds(null, backIcon, null, null);
        holder.leftButton.setCompoundDrawablesWithIntrinsicBounds(null, leftIcon, null, null);
        holder.rightButton.setCompoundDrawablesWithIntrinsicBounds(null, rightIcon, null, null);
        holder.leftLogoButton.setCompoundDrawablesWithIntrinsicBounds(null, leftLogoIcon, null, null);
        holder.rightLogoButton.setCompoundDrawablesWithIntrinsicBounds(null, rightLogoIcon, null, null);
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final OrderItem item = getItem(position);
        ViewHolder viewHolder;
        final View view;

        // A row is inflated only when no recycled view is given, and its child views are looked up
        // once into the holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            view = LayoutInflater.from(getContext()).inflate(R.layout.item_my_order_row, parent, false);
            viewHolder.orderOption = view.findViewById(R.id.txt_orderopt);
            viewHolder.orderNumber = view.findViewById(R.id.txt_ordernum);
            viewHolder.shippingAmount = view.findViewById(R.id.txt_shipping_amt);
            viewHolder.unitPrice = view.findViewById(R.id.txt_unit_price);
            viewHolder.couponName = view.findViewById(R.id.textView_couponname);
            viewHolder.price = view.findViewById(R.id.textView_price);
            viewHolder.orderStatus = view.findViewById(R.id.order_status);
            viewHolder.paymentStatus = view.findViewById(R.id.payment_status);
            viewHolder.couponImage = view.findViewById(R.id.imageView_couponimg);
            viewHolder.itemTypeImage = view.findViewById(R.id.imageViewitemtype);
            viewHolder.paymentMode = view.findViewById(R.id.txt_modeofpayment);
            viewHolder.imageProgress = view.findViewById(R.id.progressBar_img);
            viewHolder.preorderText = view.findViewById(R.id.txt_preorder);
            viewHolder.detailsButton = view.findViewById(R.id.button_details);
            viewHolder.scrollView = view.findViewById(R.id.myorder_hsv);
            viewHolder.sideDetails = view.findViewById(R.id.side_details);
            LinearLayout tshirtSidesLayout = view.findViewById(R.id.tshirt_sides);
            viewHolder.sizeMapHolder = view.findViewById(R.id.size_map_holder);
            viewHolder.frontButton = view.findViewById(R.id.btn_front);
            viewHolder.backButton = view.findViewById(R.id.btn_back);
            viewHolder.leftButton = view.findViewById(R.id.btn_left);
            viewHolder.rightButton = view.findViewById(R.id.btn_right);
            viewHolder.rightLogoButton = view.findViewById(R.id.btn_right_logo);
            viewHolder.leftLogoButton = view.findViewById(R.id.btn_left_logo);
            viewHolder.sizeText = view.findViewById(R.id.textView_size);
            viewHolder.typeText = view.findViewById(R.id.textView_type);
            viewHolder.printedOnText = view.findViewById(R.id.textView_printed_on);
            viewHolder.troubleshootButton = view.findViewById(R.id.btn_troubleshoot);

            view.setTag(viewHolder);
        } else {
            view = convertView;
            // The cast relies on every recycled view coming from this adapter with a ViewHolder as
            // its tag.
            viewHolder = (ViewHolder) view.getTag();
        }

        LinkedHashMap<Integer, CartQuantity> quantities = item.quantities;
        // The holder is shown when any of quantities, extras or details has entries. Lines are
        // then added to it in the order quantities, details, extras.
        if ((quantities != null && quantities.size() > 0) || (item.extras != null && item.extras.size() > 0) || item.details != null && item.details.size() > 0) {
            viewHolder.sizeMapHolder.setVisibility(View.VISIBLE);
            // A recycled row still holds the text views of the item it showed before, so without
            // clearing them the lines would pile up.
            viewHolder.sizeMapHolder.removeAllViews();
        } else {
            viewHolder.sizeMapHolder.setVisibility(View.GONE);
        }

        if (quantities != null) {
            for (Map.Entry<Integer, CartQuantity> stringCartQuantityEntry : quantities.entrySet()) {
                LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                TextView valueTV = new TextView(activity);
                valueTV.setLayoutParams(lparams);
                // Example: an entry named M with quantity 2 shows as M : 2 Piece.
                valueTV.setText(stringCartQuantityEntry.getValue().name + " : " + stringCartQuantityEntry.getValue().quantity + " Piece");
                viewHolder.sizeMapHolder.addView(valueTV);
            }
        }

        if (item.details != null) {
            for (Map.Entry<String, String> stringStringEntry : item.details.entrySet()) {
                LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                TextView valueTV = new TextView(activity);
                valueTV.setLayoutParams(lparams);
                // Each detail becomes a key : value line; for example, key Color with value Red
                // gives Color : Red.
                valueTV.setText(stringStringEntry.getKey() + " : " + stringStringEntry.getValue());
                viewHolder.sizeMapHolder.addView(valueTV);
            }
        }

        if (item.extras != null) {
            for (Map.Entry<String, String> stringStringEntry : item.extras.entrySet()) {
                LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                TextView valueTV = new TextView(activity);
                valueTV.setLayoutParams(lparams);
                valueTV.setText(stringStringEntry.getKey() + " : " + stringStringEntry.getValue());
                viewHolder.sizeMapHolder.addView(valueTV);
            }
        }

        // The order's shipping charge is compared as text, so only 0.00, 0 and the empty string
        // count as free. Any other value shows this item's shippingRate, formatted through
        // AppUtils.formatCurrency with the order's number format.
        if (listener.shippingCharge.equals("0.00") || listener.shippingCharge.equals("0") || listener.shippingCharge.equals("")) {
            viewHolder.shippingAmount.setText(activity.getString(R.string.shipping_rupees, activity.getString(R.string.free)));
        } else {
            viewHolder.shippingAmount.setText(activity.getString(R.string.shipping_rupees, AppUtils.formatCurrency(item.shippingRate, listener.indianFormat, activity)));
        }

        // A positive courier, transport or postal charge replaces the shipping text set above, and
        // only the first positive one in that order is shown. Example: courierCharge 0,
        // transportCharge 30 and postalCharge 15 show the transport text with 30.
        if (item.courierCharge > 0) {
            viewHolder.shippingAmount.setText(activity.getString(R.string.courier_shipping_rupees, AppUtils.formatCurrency(String.valueOf(item.courierCharge), listener.indianFormat, activity)));
        } else if (item.transportCharge > 0) {
            viewHolder.shippingAmount.setText(activity.getString(R.string.transport_shipping_rupees, AppUtils.formatCurrency(String.valueOf(item.transportCharge), listener.indianFormat, activity)));
        } else if (item.postalCharge > 0) {
            viewHolder.shippingAmount.setText(activity.getString(R.string.postal_shipping_rupees, AppUtils.formatCurrency(String.valueOf(item.postalCharge), listener.indianFormat, activity)));
        }

        // The lookup happens only when options were loaded. The item's option code selects the
        // entry, and a code that is absent gives null.
        if (optionsByCode != null && optionsByCode.size() > 0) {
            selectedOption = optionsByCode.get(item.optionCode);
        }

        // Reset here so a print code from the previous row cannot carry over to this one.
        selectedPrintCode = -1;
        if (selectedOption != null) {
            // subCatId must be present in pointers, because the value is unboxed to int.
            selectedPrintCode = selectedOption.pointers.get(selectedOption.subCatId);
        }

        // print codes that show the printed sides
        if (selectedPrintCode != -1 && (selectedPrintCode == 220 || selectedPrintCode == 227 || selectedPrintCode == 230 || selectedPrintCode == 231 || selectedPrintCode == 267 || selectedPrintCode == 238)) {
            // The option code must parse as an integer, or parseInt throws NumberFormatException.
            // Code 18 uses the man, woman, boy and girl icons, 9 and 20 the cap icons, 3 and 19
            // the T-shirt icons with separate logo icons, and 10 and 21 the pant icons. Any other
            // code leaves the drawables the row already had.
            int key = Integer.parseInt(selectedOption.code);
            switch (key) {
                case 18:
                    Drawable frontIcon = AppCompatResources.getDrawable(activity, R.drawable.ic_man_btn);
                    Drawable backIcon = AppCompatResources.getDrawable(activity, R.drawable.ic_woman_btn);
                    Drawable leftIcon = AppCompatResources.getDrawable(activity, R.drawable.ic_boy_btn);
                    Drawable rightIcon = AppCompatResources.getDrawable(activity, R.drawable.ic_girl_btn);
                    setSideDrawables(viewHolder, frontIcon, backIcon, leftIcon, rightIcon, leftIcon, rightIcon);
                    break;
                case 9:
                case 20:
                    frontIcon = AppCompatResources.getDrawable(activity, R.drawable.ic_cap_front);
                    backIcon = AppCompatResources.getDrawable(activity, R.drawable.ic_cap_back);
                    leftIcon = AppCompatResources.getDrawable(activity, R.drawable.ic_cap_left);
                    rightIcon = AppCompatResources.getDrawable(activity, R.drawable.ic_cap_right);
                    setSideDrawables(viewHolder, frontIcon, backIcon, leftIcon, rightIcon, leftIcon, rightIcon);
                    break;
                case 3:
                case 19:
                    frontIcon = AppCompatResources.getDrawable(activity, R.drawable.ic_action_tshirt_fron);
                    backIcon = AppCompatResources.getDrawable(activity, R.drawable.ic_action_tshirt_back);
                    leftIcon = AppCompatResources.getDrawable(activity, R.drawable.ic_action_tshirt_left);
                    rightIcon = AppCompatResources.getDrawable(activity, R.drawable.ic_action_tshirt_right);
                    Drawable leftLogoIcon = AppCompatResources.getDrawable(activity, R.drawable.ic_action_tshirt_logoleft);
                    Drawable rightLogoIcon = AppCompatResources.getDrawable(activity, R.drawable.ic_action_tshirt_logoright);
                    setSideDrawables(viewHolder, frontIcon, backIcon, leftIcon, rightIcon, leftLogoIcon, rightLogoIcon);
                    break;
                case 10:
                case 21:
                    frontIcon = AppCompatResources.getDrawable(activity, R.drawable.ic_pant_front);
                    backIcon = AppCompatResources.getDrawable(activity, R.drawable.ic_pant_back);
                    leftIcon = AppCompatResources.getDrawable(activity, R.drawable.ic_pant_left);
                    rightIcon = AppCompatResources.getDrawable(activity, R.drawable.ic_pant_right);
                    setSideDrawables(viewHolder, frontIcon, backIcon, leftIcon, rightIcon, leftIcon, rightIcon);
                    break;
            }

            viewHolder.scrollView.setVisibility(View.VISIBLE);
            viewHolder.sideDetails.setVisibility(View.VISIBLE);

            // Starts at the six possible sides and drops by one for each side that is not enabled,
            // ending as the count of printed sides. Example: with only front and back enabled, 6 -
            // 4 = 2.
            int convertDigit = 6;
            // Only the exact string 1 enables a side; null or any other value hides that side's
            // button.
            if (item.frontEnabled != null && item.frontEnabled.equals("1")) {
                viewHolder.frontButton.setVisibility(View.VISIBLE);
            } else {
                viewHolder.frontButton.setVisibility(View.GONE);
                convertDigit--;
            }

            if (item.backEnabled != null && item.backEnabled.equals("1")) {
                viewHolder.backButton.setVisibility(View.VISIBLE);
            } else {
                viewHolder.backButton.setVisibility(View.GONE);
                convertDigit--;
            }

            if (item.leftEnabled != null && item.leftEnabled.equals("1")) {
                viewHolder.leftButton.setVisibility(View.VISIBLE);
            } else {
                viewHolder.leftButton.setVisibility(View.GONE);
                convertDigit--;
            }

            if (item.rightEnabled != null && item.rightEnabled.equals("1")) {
                viewHolder.rightButton.setVisibility(View.VISIBLE);
            } else {
                viewHolder.rightButton.setVisibility(View.GONE);
                convertDigit--;
            }

            if (item.leftLogoEnabled != null && item.leftLogoEnabled.equals("1")) {
                viewHolder.leftLogoButton.setVisibility(View.VISIBLE);
            } else {
                viewHolder.leftLogoButton.setVisibility(View.GONE);
                convertDigit--;
            }

            if (item.rightLogoEnabled != null && item.rightLogoEnabled.equals("1")) {
                viewHolder.rightLogoButton.setVisibility(View.VISIBLE);
            } else {
                viewHolder.rightLogoButton.setVisibility(View.GONE);
                convertDigit--;
            }

            // A largeSize of 1 selects the A3 label and anything else the A4 label. printConfig
            // supplies the label text when it was loaded.
            if (item.largeSize != null && item.largeSize.equals("1")) {
                if (printConfig != null) {
                    viewHolder.sizeText.setText(String.format(activity.getString(R.string.print_size), printConfig.a3StandardText));
                } else {
                    viewHolder.sizeText.setText(String.format(activity.getString(R.string.print_size), "A3"));
                }
            } else {
                if (printConfig != null) {
                    viewHolder.sizeText.setText(String.format(activity.getString(R.string.print_size), printConfig.a4StandardText));
                } else {
                    viewHolder.sizeText.setText(String.format(activity.getString(R.string.print_size), "A4"));
                }
            }

            if (item.printType != null) {
                viewHolder.typeText.setText(String.format(activity.getString(R.string.print_type), item.printType));
            }

            // This is the same parse as the switch key. Code 18 uses the couple string and all
            // other codes the printed_on string, and both are filled with the side count and the
            // order number.
            int printId = Integer.parseInt(selectedOption.code);
            if (printId == 18) {
                viewHolder.printedOnText.setText(String.format(activity.getString(R.string.printed_for_couple), convertDigit, item.orderNumber));
            } else {
                viewHolder.printedOnText.setText(String.format(activity.getString(R.string.printed_on), convertDigit, item.orderNumber));
            }
        } else {
            // Both views are hidden here so a recycled row that showed sides for an earlier item
            // does not keep showing them.
            viewHolder.scrollView.setVisibility(View.GONE);
            viewHolder.sideDetails.setVisibility(View.GONE);
        }

        // The button is shown when any of the three application flags is true.
        if (AppController.getInstance().sublimationSubscribed || AppController.getInstance().mockupSubscribed || AppController.getInstance().restoreAllowed) {
            viewHolder.troubleshootButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.troubleshootButton.setVisibility(View.GONE);
        }

        // A new listener is set on each bind; it does not read the item, only the stored login
        // info.
        viewHolder.troubleshootButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    LocalDatabase localDatabase = LocalDatabase.getInstance();
                    // Reads payment_type from the first login info row. The activity is started
                    // only when a row exists and the value is non-empty.
                    Cursor cursor = localDatabase.queryLoginInfo();
                    int count = cursor.getCount();
                    cursor.moveToFirst();
                    String paymentType;
                    if (count > 0) {
                        paymentType = cursor.getString(cursor.getColumnIndex("payment_type"));
                        if (paymentType != null && !paymentType.isEmpty()) {
                            Intent troubleShootIntent = new Intent(activity, TroubleShootActivity.class);
                            troubleShootIntent.putExtra("payment_type", paymentType);
                            // Started for a result with request code 2020, so the outcome comes
                            // back to the hosting activity's onActivityResult.
                            activity.startActivityForResult(troubleShootIntent, 2020);
                        }
                    }
                } catch (Exception e) {
                    // Any exception is printed and swallowed, so a failed lookup leaves the screen
                    // as it was.
                    e.printStackTrace();
                }
            }
        });

        // The check is against the literal text null, so optionText itself must be a non-null
        // string.
        if (item.optionText.equals("null")) {
            viewHolder.orderOption.setVisibility(View.GONE);
        } else {
            viewHolder.orderOption.setVisibility(View.VISIBLE);
            viewHolder.orderOption.setText(item.optionText);
        }

        // A preorder value of 0 hides the preorder label, and any other value shows it.
        if (item.preorder.equals("0")) {
            viewHolder.preorderText.setVisibility(View.GONE);
        } else {
            viewHolder.preorderText.setVisibility(View.VISIBLE);
        }

        if (item.detailsEnabled.equals("1")) {
            viewHolder.detailsButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.detailsButton.setVisibility(View.GONE);
        }

        viewHolder.detailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Product product = new Product(item.orderNumber, item.unitPrice, "", item.size, item.color, item.imageUrl, item.design, item.sku, item.unitPrice, item.printCode, item.sideCode, item.shippingRate, "", item.unit, "", Integer.parseInt(item.quantity), "", false, "", "", "", 0, "0.0", item.category, item.optionText, "", "");
            }
        });

        // The order number fills both the number and the coupon name text views.
        viewHolder.unitPrice.setText(String.format(activity.getString(R.string.unit_amount), AppUtils.formatCurrency(item.unitPrice, listener.indianFormat, activity)));
        viewHolder.orderNumber.setText(item.orderNumber);
        viewHolder.couponName.setText(item.orderNumber);

        // unitPrice and quantity must be numeric strings, since parseDouble throws otherwise. The
        // base amount is unit price times quantity, and the first positive charge among courier,
        // transport and postal is added. Example: unitPrice 120.5, quantity 3 and courierCharge 40
        // give 361.5 + 40 = 401.5, passed on as the string 401.5.
        double unlieAmountDouble = Double.parseDouble(item.unitPrice);
        double quantityDouble = Double.parseDouble(item.quantity);
        double amountDouble = unlieAmountDouble * quantityDouble;
        String amountString = String.valueOf(amountDouble);

        if (item.courierCharge > 0) {
            unlieAmountDouble = Double.parseDouble(item.unitPrice);
            quantityDouble = Double.parseDouble(item.quantity);
            amountDouble = (unlieAmountDouble * quantityDouble) + item.courierCharge;
            amountString = String.valueOf(amountDouble);
        } else if (item.transportCharge > 0) {
            unlieAmountDouble = Double.parseDouble(item.unitPrice);
            quantityDouble = Double.parseDouble(item.quantity);
            amountDouble = (unlieAmountDouble * quantityDouble) + item.transportCharge;
            amountString = String.valueOf(amountDouble);
        } else if (item.postalCharge > 0) {
            unlieAmountDouble = Double.parseDouble(item.unitPrice);
            quantityDouble = Double.parseDouble(item.quantity);
            amountDouble = (unlieAmountDouble * quantityDouble) + item.postalCharge;
            amountString = String.valueOf(amountDouble);
        }

        // Shows the formatted unit price, the raw quantity text and the formatted total.
        viewHolder.price.setText(String.format(activity.getString(R.string.order_detail_price_formate), AppUtils.formatCurrency(item.unitPrice, listener.indianFormat, activity), item.quantity, AppUtils.formatCurrency(amountString, listener.indianFormat, activity)));

        // For online payment, a Pending or Failed payment marks both status texts as dropped.
        // Otherwise the item's payment status is shown, and a Pending order status is shown as
        // processing. The payment method is compared with a string resource, so it must match that
        // text exactly.
        if (listener.paymentMethod.equals(activity.getString(R.string.online_payment_)) && (item.paymentStatus.equals("Pending") || item.paymentStatus.equals("Failed"))) {
            viewHolder.paymentStatus.setText(activity.getString(R.string.dropped));
            viewHolder.orderStatus.setText(activity.getString(R.string.dropped));
        } else {
            viewHolder.paymentStatus.setText(item.paymentStatus);
            if (item.orderStatus.equals("Pending")) {
                viewHolder.orderStatus.setText(activity.getString(R.string.processing));
            } else {
                viewHolder.orderStatus.setText(item.orderStatus);
            }
        }

        // Hands the image URL, a placeholder drawable and the row's progress bar to the shared
        // loader.
        imageLoader.displayImage(item.imageUrl, viewHolder.couponImage,
                R.drawable.dummy_background_img2, viewHolder.imageProgress);

        // Items with details enabled, or orders with a non-empty coupon code, show the tag icon
        // and redeem at store as the payment mode. All others show the order's payment method.
        // couponCode must not be null, since equals is called on it.
        if (item.detailsEnabled.equals("1") || !listener.couponCode.equals("")) {
            viewHolder.itemTypeImage.setVisibility(View.VISIBLE);
            viewHolder.itemTypeImage.setImageDrawable(ContextColors.getDrawable(activity, R.drawable.ic_tags));
            viewHolder.paymentMode.setText(activity.getString(R.string.mode_of_payment, activity.getString(R.string.redeem_at_store)));
        } else {
            viewHolder.itemTypeImage.setVisibility(View.GONE);
            viewHolder.paymentMode.setText(activity.getString(R.string.mode_of_payment, listener.paymentMethod));
        }
        return view;
    }
}
