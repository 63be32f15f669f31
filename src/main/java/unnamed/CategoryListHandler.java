/*
 * Handles the HTTP response listing a category's subcategories. On success it parses the JSON body
 * and appends one ProjectTemplate per "details" entry to the activity's subcategories list,
 * filling subcategoryNames in step. It then shows or hides the subcategory strip and resizes the
 * header spacer to match. On failure it only logs.
 */
package unnamed;

import android.view.View;

import com.valteno.universalmarketingmockup.activities.CategoryWiseListActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryListHandler extends AsyncHttpResponseHandler {
    /**
     * Screen whose list, name array and views are written from the response.
     */
    public final CategoryWiseListActivity activity;

    public CategoryListHandler(CategoryWiseListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // Logs the status, error and body under the activity's tag; the screen is left as it was.
        String logTag2 = activity.logTag3;
        ResponseLogger.log(responseBody, ErrorFormatter.describe(" statusCode ", statusCode, " error ", error, " responseBody "), logTag2);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            // Decodes the body with the platform's default charset.
            String responseStr = new String(responseBody);

            String logTag2 = activity.logTag3;
            JSONObject response = new JSONObject(responseStr);
            if (response.has("details")) {
                // A "details" value whose text is "null" hides the strip; a body with no "details"
                // key changes nothing.
                if (!response.getString("details").equals("null")) {
                    JSONArray diArray = response.getJSONArray("details");
                    // The name array is replaced on each response, while subcategories is appended
                    // to, so repeated responses grow the list but not the array.
                    activity.subcategoryNames = new String[diArray.length()];
                    for (int i = 0; i < diArray.length(); i++) {

                        JSONObject object = diArray.getJSONObject(i);
                        String id = object.getString("category").trim();
                        String name = object.getString("category_name").trim();

                        // The id and name are trimmed, then HTML in the name is turned into plain
                        // text; the same text fills the name array.
                        activity.subcategories.add(new ProjectTemplate(id, HtmlSpanner.fromHtml(name, 0).toString(), "", ""));
                        activity.subcategoryNames[i] = HtmlSpanner.fromHtml(name, 0).toString();
                    }
                    // An empty array leaves the visibility and the spacer unchanged.
                    if (activity.subcategoryNames.length > 0) {
                        activity.subcategoryLayout.setVisibility(View.VISIBLE);
                        // The spacer is two action bar heights while the strip shows and one when
                        // it is hidden. Example: a height of 56.4 rounds to 56, giving 112.
                        activity.headerSpacer.getLayoutParams().height = Math.round(activity.actionBarHeight) * 2;
                        String logTag3 = activity.logTag3;
                        activity.headerSpacer.requestLayout();
                    }
                } else {
                    activity.subcategoryLayout.setVisibility(View.GONE);
                    activity.headerSpacer.getLayoutParams().height = Math.round(activity.actionBarHeight);
                    String logTag3 = activity.logTag3;
                    activity.headerSpacer.requestLayout();
                }
            }
        } catch (JSONException e) {
            // A malformed body or missing field is printed and ignored, and entries added before
            // the error stay in place.
            e.printStackTrace();
        }
    }
}
