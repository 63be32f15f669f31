/*
 * Parses the subcategory reply for CategoryWiseListActivity and writes the results straight into
 * the activity's fields. Names go both into the activity's ProjectTemplate list and into a
 * parallel array at the same index. A failed request only logs, so the strip and spacer keep their
 * previous state.
 */
package unnamed;

import android.view.View;

import com.valteno.universalmarketingmockup.activities.CategoryWiseListActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the subcategories of the screen's category ("subcategories": id and subcat_name). With
 * some, the subcategory strip shows and the header spacer grows to two action bar heights.
 */
public class SubcategoryCallback extends AsyncHttpResponseHandler {
    public final CategoryWiseListActivity activity;

    public SubcategoryCallback(CategoryWiseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        ResponseLogger.log(responseBody, ErrorFormatter.describe(" statusCode ", statusCode, " error ", error, " responseBody "), activity.logTag3);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            JSONObject response = new JSONObject(new String(responseBody));
            JSONArray list = response.optJSONArray("subcategories");
            if (list != null && list.length() > 0) {
                // The array is sized to this reply, while subcategories is appended to rather than
                // replaced.
                activity.subcategoryNames = new String[list.length()];
                for (int i = 0; i < list.length(); i++) {
                    JSONObject object = list.getJSONObject(i);
                    // subcat_name is trimmed and passed through HtmlSpanner.fromHtml, and the
                    // strip shows the plain text of the result.
                    String name = HtmlSpanner.fromHtml(object.getString("subcat_name").trim(), 0).toString();
                    activity.subcategories.add(new ProjectTemplate(object.getString("id").trim(), name, "", ""));
                    activity.subcategoryNames[i] = name;
                }
                activity.subcategoryLayout.setVisibility(View.VISIBLE);
                // Two action-bar heights make room for the strip under the bar. For example, 56.4
                // rounds to 56, giving 112.
                activity.headerSpacer.getLayoutParams().height = Math.round(activity.actionBarHeight) * 2;
            } else {
                activity.subcategoryLayout.setVisibility(View.GONE);
                activity.headerSpacer.getLayoutParams().height = Math.round(activity.actionBarHeight);
            }
            // Changing the layout params height alone does not re-measure the view; requestLayout
            // applies it.
            activity.headerSpacer.requestLayout();
        } catch (JSONException e) {
            // A bad record stops parsing midway, leaving the entries already added and the layout
            // unchanged.
            e.printStackTrace();
        }
    }
}
