/*
 * Shows the result screen after a payment attempt, filled with order details from a PayUmoneyModel
 * passed in the launching intent. The static start method puts the outcome flag, the model and a
 * billing response code into extras and launches with request code 1022. onCreate reads the same
 * keys back and sets every status text, image and button label from the success flag. On failure
 * the action button returns the model to the caller as a result with code 1022 so the purchase can
 * be retried; on success it only closes the screen.
 */
package com.valteno.universalmarketingmockup.print.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.model.PayUmoneyModel;

import unnamed.AppUtils;
import unnamed.DateFormatter;
import unnamed.PrefsManager;

public class PaymentSuccessFailed extends AppCompatActivity {
    /**
     * Read from the is_success extra, which defaults to false, so a missing extra shows the
     * failure layout.
     */
    public boolean isSuccess;
    public PayUmoneyModel payUmoneyModel;
    /**
     * Billing result from the purchase flow; only the value 7 gets its own failure text. It is 0
     * when the extra is absent.
     */
    public int billingResponseCode;

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

    }

    /**
     * The extra keys written here must match the ones onCreate reads. The request code 1022 equals
     * the result code set by the retry button, so the launching activity can match both.
     */
    public static void start(Activity activity, boolean success, PayUmoneyModel payUmoneyModel, int responseCode) {
        Intent intent = new Intent(activity, PaymentSuccessFailed.class);
        intent.putExtra("is_success", success);
        intent.putExtra("payUmoneyModel", payUmoneyModel);
        intent.putExtra("billingResponseCode", responseCode);
        activity.startActivityForResult(intent, 1022);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so that it applies to the views inflated
        // after it.
        setTheme(AppController.getInstance().theme.styleRes);
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and blanks the window in the recent-apps preview, because
        // this screen shows order and transaction ids.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.view_thankyou_dialogs);
        payUmoneyModel = getIntent().getParcelableExtra("payUmoneyModel");
        isSuccess = getIntent().getBooleanExtra("is_success", false);
        billingResponseCode = getIntent().getIntExtra("billingResponseCode", 0);
        TextView pName = (TextView) findViewById(R.id.txt_product_name);
        TextView modeofpayment = (TextView) findViewById(R.id.txt_modeofpayment);
        TextView ordernum = (TextView) findViewById(R.id.txt_ordernum);
        TextView txtnum = (TextView) findViewById(R.id.txt_txnnum);
        TextView orderdate = (TextView) findViewById(R.id.txt_order_placedate);
        TextView heading = (TextView) findViewById(R.id.txt_heading);
        TextView txtmessage = (TextView) findViewById(R.id.txt_message);
        TextView subHeading = (TextView) findViewById(R.id.txt_sub_heading);
        TextView subHeading1 = (TextView) findViewById(R.id.txt_sub_heading1);
        TextView subHeading0 = (TextView) findViewById(R.id.txt_sub_heading0);
        CardView cardView = findViewById(R.id.status_holder_card);
        cardView.setVisibility(View.VISIBLE);
        TextView orderStatus = findViewById(R.id.order_status);
        TextView paymentStatus = findViewById(R.id.payment_status);

        ImageView imgCenter = findViewById(R.id.img_center);
        Button action_btn = (AppCompatButton) findViewById(R.id.action_btn);

        // The model must be present in the intent, because every detail field below reads from it.
        final String iitem = payUmoneyModel.productType;
        pName.setText(payUmoneyModel.productType);
        ordernum.setText(String.format(getString(R.string.orderid_text), payUmoneyModel.orderId));
        txtnum.setText(String.format(getString(R.string.txn_id_text), payUmoneyModel.txnId));
        // The order date is the date on which this screen opens, not a date carried in the model.
        orderdate.setText(String.format(getString(R.string.orderon_text), DateFormatter.getCurrentDate()));
        modeofpayment.setText(getString(R.string.mode_of_payment, getString(R.string.online_payment_)));

        TextView txt_total_price = (TextView) findViewById(R.id.textView_totalprice);
        PrefsManager prefsManager = new PrefsManager(this);
        if (prefsManager.getIndia()) {
            txt_total_price.setText(AppUtils.formatCurrency(payUmoneyModel.amount, false, this));
        } else {
            txt_total_price.setText(payUmoneyModel.amount);
        }
        txt_total_price.setText(payUmoneyModel.amount);

        // Success path: the three sub-headings show the model's own success title and message. The
        // generic message view is hidden on both paths.
        if (isSuccess) {
            subHeading.setVisibility(View.VISIBLE);
            subHeading1.setVisibility(View.VISIBLE);
            subHeading0.setVisibility(View.VISIBLE);
            subHeading.setText(getString(R.string.thanks_for_your_order));
            subHeading0.setText(payUmoneyModel.successTitle);
            subHeading1.setText(payUmoneyModel.successMessage);

            imgCenter.setImageResource(R.drawable.ic_payment_success);
            heading.setText(getString(R.string.payment_successful));
            txtmessage.setText(getString(R.string.your_order_has));
            txtmessage.setVisibility(View.GONE);
        } else {
            // Failure path: both status labels read failed and the action button becomes retry.
            subHeading.setVisibility(View.VISIBLE);
            // 7: the purchased item is already owned
            if (billingResponseCode == 7) {
                subHeading.setText(getString(R.string.already_owned));
            } else {
                subHeading.setText(getString(R.string.you_were_just));
            }
            action_btn.setText(getString(R.string.retry));
            orderStatus.setText(getString(R.string.failed));
            paymentStatus.setText(getString(R.string.failed));


            imgCenter.setImageResource(R.drawable.ic_payment_failed);
            heading.setText(getString(R.string.payment_failed));
            txtmessage.setVisibility(View.GONE);
        }

        // A single button serves both outcomes. On success it only closes the screen; on failure
        // it sends the model back so the caller can start a new attempt.
        action_btn.setOnClickListener(v -> {
            if (isSuccess) {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } else {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The result bundle carries the model plus two marker entries, with revised_order
                // stored under its own name as its value.
                bundle.putSerializable("revised_order", "revised_order");
                bundle.putParcelable("payUmoneyModel", payUmoneyModel);
                bundle.putBoolean("is_from_inapppurchase", true);
                intent.putExtras(bundle);
                // setResult has to come before finish so that the caller receives the bundle in
                // onActivityResult.
                setResult(1022, intent);
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
    }

    /**
     * Closes the screen with the same fade transition that the back key uses.
     */
    public void onViewBackPressed(View view) {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

    }

}
