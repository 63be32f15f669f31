/*
 * When a list item is tapped, the cached JSON from the adapter's currencyManager is parsed into
 * integer-keyed maps, and the template's id is looked up in the inner map under key 4. A non-null
 * model for that id opens OCSelectProductActivity for a result, with a fade transition. An id that
 * maps to null shows a coming-soon toast. An empty id, empty JSON or missing key does nothing.
 */
package unnamed;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.activity.OCSelectProductActivity;

import java.lang.reflect.Type;
import java.util.HashMap;

public class ProductItemClickListener implements AdapterView.OnItemClickListener {
    public final HomeRecyclerAdapter screen;

    public ProductItemClickListener(HomeRecyclerAdapter screen) {
        this.screen = screen;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ProjectTemplate projectTemplate = (ProjectTemplate) parent.getAdapter().getItem(position);
        String projectId = projectTemplate.id;
        String cachedProductsJson = this.screen.currencyManager.getPersonalizedModel();
        HashMap<String, PersonalizedButtonModel> hashMap = null;
        if (cachedProductsJson != null && !cachedProductsJson.equals("")) {
            // The anonymous TypeToken subclass keeps the full generic type, so Gson builds nested
            // HashMaps with PersonalizedButtonModel values and Integer keys.
            Type type = new TypeToken<HashMap<Integer, HashMap<String, PersonalizedButtonModel>>>() {
            }.getType();
            GsonBuilder configBuilder = new GsonBuilder();
            // Lenient mode lets Gson accept loosely formatted JSON.
            configBuilder.setLenient();
            configBuilder.setPrettyPrinting();
            HashMap<Integer, HashMap<String, PersonalizedButtonModel>> cachedProducts =
                    (HashMap<Integer, HashMap<String, PersonalizedButtonModel>>) configBuilder.create().fromJson(cachedProductsJson, type);
            // The Integer 4 is autoboxed and must match the parsed outer keys exactly.
            hashMap = cachedProducts.get(4);
        }

        // The item is ignored silently unless all four checks pass.
        if (projectId != null && !projectId.equals("") && hashMap != null && hashMap.containsKey(projectId)) {
            PersonalizedButtonModel personalizedBtnModel = hashMap.get(projectId);

            // The key can be present with a null value, and that case shows the toast.
            if (personalizedBtnModel != null) {
                Intent serviceAddressIntent = new Intent(this.screen.activity, OCSelectProductActivity.class);
                // The Intent carries the whole model object as an extra under this key, next to
                // the isStarting flag.
                serviceAddressIntent.putExtra("personalizedBtnModel", personalizedBtnModel);
                serviceAddressIntent.putExtra("isStarting", true);
                // The caller's onActivityResult must match request code 12 to handle the result.
                this.screen.activity.startActivityForResult(serviceAddressIntent, 12);
                // The fade applies to this launch because it is called right after
                // startActivityForResult.
                this.screen.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } else {
                ToastUtils.show(this.screen.activity, R.string.coming_soon, this.screen.activity, Toast.LENGTH_SHORT);
            }
        }
    }
}
