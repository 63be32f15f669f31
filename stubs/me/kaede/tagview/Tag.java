// Stand-in for TagView's Tag (me.kaede:tagview is not served here): one label, its text and its
// background colour.
package me.kaede.tagview;

import android.graphics.Color;

public class Tag {

    public String text;
    public int color = Color.parseColor("#AED581");

    public Tag(String text) {
        this.text = text;
    }
}
