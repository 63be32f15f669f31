/*
 * Handles a payment result. It builds an HTML summary and an email body, stores a chat message in
 * the admin conversation, saves the customer's contact details on orderDetails, sends a push and
 * queues a confirmation email. After that it opens the result screen, records the outcome in the
 * local database and refreshes the main screen. The two branches differ in which ids they use: the
 * subscription flow uses gatewayPaymentId and transactionReference, the other branch uses
 * paymentId and transactionId. Every field is set once by the constructor and only read in
 * onResult.
 */
package unnamed;

import android.app.Activity;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.MainActivity;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.activity.PaymentSuccessFailed;

public class PaymentConfirmationHandler implements FillParams {
    public final AppController controller;
    public final String paymentId;
    public final String transactionId;
    public final String customerName;
    public final String customerEmail;
    public final String contactNumber;
    public final String netAmount;
    public final String gatewayPaymentId;
    public final String transactionReference;
    public final String orderDate;
    public final PrefsManager orderDetails;
    public final String orderNumber;
    public final String userToken;
    public final String merchantId;
    public final String currency;
    public final String successCode;
    public final String gatewayName;
    public final String deviceToken;
    public final String failureCode;

    /**
     * Each argument is stored exactly as given and none is checked, so null values reach onResult.
     */
    public PaymentConfirmationHandler(AppController appController, String paymentId, String transactionId, String customerName, String customerEmail, String contactNumber, String netAmount, String gatewayPaymentId, String transactionReference, String orderDate, PrefsManager orderDetails, String orderNumber, String userToken, String merchantId, String currency, String successCode, String gatewayName, String ignored, String deviceToken, String failureCode) {
        controller = appController;
        this.paymentId=paymentId;
        this.transactionId = transactionId;
        this.customerName=customerName;
        this.customerEmail=customerEmail;
        this.contactNumber=contactNumber;
        this.netAmount=netAmount;
        this.gatewayPaymentId=gatewayPaymentId;
        this.transactionReference=transactionReference;
        this.orderDate=orderDate;
        this.orderDetails=orderDetails;
        this.orderNumber=orderNumber;
        this.userToken=userToken;
        this.merchantId=merchantId;
        this.currency = currency;
        this.successCode=successCode;
        this.gatewayName=gatewayName;
        this.deviceToken=deviceToken;
        this.failureCode=failureCode;
    }

