/*
 * Shows the lines of one order, taken as a whole from the launching intent. open() packs the order
 * and its items as serializable extras, and onCreate reads both back, so the screen can be rebuilt
 * from its intent alone. The header shows the order id and the list draws each item.
 */
package com.valteno.universalmarketingmockup.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.valteno.universalmarketingmockup.R;

import java.util.ArrayList;

import unnamed.Order;
import unnamed.OrderItem;
import unnamed.OrderItemsAdapter;

/** The items of one order, each with its option, quantity, price and status. */
public class TrackMyOrderItemsActivity extends BaseActivity {
    /** The order being shown, read from the intent that open() builds, which a recreated screen keeps. */
    public static Order order;
    /**
     * Replaced from the intent on every onCreate, like order.
     */
    public static ArrayList<OrderItem> items;

    public static void open(Activity activity, ArrayList<OrderItem> orderItems, Order selectedOrder) {
        // ArrayList is Serializable, so both extras use the putExtra(String, Serializable)
        // overload.
        activity.startActivity(new Intent(activity, TrackMyOrderItemsActivity.class).putExtra("order", selectedOrder).putExtra("items", orderItems));
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_items);
        activity = this;
        // Both extras must be present, because a null order fails at the header line below.
        order = (Order) getIntent().getSerializableExtra("order");
        items = (ArrayList<OrderItem>) getIntent().getSerializableExtra("items");
        ((TextView) findViewById(R.id.textView_head)).setText(String.format(getString(R.string.orderid_text), order.orderId));
        ((ListView) findViewById(R.id.listView)).setAdapter(new OrderItemsAdapter(this, items, order));
    }
}
