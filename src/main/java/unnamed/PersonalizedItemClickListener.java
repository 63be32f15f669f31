/*
 * Handles a tap on a home list item by looking up its personalized button model and opening the
 * product selection screen with it. The item's comma-separated id is reduced to its first part.
 * The cached JSON from the currency manager is parsed as a map from integer keys to maps of id to
 * model, and only the entry under key 4 is used. If that id maps to a non-null model, an analytics
 * event is logged and the activity is started for result 12; a null model shows a coming-soon
 * toast.
 */
package unnamed;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.activity.OCSelectProductActivity;

import java.lang.reflect.Type;
import java.util.HashMap;

public class PersonalizedItemClickListener implements View.OnClickListener {
    public final HomeRecyclerAdapter host;
    public final HashMap itemData;

    public PersonalizedItemClickListener(HomeRecyclerAdapter host, HashMap itemData) {
        this.host = host;
        this.itemData = itemData;
    }

    @Override public void onClick(View v) {
        String id = (String) itemData.get("id");

        // A missing id throws NullPointerException here; "a,b" gives actualId "a", while ",b"
        // gives an empty actualId, so the click does nothing.
        String[] ids = id.split(",");
        String actualId = ids[0];
        String responseJson = this.host.currencyManager.getPersonalizedModel();
        HashMap<String, PersonalizedButtonModel> models = null;
        if (responseJson!=null && !responseJson.equals("")) {
            Type type = new TypeToken<HashMap<Integer,HashMap<String, PersonalizedButtonModel>>>() {}.getType();
            GsonBuilder builder = new GsonBuilder();
            builder.setLenient();
            builder.enableComplexMapKeySerialization();
            // If the JSON has no key 4, or the id is absent from that map, models lacks the entry
            // and the click does nothing, not even the toast.
            models = ((HashMap<Integer,HashMap<String, PersonalizedButtonModel>>) builder.create().fromJson(responseJson, type)).get(4);
        }
        if (actualId != null && !actualId.equals("") && models != null && models.containsKey(actualId)) {
            PersonalizedButtonModel personalizedButtonModel = models.get(actualId);
            if (personalizedButtonModel != null) {
                Bundle bundle7 = new Bundle();
                bundle7.putString("item_id", "" + id);
                bundle7.putString("item_name", (String) itemData.get("title"));
                AppController.getInstance().analytics.logEvent("subcat_analytics_printing", bundle7);

                Intent intent = new Intent(host.activity, OCSelectProductActivity.class);
                intent.putExtra("personalizedBtnModel", personalizedButtonModel);
                intent.putExtra("isStarting", true);
                host.activity.startActivityForResult(intent, 12);
                host.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } else {
                ToastUtils.showToast(host.activity, R.string.coming_soon, host.activity, Toast.LENGTH_SHORT);
            }
        }
    }
}
