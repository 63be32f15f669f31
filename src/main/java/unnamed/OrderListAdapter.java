/*
 * Builds each order row of the list and wires its two buttons. The text fields come straight from
 * the Order; the total goes through AppUtils.formatCurrency with the order's indianFormat flag.
 * Cancel sends a CancelOrderRequest, and on completion marks the order cancelled locally, redraws
 * and opens SendCancelMailActivity in cancel mode. Inquiry opens the same screen in inquiry mode.
 * Both buttons share one id built from the order id and the transaction id.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.activities.SendCancelMailActivity;

import java.util.ArrayList;

/**
 * The rows of the order list: order id, date, amount, payment and status. A pending order can be
 * cancelled (the order service is told, then the inquiry mail screen opens for the refund); any
 * order can be asked about by mail.
 */
public class OrderListAdapter extends ArrayAdapter<Order> {
    public final Activity activity;
    public final String userEmail;

    public OrderListAdapter(Activity activity, ArrayList<Order> orders, String userEmail) {
        super(activity, R.layout.item_order_row, orders);
        this.activity = activity;
        this.userEmail = userEmail;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row arrives with the previous order's content, so every field and both
        // listeners are set again on each call.
        View view = convertView != null ? convertView : LayoutInflater.from(activity).inflate(R.layout.item_order_row, parent, false);
        final Order order = getItem(position);
        ((TextView) view.findViewById(R.id.txt_ordernum)).setText(String.format(activity.getString(R.string.orderid_text), order.orderId));
        ((TextView) view.findViewById(R.id.txt_order_placedate)).setText(String.format(activity.getString(R.string.orderon_text), order.date));
        ((TextView) view.findViewById(R.id.textView_totalprice)).setText(AppUtils.formatCurrency(order.net, order.indianFormat, activity));
        ((TextView) view.findViewById(R.id.textView_payment)).setText(order.paymentMethod);
        ((TextView) view.findViewById(R.id.textView_status)).setText(order.status);
        // Example: order "125" with transaction "T9" gives "125-T9"; a null part shows as "null".
        final String inquiryId = order.orderId + "-" + order.transactionId;
        Button cancelButton = view.findViewById(R.id.button_cancel_order);
        // Only the exact status "Pending" shows the button. After a local cancel the status is
        // "Cancelled", so the next redraw hides it.
        cancelButton.setVisibility("Pending".equals(order.status) ? View.VISIBLE : View.GONE);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order's fromOffers flag and id go with the request, and the callback below
                // handles its outcome.
                new CancelOrderRequest(order.fromOffers, activity, order.orderId, new UploadCallback() {
                    @Override
                    public void onStart() {
                        Toast.makeText(activity, activity.getString(R.string.action_could_not), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String message) {
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete(String orderId, String b, String c, String d, String e, String f) {
                        // Changing the shared Order object and then redrawing updates this row
                        // without reloading the list.
                        order.status = "Cancelled";
                        notifyDataSetChanged();
                        // true opens the mail screen as a cancellation; the inquiry id ties the
                        // mail to this order.
                        SendCancelMailActivity.launch(activity, inquiryId, true, order.fromOffers);
                    }
                });
            }
        });
        view.findViewById(R.id.button_inquiry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false opens the same screen as a plain inquiry.
                SendCancelMailActivity.launch(activity, inquiryId, false, order.fromOffers);
            }
        });
        return view;
    }
}
