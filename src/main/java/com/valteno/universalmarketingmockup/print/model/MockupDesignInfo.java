/*
 * Describes a mockup design, with its files, text, image and background paths, fonts, sticker
 * properties and text layers, and passes it between components as a Parcelable. Color, alpha and
 * text values per index arrive as "&&"-joined strings and are parsed into maps: text entries put
 * "##" between index and text, while color and alpha entries use "_". The parcel constructor reads
 * fields in the order writeToParcel writes them, and that order differs from ColoringInfo's, so
 * the two parcel formats cannot be read in place of each other.
 */
package com.valteno.universalmarketingmockup.print.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valteno.universalmarketingmockup.print.stickerview.model.StickerPropertyModel;

import java.util.ArrayList;
import java.util.HashMap;

public class MockupDesignInfo implements Parcelable {

    public int type;
    public String filePath;
    public String fileName;
    public String name = "";
    public String tag = null;
    public String text = null;
    public String imagePath = null;
    /**
     * Filled by parseColorIndex, and like the other maps it keeps earlier entries when parsing
     * adds more.
     */
    public HashMap<Integer,Integer> colorIndex = new HashMap<>();
    /**
     * Holds text per index, filled by parseTextMap.
     */
    public HashMap<Integer, String> textMap = new HashMap<>();
    public HashMap<Integer, Integer> alphaIndex = new HashMap<Integer, Integer>();
    public ArrayList<StickerPropertyModel> propertyModels = new ArrayList();
    public String backgroundPath;
    public String fontName;
    public String fontPath;
    public ArrayList<StickerTextInfo> textInfos = new ArrayList();

    /**
     * For example "1_255&&2_128" puts 1→255 and 2→128. Null or "" leaves the map unchanged, and a
     * piece without a "_" value or with a non-numeric part throws.
     */
    public void parseColorIndex(String modifieredMatrix){
        if(modifieredMatrix != null && !modifieredMatrix.equals("")){
            String arr[]  = modifieredMatrix.split("&&");

            for (String item:arr) {
                String[] parts = item.split("_");
                colorIndex.put(Integer.parseInt(parts[0]),Integer.parseInt(parts[1]));
            }
        }

    }
    /**
     * Using "##" as the separator lets text contain underscores, for example "0##Big_Sale&&3##Hi"
     * gives {0:"Big_Sale", 3:"Hi"}. Any text after a second "##" in a piece is dropped.
     */
    public void parseTextMap(String modifieredMatrix){
        if(modifieredMatrix != null && !modifieredMatrix.equals("")){
            String arr[]  = modifieredMatrix.split("&&");
            for (String item:arr) {
                String[] parts = item.split("##");
                textMap.put(Integer.parseInt(parts[0]),parts[1]);
            }
        }

    }

    /**
     * Uses the same "index_value" format as parseColorIndex, for example "0_128" puts 0→128 into
     * alphaIndex.
     */
    public void parseAlphaIndex(String modifieredMatrix){
        if(modifieredMatrix != null && !modifieredMatrix.equals("")){
            String arr[]  = modifieredMatrix.split("&&");
            for (String item:arr) {
                String[] parts = item.split("_");
                alphaIndex.put(Integer.parseInt(parts[0]),Integer.parseInt(parts[1]));
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(filePath);
        dest.writeString(fileName);
        dest.writeString(name);
        dest.writeString(text);
        dest.writeString(tag);
        dest.writeString(imagePath);
        dest.writeTypedList(propertyModels);
        dest.writeString(backgroundPath);
        dest.writeMap(colorIndex);
        dest.writeMap(textMap);
        dest.writeString(fontName);
        dest.writeString(fontPath);
        dest.writeMap(alphaIndex);
        dest.writeTypedList(textInfos);

    }

    public static final Parcelable.Creator<MockupDesignInfo> CREATOR = new Parcelable.Creator<MockupDesignInfo>() {
        public MockupDesignInfo createFromParcel(Parcel in) {return new MockupDesignInfo(in);}
        public MockupDesignInfo[] newArray(int size) {
            return new MockupDesignInfo[size];
        }
    };

    /**
     * Reads in write order; the typed lists are filled into the lists from the field initializers,
     * and each map is replaced by the one read back.
     */
    private MockupDesignInfo(Parcel in) {
        type = in.readInt();
        filePath = in.readString();
        fileName = in.readString();
        name = in.readString();
        text = in.readString();
        tag = in.readString();
        imagePath = in.readString();
        in.readTypedList(propertyModels, StickerPropertyModel.CREATOR);
        backgroundPath =in.readString();
        colorIndex = in.readHashMap(Integer.class.getClassLoader());
        textMap = in.readHashMap(Integer.class.getClassLoader());
        fontName = in.readString();
        fontPath = in.readString();
        alphaIndex = in.readHashMap(Integer.class.getClassLoader());
        in.readTypedList(textInfos, StickerTextInfo.CREATOR);
    }

    public MockupDesignInfo() {
        type = 0;

    }
}
