/*
 * HTTP response handler that fills a SearchActivity's subcategory data from a JSON reply. Each
 * entry adds a ProjectTemplate to couponItems and a name to the subcategories array. The handler
 * then shows the subcategory spinner layout if the results list is visible.
 */
package unnamed;

import android.view.View;

import com.valteno.universalmarketingmockup.activities.SearchActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubcategoryResponseHandler extends AsyncHttpResponseHandler {

    public final SearchActivity activity;

    public SubcategoryResponseHandler(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable error) {
        // A failure is only logged; the activity's lists and views stay unchanged.
        ResponseLogger.log(bytes, " statusCode " + statusCode + " error " + error + " responseBody ", activity.TAG);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {

        try {
            String resp = new String(bytes);

            JSONObject jsonObject = new JSONObject(resp);

            // Needs both keys and a count above 0, but the array's own length sets how many
            // entries are read; for example, a count of 5 with 3 entries yields 3 names.
            if (jsonObject.has("subcategories") && jsonObject.has("count") && jsonObject.getInt("count") > 0) {
                JSONArray jsonArray = jsonObject.getJSONArray("subcategories");
                // Each response replaces this array, while couponItems is only appended to, so
                // repeated responses keep adding items.
                activity.subcategories = new String[jsonArray.length()];

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject details = jsonArray.getJSONObject(i);

                    String subcatId = details.getString("id").trim();
                    String subcatName = details.getString("subcat_name").trim();

                    // The name is converted from HTML here and again for the array; the template's
                    // last two fields are empty strings.
                    activity.couponItems.add(new ProjectTemplate(subcatId, HtmlSpanner.fromHtml(subcatName, 0).toString(), "", ""));

                    activity.subcategories[i] = HtmlSpanner.fromHtml(subcatName, 0).toString();
                }

                // This only ever shows the layout and never hides it.
                if (activity.subcategories.length > 0 && activity.resultsListView.getVisibility() == View.VISIBLE)
                    activity.spinnersubcatLayout.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            // If a JSONException happens partway through the loop, the items already added stay in
            // couponItems, and the array slots after that point remain null.
            e.printStackTrace();
        }


    }

}
