package unnamed;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import org.json.JSONObject;

public class FcmPushSender {
    /**
     * Sends one chat message as a Firebase Cloud Messaging data message and records the outcome.
     * The constructor does all the work: it builds a JSON body addressed to the receiver's topic
     * and posts it asynchronously. In the response callback it writes the sent or failed status to
     * the chat database for the receiver and message id, updates the in-memory item and refreshes
     * the adapter. The item and adapter may be null, and the database is updated either way.
     */
    public FcmPushSender(Context context, final ChatMessageAdapter adapter, final ChatMessageItem item, final String messageId, final String dateTime, final String senderName,
                  final String senderId, final String receiverId, final String contentTypeId, final String contentValue, final String messageGuId, final String replyOfMsgId)
    {
        AsyncHttpClient client = com.valteno.universalmarketingmockup.AppController.createHttpClient();

        // FCM server key
        final String serverKey = "key=YOUR_FCM_SERVER_KEY";

        // The send endpoint expects the server key in this header.
        client.addHeader("Authorization", serverKey);
        client.addHeader("Content-Type", "application/json");

        String url = "https://fcm.googleapis.com/fcm/send";

        JSONObject root = new JSONObject();

        StringEntity entity = null;
        try {
            // Addresses the message to the topic named by the receiver id rather than to a device
            // token.
            root.put("to", "/topics/" + receiverId);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("message_id", messageId);
            jsonObject.put("date_time", dateTime);
            jsonObject.put("sender_name", senderName);
            jsonObject.put("sender_id", senderId);
            jsonObject.put("receiver_id", receiverId);
            jsonObject.put("content_type_id", contentTypeId);
            jsonObject.put("content_value", contentValue);
            jsonObject.put("messagetype", ChatConfig.CHAT_MESSAGE);
            jsonObject.put("message_guid", messageGuId);
            jsonObject.put("reply_of_msgid", replyOfMsgId);
            // Fields 2 to 8 are always sent as empty strings.
            jsonObject.put("field_2", "");
            jsonObject.put("field_3", "");
            jsonObject.put("field_4", "");
            jsonObject.put("field_5", "");
            jsonObject.put("field_6", "");
            jsonObject.put("field_7", "");
            jsonObject.put("field_8", "");

            root.put("data", jsonObject);

            // Encodes the body as UTF-8 so that non-ASCII message text is sent intact.
            entity = new StringEntity(root.toString(), "UTF-8");
            root.toString();

        } catch (Exception e) {
        }


        client.post(context, url, entity, "application/json", new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Called for a 2xx response; the body is not inspected, so the message counts as
                // sent.
                ChatDatabase.getInstance().updateMessageDelivery(receiverId, messageId, ChatConfig.sentStatus);

                if (item != null)
                    item.deliveryStatus = ChatConfig.sentStatus;

                if (adapter != null)
                    adapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Marks the message as failed on a non-2xx response or a network error.
                ChatDatabase.getInstance().updateMessageDelivery(receiverId, messageId, ChatConfig.failedStatus);

                if (item != null)
                    item.deliveryStatus = ChatConfig.failedStatus;

                if (adapter != null)
                    adapter.notifyDataSetChanged();

            }
        });
    }
}
