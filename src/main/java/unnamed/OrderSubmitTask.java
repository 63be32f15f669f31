/*
 * Sends a user and payment update to a fixed backend endpoint as soon as it is constructed, and
 * reports back through a FillParams callback. Required identifiers always go into the request,
 * while optional ones are added only when non-null and non-empty, some under different keys. The
 * POST is asynchronous, so the constructor returns before OrderSubmitResponseHandler receives the
 * response along with this task and fillParams.
 */
package unnamed;

import com.valteno.universalmarketingmockup.AppController;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;

public class OrderSubmitTask {
	public JSONArray responseArray = null;

	public OrderSubmitTask(String device_id, String imei_no,
			String payment_type, String gcm_id, String sublimation_id,
			String sublimation_flag, String isRooted, String mobilenumber,
			String user_id, String razorpay_id, String update_flag,
			String mockup_transaction_id, String mockup_razorpay_id,
			FillParams fillParams) {
		if (NetworkUtils.isNetworkAvailable()) {
			AsyncHttpClient client = AppController.createHttpClient();
			// Throws NullPointerException before any request is built if AppConfig has no
			// instance.
			Objects.requireNonNull(AppConfig.getInstance());

			String serverurl = "https://www.mockup-backend.example/couponAPI/sublimationuserAPI.php";

			HashMap<String, String> params1 = new HashMap<String, String>();

			// These four keys are put unconditionally, even when a value is null or empty.
			params1.put("device_id", device_id);
			params1.put("imei_no", imei_no);
			params1.put("gcm_id", gcm_id);
			params1.put("update_flag", update_flag);

			// optional values are only sent when present
			if (payment_type != null && !payment_type.isEmpty())
				params1.put("payment_type", payment_type);

			// Payment IDs are renamed on the wire: mockup_razorpay_id goes out as
			// mockup_payment_id, and razorpay_id below as payment_id.
			if (mockup_razorpay_id != null && !mockup_razorpay_id.isEmpty())
				params1.put("mockup_payment_id", mockup_razorpay_id);

			if (mockup_transaction_id != null
					&& !mockup_transaction_id.isEmpty())
				params1.put("mockup_txn_id", mockup_transaction_id);

			if (sublimation_id != null && !sublimation_id.isEmpty())
				params1.put("sublimation_id", sublimation_id);

			if (sublimation_flag != null && !sublimation_flag.isEmpty())
				params1.put("sublimation_flag", sublimation_flag);

			if (isRooted != null && !isRooted.isEmpty())
				params1.put("is_rooted", isRooted);

			if (mobilenumber != null && !mobilenumber.isEmpty())
				params1.put("mobile_number", mobilenumber);

			if (user_id != null && !user_id.isEmpty())
				params1.put("user_id", user_id);

			if (razorpay_id != null && !razorpay_id.isEmpty())
				params1.put("payment_id", razorpay_id);

			RequestParams params = new RequestParams(params1);

			params.toString();

			client.post(serverurl, params, new OrderSubmitResponseHandler(this, fillParams));
		} else {

			// Offline, no request is made and the callback fires synchronously with false and the
			// string "0".
			fillParams.onResult(Boolean.FALSE, String.valueOf(0));

		}
	}

}
