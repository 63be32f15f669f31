/*
 * Validates a change-password form and sends it to a remote endpoint when the positive button is
 * pressed. The checks run in a fixed order: email, old password, then the two new-password
 * entries. They stop at the first failure, which is marked on the matching input layout, the title
 * view and a toast. Only when all checks pass and the network is available is rootLayout shown and
 * an asynchronous POST issued. Its handlers hide rootLayout again and report success, a rejected
 * login or a generic failure.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.activities.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChangePasswordListener extends ConfirmDialog.ConfirmDialogListener {
    public final BaseActivity baseActivity;
    public final Activity activity;

    public ChangePasswordListener(BaseActivity baseActivity, Activity activity) {
        this.baseActivity = baseActivity;
        this.activity = activity;
    }

    @Override
    public void onPositiveButton(ConfirmDialog dialog) {
        // The old password is read from passwordField and the two new entries from nameField and
        // mobileField; errors for them go to nameLayout and passwordLayout respectively.
        final String emailEntered = baseActivity.signInEmailField.getText().toString();
        final String oldEntered = baseActivity.passwordField.getText().toString();
        final String newEntered1= baseActivity.nameField.getText().toString();
        final String newEntered2 = baseActivity.mobileField.getText().toString();
        // Only exactly empty text fails here; whitespace-only text passes and is trimmed to empty
        // when sent.
        if (emailEntered == null || emailEntered.equals("")) {
            baseActivity.emailLayout.setErrorEnabled(true);
            baseActivity.emailLayout.setError(activity.getString(R.string.fill_blank_field));
            baseActivity.titleView.setText(activity.getString(R.string.fill_blank_field));
            Toast.makeText(dialog.getContext(), activity.getString(R.string.fill_blank_field),Toast.LENGTH_LONG).show();
        } else {
            // Each passing step clears its own layout's error before the next check.
            baseActivity.emailLayout.setErrorEnabled(false);
            if (oldEntered == null || oldEntered.equals("")) {
                baseActivity.nameLayout.setErrorEnabled(true);
                baseActivity.nameLayout.setError(activity.getString(R.string.fill_blank_field));
                baseActivity.titleView.setText(activity.getString(R.string.fill_blank_field));
                Toast.makeText(dialog.getContext(), activity.getString(R.string.fill_blank_field),Toast.LENGTH_LONG).show();
            } else {
                baseActivity.nameLayout.setErrorEnabled(false);
                // Fails if either new entry is empty or the two differ; the comparison uses the
                // untrimmed text, so "abc" and "abc " count as a mismatch.
                if (newEntered1 == null || newEntered1.equals("") || newEntered2 == null || newEntered2.equals("") || !newEntered1.equals(newEntered2)) {
                    baseActivity.passwordLayout.setErrorEnabled(true);
                    baseActivity.passwordLayout.setError(activity.getString(R.string.new_password_mismatch));
                    baseActivity.titleView.setText(activity.getString(R.string.new_password_mismatch));
                    Toast.makeText(dialog.getContext(), activity.getString(R.string.new_password_mismatch),Toast.LENGTH_LONG).show();
                }

                else {
                    baseActivity.passwordLayout.setErrorEnabled(false);
                    // The connectivity result is stored on the activity as well as used here.
                    baseActivity.isConnected = AppController.getInstance().isNetworkAvailable();
                    // When offline, only a toast is shown; rootLayout and titleView are left
                    // unchanged.
                    if (baseActivity.isConnected) {
                        // rootLayout stays visible until one of the response handlers hides it.
                        baseActivity.rootLayout.setVisibility(View.VISIBLE);
                        AsyncHttpClient client = AppController.createHttpClient();
                        HashMap<String, String> map = new HashMap<>();
                        // All three values are trimmed before sending, under the form keys email,
                        // old_password and new_password.
                        map.put("email", emailEntered.trim());
                        map.put("old_password", oldEntered.trim());
                        map.put("new_password", newEntered1.trim());
                        RequestParams params = new RequestParams(map);
                        // Throws NullPointerException before any request if
                        // AppConfig.getInstance() returns null; the result is otherwise unused.
                        Objects.requireNonNull(AppConfig.getInstance());
                        client.post("https://api.example/couponAPI/changePasswordAPI.php", params, new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int response, Header[] headers, byte[] strResponse) {
                                try {
                                    // The body is decoded with the platform default charset.
                                    String result = new String(strResponse);
                                    JSONObject responseObject = new JSONObject(result);
                                    // When "details" is the literal string "null" or has no
                                    // entries, action_could_not is shown.
                                    if (!responseObject.getString("details").trim().equals("null") && responseObject.getJSONArray("details").length() > 0) {
                                        JSONArray jsonArray = responseObject.getJSONArray("details");
                                        // Each entry in details is handled on its own, so two
                                        // entries give two toasts; a success value of "1" after
                                        // trimming counts as success, and anything else is treated
                                        // as a rejected login.
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            if (jsonArray.getJSONObject(i).getString("success").trim().equals("1")) {
                                                baseActivity.rootLayout.setVisibility(View.GONE);
                                                // The dialog is dismissed only on success and only
                                                // if it is still showing; failures leave it open for
                                                // another try.
                                                if (dialog.isShowing()) dialog.dismiss();
                                                Toast.makeText(activity, activity.getString(R.string.password_updated), Toast.LENGTH_LONG).show();
                                            } else {
                                                baseActivity.titleView.setText(activity.getString(R.string.incorrect_login));
                                                baseActivity.rootLayout.setVisibility(View.GONE);
                                                Toast.makeText(activity, activity.getString(R.string.incorrect_login), Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } else {
                                        baseActivity.titleView.setText(activity.getString(R.string.action_could_not));
                                        baseActivity.rootLayout.setVisibility(View.GONE);
                                        Toast.makeText(activity, activity.getString(R.string.action_could_not), Toast.LENGTH_LONG).show();
                                    }
                                } catch (Exception e) {
                                    // A missing details key, a non-JSON body or a missing success
                                    // field all land here as a JSONException.
                                    baseActivity.titleView.setText(activity.getString(R.string.action_could_not));
                                    baseActivity.rootLayout.setVisibility(View.GONE);
                                    e.printStackTrace();
                                    Toast.makeText(dialog.getContext(), activity.getString(R.string.action_could_not), Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                                // Network or HTTP errors only hide rootLayout, log and toast;
                                // titleView keeps its previous text.
                                baseActivity.rootLayout.setVisibility(View.GONE);
                                LogHelper.logResponse(errorResponse, ErrorFormatter.build(" statusCode ", statusCode, " error ", e, " responseBody "), baseActivity.TAG);
                                Toast.makeText(dialog.getContext(), activity.getString(R.string.action_could_not),Toast.LENGTH_LONG).show();
                            }
                        });
                    } else Toast.makeText(dialog.getContext(), activity.getString(R.string.action_could_not),Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