    @Override
    public void onResult(Boolean issuccess, String purchase_id) {
        new StringBuilder().append("getResponse: issuccess ").append(issuccess).append(" purchase_id ").append(purchase_id);
        StringBuilder orderSummaryBuilder;
        orderSummaryBuilder = new StringBuilder();
        String orderSummary;
        String chatMessage;
        String message;
        // The device identifier can be null; String.valueOf later stores it as the text "null".
        String deviceIdentifier = Settings.Secure.getString(controller.getContentResolver(), "android_id");
        // A new random id is made on each call and shared by the stored chat message and the push.
        String userId = ChatConfig.randomId();
        // The customer-supplied values are HTML-encoded so that characters such as < or & show as
        // text. String.valueOf turns a null value into the word "null" first.
        String customerNameHtml = TextUtils.htmlEncode(String.valueOf(customerName));
        String customerEmailHtml = TextUtils.htmlEncode(String.valueOf(customerEmail));
        String contactNumberHtml = TextUtils.htmlEncode(String.valueOf(contactNumber));


        String formatted = String.format(controller.getString(R.string.paypal), paymentId);

        // The branch is chosen by a flag on the app singleton, not on the controller held by this
        // handler.
        if (AppController.getInstance().useSubscriptionFlow) {
            StringBuilder summaryBuilderSubscription = orderSummaryBuilder;
            summaryBuilderSubscription.append(
                    "<table align='center' cellspacing='0' cellpadding='3' border='1' style='text-align:center;border: 1px solid #000000;width: 100%;margin-bottom: 20px;border-radius: 2px;'>");
            summaryBuilderSubscription.append(
                    "<thead><tr style='background-color:#0288D1;color:#fff;font-weight:bold;'><th>Gateway</th><th>Net Amount</th><th>Payment Status</th>");
            summaryBuilderSubscription.append("</tr></thead>");
            summaryBuilderSubscription.append("<tbody>");
            // The table has a single row: the gateway label made by formatting the paypal string
            // resource with the id, then the net amount, then the fixed status Completed.
            summaryBuilderSubscription.append(
                    "<tr><td>" + String.format(controller.getString(R.string.paypal), gatewayPaymentId) + "</td><td>" + netAmount + "</td><td>" + "Completed" + "</td></tr>");
            summaryBuilderSubscription.append("</tbody></table><p></p>");
            String transactionSummaryForSubscriptionUpdate = summaryBuilderSubscription.toString();
            // The greeting and the table form the part that goes into the email template.
            orderSummary =
                    "<p><b>Universal Marketing Mockup Payment Confirmation</b></p><p>Payment id: " + gatewayPaymentId + "<br/> Transaction id: " + transactionReference + "<br/> Order Date: " + orderDate + "<br/>Hello " + customerNameHtml + ","
                            + "</p>" + "<p>Thank you for your order. This e-mail confirms that we've received your order.</p>" + "<p>If you would like to view the status of your order or make any changes to it, please visit Your Orders on Universal Marketing Mockup Mobile app</p>"
                            + "<p>" + transactionSummaryForSubscriptionUpdate + "</p>";
            // The admin chat text repeats the ids and adds the customer details and the order
            // details.
            chatMessage = "<p><b>Universal Marketing Mockup Payment Confirmation</b></p><p>Payment id: " + gatewayPaymentId + "<br/> Transaction id: " + transactionReference + "<br/> Order Date: " + orderDate
                    + "<br/><br/><p><b>Customer Details</b></p><p>Name: " + customerNameHtml + "<br/> Email id: " + customerEmailHtml + "<br/>Contact No: " + contactNumberHtml
                    + "<br/><br/><p><b>Order Details</b></p><p>Net Amount: " + netAmount + "<br/>Gateway: " + String.format(controller.getString(R.string.paypal), gatewayPaymentId)
                    + "<br/> Payment Status: Completed<br/> ";
            message = AppUtils.readAssetHtml(AppController.getInstance(), "order_success");
            // The template is filled with String.replace, not format, so only the literal "%3$s"
            // is replaced and any other placeholder stays as it is.
            message = message.replace("%3$s", orderSummary);
            // The recipients are the settings model's name, then a comma, then the customer email.
            String emailTo2 = AppUtils.loadSettingModel(false, AppController.getInstance(), 0).name + "," + customerEmail;
            // When mailResult is 0, the mail id and the customer details are put in the local
            // resend table, but only when countResendEmail returns -1 for that id.
            BackgroundTask<String, Void, Boolean> sendEmailTask = new EmailSender(false, AppController.getInstance(), new StickerSaveCallback() {
                @Override
                public void onResult(String mailId, int mailResult, String customerName, String customerEmail, String customarContact) {
                    if (mailResult == 0) {
                        final int counterRes = LocalDatabase.getInstance().countResendEmail(mailId);
                        if (counterRes == -1)
                            LocalDatabase.getInstance().insertResendEmail(mailId, customerName, customerEmail, customarContact, false);
                    }
                }
            });
            // Creates the admin message table on first use so that the insert below has a table to
            // write into.
            if (!ChatDatabase.getInstance().tableExists("ummadminid"))
                ChatDatabase.getInstance().createMessageTable("ummadminid");
            ChatDatabase.getInstance().insertMessageHistory(userId, String.valueOf(deviceIdentifier), "ummadminid", chatMessage, "textmessage", ChatConfig.messageStatus, "0", "ummadminid", AppUtils2.getDeviceId(), ChatConfig.senderName, ChatConfig.senderImage, "0", "0", "0", "");
            // The chat identity saved on orderDetails takes orderNumber as its mobile value, along
            // with the customer name and email.
            orderDetails.setChatUserMobile(orderNumber);
            orderDetails.setChatUserName(customerName);
            orderDetails.setChatUserEmail(customerEmail);
            // The push is given a sender label shaped as "name (contact) (email)" and the same
            // chat text that was stored above.
            new FcmPushSender(AppController.getInstance(), null, null, userId, AppUtils2.getDeviceId(), customerName + " (" + contactNumber + ") (" + customerEmail + ")", deviceIdentifier, "ummadminid", "textmessage", chatMessage, ChatConfig.senderName, null);
            // The email is queued last, with four strings: recipients, body, id, and a subject
            // made by formatting order_confirmation_sub with the id.
            sendEmailTask.execute(BackgroundTask.EXECUTOR, new String[]{emailTo2, message, gatewayPaymentId, String.format(controller.getString(R.string.order_confirmation_sub), gatewayPaymentId)});

        } else {
            orderSummaryBuilder.append(
                    "<table align='center' cellspacing='0' cellpadding='3' border='1' style='text-align:center;border: 1px solid #000000;width: 100%;margin-bottom: 20px;border-radius: 2px;'>");
            orderSummaryBuilder.append(
                    "<thead><tr style='background-color:#0288D1;color:#fff;font-weight:bold;'><th>Gateway</th><th>Net Amount</th><th>Payment Status</th>");
            orderSummaryBuilder.append("</tr></thead>");
            orderSummaryBuilder.append("<tbody>");
            // This branch builds the same table, but with paymentId in the gateway label.
            orderSummaryBuilder.append(
                    "<tr><td>" + String.format(controller.getString(R.string.paypal), paymentId) + "</td><td>" + netAmount + "</td><td>" + "Completed" + "</td></tr>");
            orderSummaryBuilder.append("</tbody></table><p></p>");
            String transactionSummaryHtml = orderSummaryBuilder.toString();
            // Same texts as in the subscription branch, but they carry paymentId and
            // transactionId.
            orderSummary = "<p><b>Universal Marketing Mockup Payment Confirmation</b></p><p>Payment id: " + paymentId + "<br/> Transaction id: " + transactionId + "<br/> Order Date: " + orderDate + "<br/>Hello " + customerNameHtml + "," + "</p>" + "<p>Thank you for your order. This e-mail confirms that we've received your order.</p>" + "<p>If you would like to view the status of your order or make any changes to it, please visit Your Orders on Universal Marketing Mockup Mobile app</p>" + "<p>" + transactionSummaryHtml + "</p>";
            chatMessage = "<p><b>Universal Marketing Mockup Payment Confirmation</b></p><p>Payment id: " + paymentId + "<br/> Transaction id: " + transactionId + "<br/> Order Date: " + orderDate
                    + "<br/><br/><p><b>Customer Details</b></p><p>Name: " + customerNameHtml + "<br/> Email id: " + customerEmailHtml + "<br/>Contact No: " + contactNumberHtml
                    + "<br/><br/><p><b>Order Details</b></p><p>Net Amount: " + netAmount + "<br/>Gateway: " + String.format(controller.getString(R.string.paypal), paymentId)
                    + "<br/> Payment Status: Completed<br/> ";
            message = AppUtils.readAssetHtml(AppController.getInstance(), "order_success");
            message = message.replace("%3$s", orderSummary);
            String emailTo2 = AppUtils.loadSettingModel(false, AppController.getInstance(), 0).name + "," + customerEmail;
            BackgroundTask<String, Void, Boolean> sendEmailTask = new EmailSender(false, AppController.getInstance(), new StickerSaveCallback() {
                @Override
                public void onResult(String mailId, int mailResult, String customerName, String customerEmail, String customarContact) {
                    if (mailResult == 0) {
                        final int counterRes = LocalDatabase.getInstance().countResendEmail(mailId);
                        if (counterRes == -1)
                            LocalDatabase.getInstance().insertResendEmail(mailId, customerName, customerEmail, customarContact, false);
                    }
                }
            });
            if (!ChatDatabase.getInstance().tableExists("ummadminid"))
                ChatDatabase.getInstance().createMessageTable("ummadminid");
            ChatDatabase.getInstance().insertMessageHistory(userId, String.valueOf(deviceIdentifier), "ummadminid", chatMessage, "textmessage", ChatConfig.messageStatus, "0", "ummadminid", AppUtils2.getDeviceId(), ChatConfig.senderName, ChatConfig.senderImage, "0", "0", "0", "");
            orderDetails.setChatUserMobile(orderNumber);
            orderDetails.setChatUserName(customerName);
            orderDetails.setChatUserEmail(customerEmail);
            new FcmPushSender(AppController.getInstance(), null, null, userId, AppUtils2.getDeviceId(), customerName + " (" + contactNumber + ") (" + customerEmail + ")", deviceIdentifier, "ummadminid", "textmessage", chatMessage, ChatConfig.senderName, null);
            // paymentId fills both the id slot and the subject here.
            sendEmailTask.execute(BackgroundTask.EXECUTOR, new String[]{emailTo2, message, paymentId, String.format(controller.getString(R.string.order_confirmation_sub), paymentId)});
        }

        // The result screen is opened with the outcome given by issuccess. It is
        // skipped when no activity is current.
        Activity currentActivity = AppController.currentActivity;
        if (currentActivity != null) {
            // The pending payment from the app and the value 0 are passed along with the outcome.
            PaymentSuccessFailed.start(currentActivity, issuccess, AppController.pendingPayment, 0);
        }

        // issuccess is a Boolean, so a null value throws NullPointerException here when it is
        // unboxed. The two calls differ only in the code passed (successCode or failureCode) and
        // the last argument (1 or 0).
        if (issuccess)
            LocalDatabase.getInstance().updateLoginInfo(userToken, purchase_id, merchantId, currency, successCode, transactionReference, gatewayPaymentId, gatewayName, transactionId, "1", deviceToken, contactNumber, paymentId, 1);
        else
            LocalDatabase.getInstance().updateLoginInfo(userToken, purchase_id, merchantId, currency, failureCode, transactionReference, gatewayPaymentId, gatewayName, transactionId, "1", deviceToken, contactNumber, paymentId, 0);

        // At most one of the two fragment actions runs: a home fragment is refreshed, or a
        // sublimation list fragment hides its prebook layout.
        final Activity currentActivity2 = AppController.currentActivity;
        // Each cast is guarded by its instanceof check.
        if (currentActivity2 != null && currentActivity2 instanceof MainActivity && ((MainActivity) currentActivity2).currentFragment != null && ((MainActivity) currentActivity2).currentFragment instanceof HomeFragment) {
            ((HomeFragment) ((MainActivity) currentActivity2).currentFragment).onRefresh();
        } else if (currentActivity2 instanceof MainActivity && ((MainActivity) currentActivity2).currentFragment != null && ((MainActivity) currentActivity2).currentFragment instanceof SublimationListFragment) {
            ((SublimationListFragment) ((MainActivity) currentActivity2).currentFragment).prebookLayout.setVisibility(View.GONE);
        }
        final Activity currentActivity3 = AppController.currentActivity;
        // Products are reloaded whenever the main activity is current, whichever fragment action
        // ran before.
        if (currentActivity3 instanceof MainActivity) {
            ((MainActivity) currentActivity3).loadProducts();
        }
    }
}
