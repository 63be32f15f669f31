/*
 * Carries a sticker's saved properties as public fields, filled directly or through the setters,
 * and moves them between components as a Parcelable. writeToParcel and the Parcel constructor walk
 * the same field list in the same order, and CREATOR is how Android rebuilds the object from a
 * Parcel. A field added to only one of the two lists, or at a different position, shifts every
 * later value. Several properties exist under two spellings, and each spelling is its own field
 * with its own slot in the Parcel.
 */
package com.valteno.universalmarketingmockup.print.stickerview.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Saved state of one sticker on a design (image or text), under the names its screens use.
 * Travels in a Parcel; every field is written and read in the same order.
 */
public class StickerPropertyModel implements Parcelable {
    /**
     * String fields start as null; writeString and readString carry null through, so an unset
     * string stays null after a round trip rather than becoming empty.
     */
    public String angle;
    /**
     * assetsFontPath and assets_font_path have no link between them: setting one leaves the other
     * as it was, and both are written. The same holds for borderColor and border_color, and for
     * stringUri and string_uri.
     */
    public String assetsFontPath;
    public String assets_font_path;
    public float b;
    public String bitmapKey;
    public String borderColor;
    public String border_color;
    public int c;
    public String color;
    public String colorCode;
    public int colorStroke;
    public int colorText;
    public String degree;
    public float e;
    /**
     * Numeric primitives start at 0 and can't be null, so after a round trip a 0 can't be told
     * apart from a value that was never set.
     */
    public int emptyFlag;
    public int f;
    public String filePath;
    public String filterName;
    public String flip;
    public String fontName;
    public String fontPath;
    public String font_text_color;
    public String g;
    public int gravity;
    public int groupId;
    public float h;
    public String height;
    public int holderId;
    public int holderIndex;
    public float i;
    public int id;
    public String imageName;
    public String imagePath;
    public String imgPath;
    public float j;
    public float k;
    public int l;
    public String layer;
    public int layerId;
    public int layerIndex;
    public int layerOrder;
    public int m;
    public String matrix;
    public int maxHeight;
    public int maxWidth;
    public String mirror;
    public String n;
    public int o;
    public int objectType;
    public String offset;
    public String opacity;
    public String order;
    /**
     * This is a boxed Float, so it can be null; that is why it goes through writeValue and
     * readValue, since writeFloat would throw on unboxing a null.
     */
    public Float p;
    public float posX;
    public float posY;
    public int posterIndex;
    public String primaryValue;
    public String progress;
    public String q;
    public float r;
    public int removedFlag;
    public String rotation;
    public int s;
    public float scale;
    public String scaling;
    public String secondaryValue;
    public String shadow;
    public int sideId;
    public float size;
    public int slotIndex;
    public String stickerColor;
    public String stickerData;
    public String stickerFlags;
    public int stickerId;
    public String stickerMode;
    public String stickerName;
    public String stickerPath;
    public int stickerType;
    public String stickerUri;
    public String stringUri;
    public String string_uri;
    public int strokeColor;
    public String t;
    public String tag;
    public String tagName;
    public String text;
    public int textColor;
    public int textColorStroke;
    public String textContent;
    public String textFont;
    public int textGravity;
    /**
     * Boxed like p and parcelled the same way, so null survives the round trip.
     */
    public Float textOpacity;
    public String textShadow;
    public float textSize;
    public String textStyle;
    public String transparency;
    public int type;
    public String u;
    public String uri;
    public String v;
    public String variant;
    public int viewId;
    public String viewOrderId;
    public int w;
    public String width;
    public String x;
    public String xLocation;
    public String y;
    public String yLocation;
    public String zIndex;

    /**
     * Leaves every field at its default, for callers that fill the model field by field or through
     * the setters.
     */
    public StickerPropertyModel() {
    }

    /**
     * setAlfaValue and setAlpha both write opacity as a string; neither parses nor range-checks
     * it, so whatever text is passed is kept.
     */
    public void setAlfaValue(String value) {
        opacity = value;
    }

    public void setAlpha(String value) {
        opacity = value;
    }

    /**
     * These setters store their argument unchanged; only setStickerId converts.
     */
    public void setGroupId(int value) {
        groupId = value;
    }

    public void setImagePath(String value) {
        imagePath = value;
    }

    public void setImgPath(String value) {
        imgPath = value;
    }

    public void setMatrix(String value) {
        matrix = value;
    }

    public void setObjectType(int value) {
        objectType = value;
    }

    public void setOrder(String value) {
        order = value;
    }

