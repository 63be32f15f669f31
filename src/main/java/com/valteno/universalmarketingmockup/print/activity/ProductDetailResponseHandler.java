/*
 * Parses the product detail response for the detail screen and writes it into the shown product
 * and views. A non-"null" details array fills the product's category and remarks, installs a web
 * client, shows the remarks or the standard terms, loads the category into the web view and makes
 * the terms scrollable. HTTP failure, success and JSON parse errors all hide the progress layout.
 */
package com.valteno.universalmarketingmockup.print.activity;

import android.text.method.ScrollingMovementMethod;
import android.view.View;

import com.valteno.universalmarketingmockup.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorFormatter;
import unnamed.Product;
import unnamed.ResponseLogger;

// Detail fetch response handler
public class ProductDetailResponseHandler extends AsyncHttpResponseHandler {
        public final OCProdDetail detailActivity;
        public final Product product;

        public ProductDetailResponseHandler(OCProdDetail detailActivity, Product product) {
            this.detailActivity = detailActivity;
            this.product = product;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // The failure is formatted and logged with the raw body; nothing is shown to the user
            // besides the progress layout going away.
            String result = ErrorFormatter.format(" statusCode ", statusCode, " error ", error, " responseBody ");
            ResponseLogger.log(responseBody, result, "Result ");
            detailActivity.progressLayout.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
            try {
                // The body bytes are decoded with the platform default charset.
                String res = new String(response);
                JSONObject jsonObj = new JSONObject(res);

                // A missing "details" key throws JSONException and lands in the catch. A JSON null
                // reads as the text "null", which is why the check below compares against that
                // string.
                String details = jsonObj.getString("details");
                String countStr = "";
                if (jsonObj.has("count")) {
                    countStr = jsonObj.getString("count");
                    if (!countStr.equals("null")) {
                        int count = Integer.parseInt(countStr);
                    }
                }

                if (!details.equals("null")) {
                    JSONArray detailsArray = jsonObj.getJSONArray("details");
                    // Each entry overwrites category and remarks, so the last entry wins: with two
                    // entries only the second's description and tnc remain.
                    for (int i = 0; i < detailsArray.length(); i++) {
                        JSONObject p = detailsArray.getJSONObject(i);
                        String typeName = p.getString("description").trim();
                        String remarks = p.getString("tnc").trim();

                        product.category = typeName;
                        product.remarks = remarks;
                    }

                    detailActivity.webView.setWebViewClient(detailActivity.new PageWebClient());

                    // Remarks that are empty after trimming fall back to the standard terms
                    // string.
                    if (product.remarks.equals("")) {
                        String remarks = product.remarks;
                        detailActivity.termsText.setText(detailActivity.getString(R.string.standard_terms_condition));
                    } else {
                        String remarks = product.remarks;
                        detailActivity.termsText.setText(remarks);
                    }

                    // The category, taken from each entry's description field, is what the web
                    // view renders.
                    OCProdDetail.loadDescriptionHtml(detailActivity, product.category,
                            detailActivity.webView);

                    detailActivity.termsText.setMovementMethod(new ScrollingMovementMethod());
                }

                detailActivity.progressLayout.setVisibility(View.GONE);
            } catch (JSONException e) {
                e.printStackTrace();
                detailActivity.progressLayout.setVisibility(View.GONE);
            }
        }
    }
