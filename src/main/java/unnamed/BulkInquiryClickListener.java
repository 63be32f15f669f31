/*
 * On click, launches the bulk order activity from the deals adapter's activity with a fixed view
 * tag, empty strings for the other text arguments and null for one.
 */
package unnamed;

import android.view.View;

import com.valteno.universalmarketingmockup.activities.BulkOrderActivity;

/** Opens the bulk order form. */
public class BulkInquiryClickListener implements View.OnClickListener {
    public final DealsAdapter host;

    public BulkInquiryClickListener(DealsAdapter host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        BulkOrderActivity.launch(host.activity, "bilk_order_view", "", "", "", "", "", "", "", null, "");
    }
}
