/*
 * Lets the user pick a colour from an image by touching it. Each press or drag on the base image
 * renders that view into a bitmap, reads the pixel under the finger and paints it into a preview
 * swatch. The sampled value lives in the shared color field. The Done listener returns it to the
 * caller as the int extra "color" with RESULT_OK, while Back closes the screen through
 * onBackPressed.
 */
package com.valteno.universalmarketingmockup.print.stickermodule;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valteno.universalmarketingmockup.R;

public class PickColorImageActivity extends Activity {
    public final String tag = "PickColorImageActivity";
    /**
     * Result colour, shared between the touch listener and the Done listener. It stays white if
     * the user confirms without touching the image, and the swatch starts with this value.
     */
    public int color = Color.WHITE;
    public float touchX;
    public float touchY;


    /** The colour the view shows at (x, y); IllegalArgumentException outside it. */
    public static int pixelAt(View view, float x, float y) {
        // Renders the view's current drawing into a fresh bitmap of its own size on every call, so
        // the sample matches what is on screen. Coordinates are truncated, e.g. (10.9, 4.2) reads
        // pixel (10, 4), and a view of zero width or height also ends in IllegalArgumentException.
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        return shown.getPixel((int) x, (int) y);
    }

    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.dialog_color);

        ImageView imgBase = (ImageView) findViewById(R.id.img_base);

        TextView txt_title = (TextView) findViewById(R.id.txt_head);

        TextView txt_type = (TextView) findViewById(R.id.tt);

        ImageView imgCurrent = (ImageView) findViewById(R.id.img_putcolor);
        imgCurrent.setBackgroundColor(this.color);

        ImageView imgOk = (ImageView) findViewById(R.id.img_done);

        ImageView imgBack = (ImageView) findViewById(R.id.img_back);

        imgBase.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent m) {
                // Every path returns true, which keeps the gesture's later MOVE events coming to
                // this listener after DOWN.
                switch (m.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        touchX = m.getX();
                        touchY = m.getY();
                        try {
                            color = pixelAt(v, touchX, touchY);
                        } catch (IllegalArgumentException e) {
                            // A press outside the rendered bitmap sets the pending result to
                            // transparent and leaves the swatch showing the previous colour.
                            e.printStackTrace();
                            color = Color.TRANSPARENT;
                            return true;
                        }
                        imgCurrent.setBackgroundColor(color);
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        touchX = m.getX();
                        touchY = m.getY();
                        try {
                            color = pixelAt(v, touchX, touchY);
                        } catch (IllegalArgumentException e) {
                            // Dragging past the image edge keeps the last sampled colour for both
                            // the swatch and the result.
                            e.printStackTrace();
                            return true;
                        }
                        imgCurrent.setBackgroundColor(color);
                        return true;
                }
                return true;
            }
        });


        imgOk.setOnClickListener(new DoneClickListener());


        imgBack.setOnClickListener(new BackClickListener());

    }

    public class DoneClickListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            // Returns the last sampled value, which can be transparent after a press outside the
            // image.
            setResult(RESULT_OK, new Intent().putExtra("color", color));
            finish();
        }

    }

    public class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            onBackPressed();

        }

    }
}
