/*
 * Describes one coloring item, with its file, text, color, fonts, sticker properties and text
 * layers, and passes it between components as a Parcelable. Per-index color and alpha values
 * arrive as "index_value" pairs joined by "&&" and are parsed into integer maps. The sticker and
 * text lists are parceled through the StickerPropertyModel and StickerTextInfo creators.
 */
package com.valteno.universalmarketingmockup.print.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valteno.universalmarketingmockup.print.stickerview.model.StickerPropertyModel;

import java.util.ArrayList;
import java.util.HashMap;

public class ColoringInfo implements Parcelable {

    public int type;
    public String filePath;
    public String fileName;
    public String name = "";
    public String text = null;
    public String color = null;
    public String tag;
    /**
     * Filled by parseColorIndex, which adds to the existing entries rather than replacing the map.
     */
    public HashMap<Integer, Integer> colorIndex = new HashMap<>();
    public HashMap<Integer, Integer> alphaIndex = new HashMap<Integer, Integer>();
    public ArrayList<StickerPropertyModel> propertyModels = new ArrayList();
    public String fontName;
    public String fontPath;
    public ArrayList<StickerTextInfo> textInfos = new ArrayList();

    /**
     * For example "1_255&&2_128" puts 1→255 and 2→128. Null or "" leaves the map unchanged, a
     * repeated index keeps its last value, and a piece without a "_" value or with a non-numeric
     * part throws.
     */
    public void parseColorIndex(String modifieredMatrix) {
        if (modifieredMatrix != null && !modifieredMatrix.equals("")) {
            String arr[] = modifieredMatrix.split("&&");

            for (String item : arr) {
                String[] parts = item.split("_");
                colorIndex.put(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
            }
        }
    }

    /**
     * Uses the same format as parseColorIndex but writes into alphaIndex, for example "0_128" puts
     * 0→128.
     */
    public void parseAlphaIndex(String modifieredMatrix) {
        if (modifieredMatrix != null && !modifieredMatrix.equals("")) {
            String arr[] = modifieredMatrix.split("&&");
            for (String item : arr) {
                String[] parts = item.split("_");
                alphaIndex.put(Integer.parseInt(parts[0]), Integer.valueOf(parts[1]));
            }
        }
    }


    public int describeContents() {
        return 0;
    }


    /**
     * This order is the parcel format, and the private Parcel constructor reads the same fields in
     * the same sequence.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(filePath);
        dest.writeString(fileName);
        dest.writeString(name);
        dest.writeString(text);
        dest.writeString(color);
        dest.writeTypedList(propertyModels);
        dest.writeString(tag);
        dest.writeMap(colorIndex);
        dest.writeMap(alphaIndex);
        dest.writeString(fontName);
        dest.writeString(fontPath);
        dest.writeTypedList(textInfos);

    }

    public static final Parcelable.Creator<ColoringInfo> CREATOR = new Parcelable.Creator<ColoringInfo>() {
        public ColoringInfo createFromParcel(Parcel in) {
            return new ColoringInfo(in);
        }

        public ColoringInfo[] newArray(int size) {
            return new ColoringInfo[size];
        }
    };

    /**
     * readTypedList fills the lists already created by the field initializers, while both maps are
     * replaced by the HashMaps read back.
     */
    private ColoringInfo(Parcel in) {
        type = in.readInt();
        filePath = in.readString();
        fileName = in.readString();
        name = in.readString();
        text = in.readString();
        color = in.readString();
        in.readTypedList(propertyModels, StickerPropertyModel.CREATOR);
        tag = in.readString();
        colorIndex = in.readHashMap(Integer.class.getClassLoader());
        alphaIndex = in.readHashMap(Integer.class.getClassLoader());
        fontName = in.readString();
        fontPath = in.readString();
        in.readTypedList(textInfos, StickerTextInfo.CREATOR);
    }

    public ColoringInfo() {
        type = 0;
    }
}
