/*
 * Lets the user choose a currency. Each button stores a code under "key_pref_currency" ("0" for
 * the rupee button, "1" for the dollar button) and commits it. It then returns RESULT_OK with
 * UPDATE set to true and closes. Clicks from any other view id do nothing.
 */
package com.valteno.universalmarketingmockup.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.valteno.universalmarketingmockup.R;

import unnamed.ActivityHelper;
import unnamed.PrefsManager;

public class CurrencyActivity extends AppCompatActivity {

    // Shared prefs instance
    public PrefsManager prefs;
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_currency_changer);
        // Created once here; onClick relies on it being set.
        prefs = PrefsManager.getInstance(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_rupees:
                prefs.editor.putString("key_pref_currency", "0");
                prefs.editor.commit();
                // UPDATE=true tells the caller that the currency preference was written before
                // this screen closed.
                Intent output = new Intent();
                output.putExtra("UPDATE", true);
                setResult(RESULT_OK, output);
                finish();
                break;

            case R.id.button_doller:
                prefs.editor.putString("key_pref_currency", "1");
                prefs.editor.commit();
                Intent outputData = new Intent();
                outputData.putExtra("UPDATE", true);
                setResult(RESULT_OK, outputData);
                finish();
                break;
        }
    }

    public void onViewBackPressed(View view) {
        // The fade transition is set before ActivityHelper.goBack leaves the screen.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        ActivityHelper.goBack();
    }
}
