/*
 * Shows the category text of the Product passed in the item extra under a fixed heading, and the
 * back handler closes the screen with a fade.
 */
package com.valteno.universalmarketingmockup.print.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valteno.universalmarketingmockup.R;

import unnamed.Product;

public class ProductDescription extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_product_description);

        Intent intent = getIntent();
        // The item extra must hold a Product, whose category field fills the description view.
        Product sample = (Product) intent.getSerializableExtra("item");

        TextView edtText = findViewById(R.id.txt_description);
        edtText.setText(sample.category);
        TextView txtHead = findViewById(R.id.textView_head);
        txtHead.setText("Product Description");
    }

    public void onViewBackPressed(View view) {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
