/*
 * Copies the incoming extras, shows their text in the input in the given colour and asset font,
 * and when done is tapped returns that same bundle with only "text" replaced, so every other key
 * the caller sent comes back untouched.
 */
package com.valteno.universalmarketingmockup.print.stickermodule;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.valteno.universalmarketingmockup.R;

/**
 * The text editor of the designers. It gets the text sticker's settings as extras ("text",
 * "fontName", "tColor", "tAlpha", ... as the designers put them), lets the user write the text,
 * and gives all the settings back with the new text; back gives up.
 */
public class TextActivity extends Activity {
    public EditText textInput;
    public Bundle settings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        // With no extras the bundle starts empty, and the input opens blank in its own colour and
        // font.
        settings = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        textInput = (EditText) findViewById(R.id.text_input);
        textInput.setText(settings.getString("text", ""));
        textInput.setTextColor(settings.getInt("tColor", textInput.getCurrentTextColor()));
        String fontName = settings.getString("fontName", "");
        if (fontName != null && !fontName.isEmpty()) {
            try {
                // Any RuntimeException from loading, such as a missing asset, falls back to the
                // default typeface instead of closing the screen.
                textInput.setTypeface(Typeface.createFromAsset(getAssets(), fontName));
            } catch (RuntimeException e) {
                textInput.setTypeface(Typeface.DEFAULT);
            }
        }
        findViewById(R.id.text_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
    }

    /**
     * Gives the settings back with the text written; an empty text gives up instead.
     */
    public void done() {
        String text = textInput.getText().toString();
        // Whitespace-only text counts as empty; text that passes is stored as typed, with its
        // spaces kept.
        if (text.trim().isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            settings.putString("text", text);
            Intent result = new Intent();
            result.putExtras(settings);
            setResult(RESULT_OK, result);
        }
        finish();
    }
}
