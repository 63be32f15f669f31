/*
 * Shows the result screen after a checkout attempt and routes the user back into the app from it.
 * launch packs the order details into intent extras and starts the screen for a result with
 * request code 1022. onCreate reads the status string from the "failed" extra and chooses the
 * screen's text and buttons from it. On success it also removes the order from the stored
 * failed-order history, resets "last_design" and clears offer state in preferences. The button and
 * back handlers read the same status, so they rely on onCreate having run first. Each of them
 * either returns a result with code 1022 and a marker extra to the caller, or reopens MainActivity
 * with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.valteno.universalmarketingmockup.activities;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.MainActivity;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.activity.PresetImagesActivity;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import unnamed.PrefsManager;
import unnamed.AppUtils;
import unnamed.StringUtils;

public class ActivityOrderSuccessfull extends BaseActivity implements View.OnClickListener {

	public final String TAG = "ActivityOrderSuccessfull";
	public Button checkOrderButton;
	/**
	 * Set from the "failed" extra in onCreate; onBackPressed, onViewBackPressed and onClick
	 * compare it against exact strings.
	 */
	public String orderStatus;

	/**
	 * The context is cast to Activity, so it must be one or the cast throws. The status string
	 * goes in through the failed parameter, and onCreate matches it against "validation_failed"
	 * and "cancel_trasaction".
	 */
	public static void launch(Context context, String order_num, String txn_num, String total_items, String total_price,
			Boolean isGiftEmail, String failed, String emailid, String offer_id, boolean isFromOffer) {
		Intent i = new Intent(context, ActivityOrderSuccessfull.class);
		// The gift flag is stored under a null key, and onCreate reads it back with
		// getBooleanExtra(null, false), so both sides must keep using the same key.
		i.putExtra(null, isGiftEmail);
		i.putExtra("emailid", emailid);
		i.putExtra("total_price", total_price);
		i.putExtra("total_item", total_items);
		i.putExtra("order_num", order_num);
		i.putExtra("txn_num", txn_num);
		i.putExtra("failed", failed);
		// This key spelling must match the one onCreate reads the offer id with.
		i.putExtra("pesonalized_btn_id", offer_id);
		i.putExtra("is_from_oc", isFromOffer);
		((Activity) context).startActivityForResult(i, 1022);
		((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/**
	 * super is not called, so the default finish does not happen. Only the exact status "failed"
	 * finishes this screen with a recheck_cart result. Any other status brings MainActivity
	 * forward, which closes the activities above it if it is already in the task.
	 */
	@Override
	public void onBackPressed() {
		Intent returnIntent = new Intent();
		Bundle mBundle = new Bundle();
		if (orderStatus.equals("failed")) {
			mBundle.putSerializable("recheck_cart", "recheck_cart");
			returnIntent.putExtras(mBundle);
			setResult(1022, returnIntent);
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		} else {
			mBundle.putSerializable("shop_now", "shop_now");
			Intent i = new Intent(getApplicationContext(), MainActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_continue_shoppping:
				// In the cancel state onCreate relabels this button as retry. Pressing it returns
				// revised_order with is_from_paypal false to the caller instead of going home.
				if (orderStatus.equals("cancel_trasaction")){
					Intent returnIntent = new Intent();
					returnIntent.putExtra("revised_order", "revised_order");
					returnIntent.putExtra("is_from_paypal", false);
					setResult(1022, returnIntent);
					finish();
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				} else {
					Intent i = new Intent(getApplicationContext(), MainActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
				break;
			case R.id.button_chk_order:
				// The branch is chosen by the button's label, which onCreate sets to retry for
				// validation_failed. Either label returns recheck_cart to the caller. The layout's
				// own label asks MainActivity to open the orders screen.
				if (checkOrderButton.getText().toString().equals(getString(R.string.retry)) || checkOrderButton.getText().toString().equals(getString(R.string.change_payment_option))) {
					Intent returnIntent = new Intent();
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("recheck_cart", "recheck_cart");
					mBundle.putBoolean("is_from_paypal", false);
					returnIntent.putExtras(mBundle);
					setResult(1022, returnIntent);
					finish();
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				} else {
					Intent i = new Intent(getApplicationContext(), MainActivity.class);
					i.putExtra("open_order_activity", true);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
				break;
			case R.id.button_add_greeting:
				// This starts on top of the current screen and does not finish it, so back returns
				// here.
				startActivity(new Intent(this, PresetImagesActivity.class));
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				break;
			default:
				break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_successfull_order_placed);
		activity = this;
		TextView txn_id = (TextView) findViewById(R.id.txt_txn_id);
		TextView order_num = (TextView) findViewById(R.id.txt_ordernum);
		TextView order_date = (TextView) findViewById(R.id.txt_order_placedate);
		TextView total_price = (TextView) findViewById(R.id.textView_totalprice);
		TextView total_item = (TextView) findViewById(R.id.textView_totalitems);
		TextView thanks = (TextView) findViewById(R.id.textView_thanks);
		ImageView alert_image = (ImageView) findViewById(R.id.imageView_alert);
		TextView interest = (TextView) findViewById(R.id.txt_interest);
		TextView placedescription = (TextView) findViewById(R.id.textView_order_place_desc);
		Button btnShoppping = (Button) findViewById(R.id.button_continue_shoppping);
		checkOrderButton = (Button) findViewById(R.id.button_chk_order);
		Button btnGreeting = (Button) findViewById(R.id.button_add_greeting);
		RelativeLayout order_datails = (RelativeLayout) findViewById(R.id.order_datails);
		// All three buttons share onClick, which tells them apart by view id.
		checkOrderButton.setOnClickListener(this);
		btnShoppping.setOnClickListener(this);
		btnGreeting.setOnClickListener(this);
		Intent i = getIntent();
		PrefsManager settings = PrefsManager.getInstance(this);
		// With serializeNulls, null inner values are written out as JSON null when the history is
		// saved again, so those entries are kept.
		GsonBuilder builder = new GsonBuilder();
		builder.serializeNulls();
		builder.enableComplexMapKeySerialization();
		Gson gson = builder.create();
		TextView head = (TextView) findViewById(R.id.textView_head);
		head.setText(getResources().getString(R.string.confirmation));
		String offer_id = i.getStringExtra("pesonalized_btn_id");
		String totalitems = i.getStringExtra("total_item");
		String totalprice = i.getStringExtra("total_price");
		String ordernum = i.getStringExtra("order_num");
		String txnnum = i.getStringExtra("txn_num");
		// If the extra is missing this is false, and the gift line stays hidden.
		boolean isgiftemail = i.getBooleanExtra(null, false);
		orderStatus = i.getStringExtra("failed");
		String emailid = i.getStringExtra("emailid");
		Log.e(TAG, "isvalidationfailed "+orderStatus);
		// Hides the order details and relabels the check button as retry, which makes onClick
		// return recheck_cart.
		if (orderStatus.equals("validation_failed")){
			Log.e(TAG, "isvalidationfailed equal "+orderStatus);
			thanks.setText(getString(R.string.validation_failed));
			placedescription.setText(getString(R.string.validation_failed_message));
			order_datails.setVisibility(View.GONE);
			checkOrderButton.setText(getString(R.string.retry));
		} else if (orderStatus.equals("cancel_trasaction")){
			Log.e(TAG, "isvalidationfailed TAG_CANCEL_TRASACATION "+orderStatus);
			thanks.setText(getString(R.string.failed));
			placedescription.setText(getString(R.string.you_were_just));
			order_datails.setVisibility(View.GONE);
			checkOrderButton.setText(getString(R.string.change_payment_option));
			checkOrderButton.setVisibility(View.GONE);
			btnShoppping.setText(getString(R.string.retry));
			alert_image.setVisibility(View.VISIBLE);
		} else {
			HashMap<String, HashMap<String, String>> mapHashMap = new HashMap<>();
			String offer_history = settings.getFailedOrderPoster();
			// The TypeToken keeps the nested generic map type at runtime, so Gson can rebuild the
			// inner maps.
			Type offerhistory = new TypeToken<HashMap<String, HashMap<String, String>>>() {
			}.getType();
			// drop the completed order from the stored offer history
			if (offer_history != null && !offer_history.equals("")) {
				// Example: stored history {"A12":{...},"B7":{...}} with ordernum "A12" becomes
				// {"B7":{...}} once rewritten. An order number that is not a key leaves the map
				// unchanged, though it is still written back.
				mapHashMap = (HashMap<String, HashMap<String, String>>) gson.fromJson(offer_history, offerhistory);
				mapHashMap.remove(ordernum);
				String mapHashMapString = gson.toJson(mapHashMap, offerhistory);
				settings.setFailedOrderPoster(mapHashMapString);
			}
			// commit writes through the shared editor right away, before any later preference
			// reads.
			settings.editor.putString("last_design", "-1");
			settings.editor.commit();
			settings.setOrderFailed(null);
			// This runs only when an offer id was passed in. It clears the global poster list,
			// sets the offer's flag to true and sets its stored value to null.
			if (offer_id != null) {
				AppController.getInstance().posterInfos.clear();
				settings.setFlag(offer_id, true);
				settings.setValue(offer_id, null);
			}
		}
		// This check is outside the status branches, so the gift line can appear on the failure
		// screens too.
		if (isgiftemail) {
			interest.setVisibility(View.VISIBLE);
			interest.setText(String.format(getString(R.string.gift_send_to_email), emailid));
		}
		// The summary fields are filled for every status, even when the details layout has been
		// hidden.
		total_price.setText(AppUtils.formatCurrency(totalprice, false, this));
		order_num.setText(String.format(getString(R.string.orderid_text), ordernum));
		txn_id.setText(String.format(getString(R.string.txn_id_text), txnnum));
		total_item.setText(totalitems);
		Calendar c = Calendar.getInstance();
		StringUtils.newBuilder("Current time => ").append(c.getTime());
		// The order date is the device's current date when the screen is created, not a value
		// passed in. The month is written out as a full name in the default locale, followed by a
		// two-digit day and a four-digit year.
		SimpleDateFormat df = new SimpleDateFormat("MMMM dd, yyyy");
		String time = df.format(c.getTime());
		order_date.setText(String.format(getString(R.string.orderon_text), time));
	}

	/**
	 * The toolbar back action repeats onBackPressed's branching exactly, so the two must be
	 * changed together.
	 */
	@Override
	public void onViewBackPressed(View view) {
		Intent returnIntent = new Intent();
		Bundle mBundle = new Bundle();
		if (orderStatus.equals("failed")) {
			mBundle.putSerializable("recheck_cart", "recheck_cart");
			returnIntent.putExtras(mBundle);
			setResult(1022, returnIntent);
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		} else {
			mBundle.putSerializable("shop_now", "shop_now");
			Intent i = new Intent(getApplicationContext(), MainActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}
}