    /** The id comes as text from the database columns. */
    public void setStickerId(String value) {
        // Integer.parseInt takes an optional sign and decimal digits, e.g. "42" gives 42 and "-7"
        // gives -7. Null, "", "4.0" or a value beyond int range throws NumberFormatException and
        // leaves stickerId as it was.
        stickerId = Integer.parseInt(value);
    }

    public void setStickerUri(String value) {
        stickerUri = value;
    }

    public void setType(int value) {
        type = value;
    }

    public void setUri(String value) {
        uri = value;
    }

    @Override
    public int describeContents() {
        // 0 says the Parcel holds no file descriptors, which holds here since only strings,
        // numbers and boxed floats are written.
        return 0;
    }

    /**
     * flags is not read: every field is written the same way whether or not the Parcel is a return
     * value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor, field for field; reordering,
        // adding or removing a line needs the same change at the same spot there.
        dest.writeString(angle);
        dest.writeString(assetsFontPath);
        dest.writeString(assets_font_path);
        dest.writeFloat(b);
        dest.writeString(bitmapKey);
        dest.writeString(borderColor);
        dest.writeString(border_color);
        dest.writeInt(c);
        dest.writeString(color);
        dest.writeString(colorCode);
        dest.writeInt(colorStroke);
        dest.writeInt(colorText);
        dest.writeString(degree);
        dest.writeFloat(e);
        dest.writeInt(emptyFlag);
        dest.writeInt(f);
        dest.writeString(filePath);
        dest.writeString(filterName);
        dest.writeString(flip);
        dest.writeString(fontName);
        dest.writeString(fontPath);
        dest.writeString(font_text_color);
        dest.writeString(g);
        dest.writeInt(gravity);
        dest.writeInt(groupId);
        dest.writeFloat(h);
        dest.writeString(height);
        dest.writeInt(holderId);
        dest.writeInt(holderIndex);
        dest.writeFloat(i);
        dest.writeInt(id);
        dest.writeString(imageName);
        dest.writeString(imagePath);
        dest.writeString(imgPath);
        dest.writeFloat(j);
        dest.writeFloat(k);
        dest.writeInt(l);
        dest.writeString(layer);
        dest.writeInt(layerId);
        dest.writeInt(layerIndex);
        dest.writeInt(layerOrder);
        dest.writeInt(m);
        dest.writeString(matrix);
        dest.writeInt(maxHeight);
        dest.writeInt(maxWidth);
        dest.writeString(mirror);
        dest.writeString(n);
        dest.writeInt(o);
        dest.writeInt(objectType);
        dest.writeString(offset);
        dest.writeString(opacity);
        dest.writeString(order);
        // writeValue puts a type tag before the value, or a null tag, which readValue in the
        // constructor needs to rebuild p.
        dest.writeValue(p);
        dest.writeFloat(posX);
        dest.writeFloat(posY);
        dest.writeInt(posterIndex);
        dest.writeString(primaryValue);
        dest.writeString(progress);
        dest.writeString(q);
        dest.writeFloat(r);
        dest.writeInt(removedFlag);
        dest.writeString(rotation);
        dest.writeInt(s);
        dest.writeFloat(scale);
        dest.writeString(scaling);
        dest.writeString(secondaryValue);
        dest.writeString(shadow);
        dest.writeInt(sideId);
        dest.writeFloat(size);
        dest.writeInt(slotIndex);
        dest.writeString(stickerColor);
        dest.writeString(stickerData);
        dest.writeString(stickerFlags);
        // stickerId travels as the int that setStickerId parsed, not as the text it was given.
        dest.writeInt(stickerId);
        dest.writeString(stickerMode);
        dest.writeString(stickerName);
        dest.writeString(stickerPath);
        dest.writeInt(stickerType);
        dest.writeString(stickerUri);
        dest.writeString(stringUri);
        dest.writeString(string_uri);
        dest.writeInt(strokeColor);
        dest.writeString(t);
        dest.writeString(tag);
        dest.writeString(tagName);
        dest.writeString(text);
        dest.writeInt(textColor);
        dest.writeInt(textColorStroke);
        dest.writeString(textContent);
        dest.writeString(textFont);
        dest.writeInt(textGravity);
        dest.writeValue(textOpacity);
        dest.writeString(textShadow);
        dest.writeFloat(textSize);
        dest.writeString(textStyle);
        dest.writeString(transparency);
        dest.writeInt(type);
        dest.writeString(u);
        dest.writeString(uri);
        dest.writeString(v);
        dest.writeString(variant);
        dest.writeInt(viewId);
        dest.writeString(viewOrderId);
        dest.writeInt(w);
        dest.writeString(width);
        dest.writeString(x);
        dest.writeString(xLocation);
        dest.writeString(y);
        dest.writeString(yLocation);
        dest.writeString(zIndex);
    }

    /**
     * Reads in exactly the order writeToParcel wrote. Each read consumes the next slot, so one
     * skipped or extra read misaligns every field after it.
     */
    public StickerPropertyModel(Parcel in) {
        angle = in.readString();
        assetsFontPath = in.readString();
        assets_font_path = in.readString();
        b = in.readFloat();
        bitmapKey = in.readString();
        borderColor = in.readString();
        border_color = in.readString();
        c = in.readInt();
        color = in.readString();
        colorCode = in.readString();
        colorStroke = in.readInt();
        colorText = in.readInt();
        degree = in.readString();
        e = in.readFloat();
        emptyFlag = in.readInt();
        f = in.readInt();
        filePath = in.readString();
        filterName = in.readString();
        flip = in.readString();
        fontName = in.readString();
        fontPath = in.readString();
        font_text_color = in.readString();
        g = in.readString();
        gravity = in.readInt();
        groupId = in.readInt();
        h = in.readFloat();
        height = in.readString();
        holderId = in.readInt();
        holderIndex = in.readInt();
        i = in.readFloat();
        id = in.readInt();
        imageName = in.readString();
        imagePath = in.readString();
        imgPath = in.readString();
        j = in.readFloat();
        k = in.readFloat();
        l = in.readInt();
        layer = in.readString();
        layerId = in.readInt();
        layerIndex = in.readInt();
        layerOrder = in.readInt();
        m = in.readInt();
        matrix = in.readString();
        maxHeight = in.readInt();
        maxWidth = in.readInt();
        mirror = in.readString();
        n = in.readString();
        o = in.readInt();
        objectType = in.readInt();
        offset = in.readString();
        opacity = in.readString();
        order = in.readString();
        // readValue returns the boxed Float written above, or null. The cast would throw
        // ClassCastException only if the read and write orders drifted apart and this slot held
        // another type.
        p = (Float) in.readValue(getClass().getClassLoader());
        posX = in.readFloat();
        posY = in.readFloat();
        posterIndex = in.readInt();
        primaryValue = in.readString();
        progress = in.readString();
        q = in.readString();
        r = in.readFloat();
        removedFlag = in.readInt();
        rotation = in.readString();
        s = in.readInt();
        scale = in.readFloat();
        scaling = in.readString();
        secondaryValue = in.readString();
        shadow = in.readString();
        sideId = in.readInt();
        size = in.readFloat();
        slotIndex = in.readInt();
        stickerColor = in.readString();
        stickerData = in.readString();
        stickerFlags = in.readString();
        stickerId = in.readInt();
        stickerMode = in.readString();
        stickerName = in.readString();
        stickerPath = in.readString();
        stickerType = in.readInt();
        stickerUri = in.readString();
        stringUri = in.readString();
        string_uri = in.readString();
        strokeColor = in.readInt();
        t = in.readString();
        tag = in.readString();
        tagName = in.readString();
        text = in.readString();
        textColor = in.readInt();
        textColorStroke = in.readInt();
        textContent = in.readString();
        textFont = in.readString();
        textGravity = in.readInt();
        // Same boxed read as p, so a null textOpacity stays distinct from 0f.
        textOpacity = (Float) in.readValue(getClass().getClassLoader());
        textShadow = in.readString();
        textSize = in.readFloat();
        textStyle = in.readString();
        transparency = in.readString();
        type = in.readInt();
        u = in.readString();
        uri = in.readString();
        v = in.readString();
        variant = in.readString();
        viewId = in.readInt();
        viewOrderId = in.readString();
        w = in.readInt();
        width = in.readString();
        x = in.readString();
        xLocation = in.readString();
        y = in.readString();
        yLocation = in.readString();
        zIndex = in.readString();
    }

    /**
     * Android looks up a public static field named CREATOR to unmarshal a Parcelable; without it,
     * reading this class back from an Intent or Bundle fails.
     */
    public static final Parcelable.Creator<StickerPropertyModel> CREATOR = new Parcelable.Creator<StickerPropertyModel>() {
        @Override
        public StickerPropertyModel createFromParcel(Parcel in) {
            return new StickerPropertyModel(in);
        }

        @Override
        public StickerPropertyModel[] newArray(int size) {
            // Returns an array of nulls of the given size, for Parcel code that reads typed
            // arrays.
            return new StickerPropertyModel[size];
        }
    };
}
