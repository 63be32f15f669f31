/*
 * Sends one HTML order-notification email per entry of a result map, acting as the DetailsCallback
 * for a checkout. onResult uses each map key to look up per-key data held on the checkout activity
 * (HTML rows, product total, order id) and takes the map value as the recipient. It builds a
 * message with the user name, order id and transaction id, fills the activity's email template
 * with it, and hands the result to a new EmailSender on the shared background executor. A callback
 * writes a resend record to the local database when the send reports code 0 and the count lookup
 * returns -1.
 */
package unnamed;

import android.util.Log;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.activity.OCCheckoutActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AdminOrderMailer implements DetailsCallback {
    public final OCCheckoutActivity activity;
    /**
     * Replaces every occurrence of "ordernum" in the template; it is separate from the per-key
     * order id used in the subject and body.
     */
    public final String orderNumber;

    public AdminOrderMailer(OCCheckoutActivity activity, String orderNumber) {
        this.activity = activity;
        this.orderNumber = orderNumber;
    }

    @Override
    public void onResult(HashMap<String,String> result) {
        int debugLevel = OCCheckoutActivity.debugLevel;
        Log.e("OCCheckoutActivity", "" + result.size());
        // An empty map sends nothing; only its size is logged.
        if (!result.isEmpty()) {
            Iterator iterator = result.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> pair = (Map.Entry<String, String>) iterator.next();
                int entryDebugLevel = OCCheckoutActivity.debugLevel;
                Log.e("OCCheckoutActivity", "" + pair.getKey() + " = " + pair.getValue());
                String recipient = pair.getValue();
                // String.valueOf turns a null from a missing key into the text "null", so the body
                // is still built.
                String table = String.valueOf(activity.htmlByStore.get(pair.getKey()));
                table = table + "</table>";
                table += "<table border='1' style='border-collapse:collapse;border:1px solid FFCC00;color:000000;width:100%' cellpadding='3' cellspacing='3' bgcolor='#01579B'>";
                {
                    table += "<tr><td align='center'>&nbsp; <font color='white' size='4'>Total Amount </font> </td><td align='center'>&nbsp;<font color='white' size='4'> Rs. ";
                    table += activity.productTotalsByStore.get(pair.getKey());
                    table += "</font></td></tr> </table></tr>";
                }table += "</table>";
                String msg = "<p>Hello Admin,</p> <p>We have received an order from User: ";
                String orderid = activity.orderIds.get(pair.getKey());
                msg += activity.userName;
                {msg += " and</p>";
                    msg += "<p>Order id: ";
                    msg += orderid;
                    msg += "</p>";
                }
                msg += "<p>Transaction id: ";
                msg += activity.transactionId;
                msg += "</p>";
                msg += "<p>You can manage order from your <a href='http://shop.example/admin/orders.php'>store admin page</a></p>";
                msg += table + "</p>";
                // replace swaps in the literal "%3$s" placeholder text; replaceAll reads
                // "ordernum" as a regex, and that pattern matches only the same literal letters.
                String str = activity.emailTemplate.replace("%3$s", msg).replaceAll("ordernum", orderNumber);

                StickerSaveCallback callback = new StickerSaveCallback() {
                    @Override
                    public void onResult(String str, int code, String id, String message, String orderNumber) {
                        if (code == 0) {
                            // Inserts a record only when countResendEmail returns -1 for this
                            // string, so a repeat callback with a match does not add a second row.
                            if (LocalDatabase.getInstance().countResendEmail(str) == -1) {
                                LocalDatabase.getInstance().insertResendEmail(str, id, message, orderNumber, true);
                            }
                        }
                    }
                };
                // Each entry creates a new sender and assigns it to activity.emailSender, so after
                // the loop that field holds the last sender.
                activity.emailSender = new EmailSender(true, activity, callback);
                OCCheckoutActivity ac = activity;
                String subject = String.format(ac.getString(R.string.new_order_sub), orderid);
                // The array order is recipient, filled body, order id, then subject.
                ac.emailSender.send(BackgroundTask.executor, new String[]{recipient, str, orderid, subject});
            }


        }
    }
}
