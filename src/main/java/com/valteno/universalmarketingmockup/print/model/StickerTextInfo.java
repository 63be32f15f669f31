/*
 * Describes one text layer of a sticker, with its text, font, position, size limits, padding,
 * rotation, colors, opacity and shadow, and passes it between components as a Parcelable.
 * ColoringInfo, MockupDesignInfo and PosterInfo parcel lists of it through CREATOR. The private
 * parcel constructor reads fields in the exact order writeToParcel writes them, so a new field
 * must be added at the same position in both.
 */
package com.valteno.universalmarketingmockup.print.model;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

public class StickerTextInfo implements Parcelable {
    public int alpha;
    public int type;
    public String fontId;
    public int layer;
    public String fontName;
    public int gravity;
    public String text;
    public String tag;
    public String label;
    public int maxWidth;
    public int maxHeight;
    public float posX;
    public float posY;
    public float scale;
    public int paddingX;
    public int paddingY;
    public int angle;
    public String fontPath;
    public int opacity;
    public int color;
    public int shadowColor;
    /**
     * Held as a String, unlike the int color and shadowColor, so it is parceled with writeString.
     */
    public String  strokeColor;
    public int outlineFontPath;
    public int shadowX;
    public int shadowY;
    public int shadowRadius;




    public int describeContents() {
        return 0;
    }

    /**
     * This sequence is the parcel format, and its reads in the private Parcel constructor must
     * line up field for field.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(alpha);
        dest.writeInt(type);
        dest.writeString(fontId);
        dest.writeInt(layer);
        dest.writeString(fontName);
        dest.writeInt(gravity);
        dest.writeString(text);
        dest.writeString(tag);
        dest.writeString(label);
        dest.writeInt(maxWidth);
        dest.writeInt(maxHeight);
        dest.writeFloat(posX);
        dest.writeFloat(posY);
        dest.writeFloat(scale);
        dest.writeInt(paddingX);
        dest.writeInt(paddingY);
        dest.writeInt(angle);
        dest.writeString(fontPath);
        dest.writeInt(opacity);
        dest.writeInt(color);
        dest.writeInt(shadowColor);
        dest.writeString(strokeColor);
        dest.writeInt(outlineFontPath);
        dest.writeInt(shadowX);
        dest.writeInt(shadowY);
        dest.writeInt(shadowRadius);

    }

    public static final Parcelable.Creator<StickerTextInfo> CREATOR = new Parcelable.Creator<StickerTextInfo>() {
        public StickerTextInfo createFromParcel(Parcel in) {
            return new StickerTextInfo(in);
        }

        public StickerTextInfo[] newArray(int size) {
            return new StickerTextInfo[size];
        }
    };

    /**
     * Mirrors writeToParcel field for field; a mismatch would shift every later value.
     */
    private StickerTextInfo(Parcel in) {
        alpha = in.readInt();
        type = in.readInt();
        fontId = in.readString();
        layer = in.readInt();
        fontName = in.readString();
        gravity = in.readInt();
        text = in.readString();
        tag = in.readString();
        label = in.readString();
        maxWidth = in.readInt();
        maxHeight = in.readInt();
        posX = in.readFloat();
        posY = in.readFloat();
        scale = in.readFloat();
        paddingX = in.readInt();
        paddingY = in.readInt();
        angle = in.readInt();
        fontPath = in.readString();
        opacity = in.readInt();
        color = in.readInt();
        shadowColor = in.readInt();
        strokeColor  = in.readString();
        outlineFontPath = in.readInt();
        shadowX = in.readInt();
        shadowY = in.readInt();
        shadowRadius = in.readInt();
    }

    /**
     * Sets alpha 255, opacity 100, color black, fontId "0" and empty strings for the text fields.
     * Scale, angle, shadowColor, the shadow offsets and radius, and outlineFontPath stay at Java's
     * default of 0.
     */
    public StickerTextInfo() {
        alpha = 255;
        type = 0;
        fontId = "0";
        layer = 0;
        fontName = "";
        gravity = 0;
        text = "";
        tag = "";
        label = "";
        maxWidth = 0;
        maxHeight = 0;
        posX = 0;
        posY = 0;
        paddingX = 0;
        paddingY = 0;
        fontPath = "";
        opacity = 100;
        color  = Color.BLACK;
        strokeColor = "";


    }
}
