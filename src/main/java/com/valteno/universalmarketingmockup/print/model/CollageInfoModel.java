/*
 * Carries a collage's state between Android components as a Parcelable and turns parts of it into
 * delimited strings and back. Image ids and orientations become comma lists, the material map
 * becomes "key_value" pairs joined by "&&", and other sparse maps become "key_value" pairs joined
 * by commas; the parse and set methods read those strings back. Index, key, label and count act as
 * one selector, since each of their setters clears the other three. The parcel constructor must
 * read fields in exactly the order writeToParcel writes them.
 */
package com.valteno.universalmarketingmockup.print.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.util.SparseArray;

public class CollageInfoModel implements Parcelable {
    /**
     * Serves as the log tag, and it is also written to and restored from the parcel, so a rebuilt
     * instance keeps whatever tag the sender had.
     */
    public String tag = "CollageInfoModel";
    public long[] imageIds;
    public String[] imagePaths;
    public int[] orientations;
    public int collageMode = 0;
    public float captureRatio = 0;
    public float angle = 0;
    public int state = 0;
    /**
     * Values here are turned into text by getImageMatrix and are restored from parcels with the
     * String class loader, while the other sparse maps use the Float loader.
     */
    public SparseArray materialSparseArray = new SparseArray();
    public SparseArray layerSparseArray = new SparseArray();
    public SparseArray textureSparseArray = new SparseArray();
    public SparseArray borderSparseArray = new SparseArray();

    public int index = 0;
    public String key = null;
    public String label = null;
    public int count = 0;
    public SparseArray layer = new SparseArray();
    /**
     * Has no initializer, so it starts at 0f; it is parceled between count and the sparse maps.
     */
    public float borderSize;

    public CollageInfoModel(){

    }

    /**
     * SparseArray keeps keys in ascending order, so pairs come out sorted, for example {2:0.5,
     * 7:1.0} gives "2_0.5,7_1.0", which parseStringFloat turns back into a map; an empty array
     * gives "". The first pair replaces the empty builder and each later pair is prefixed by a
     * comma.
     */
    public String toSparseString(SparseArray<Object> sa){
        StringBuilder ids = new StringBuilder();
        for (int i1 = 0; i1 < sa.size(); i1++) {
            int key = sa.keyAt(i1);
            Object value = sa.get(key);
            if(ids.toString().equals("")){
                ids = new StringBuilder(key + "_" + value);
            }else {
                ids.append(",").append(key).append("_").append(value);
            }
        }
        return ids.toString();

    }

    /**
     * Requires imageIds to be set; {12, 7} gives "12,7" and an empty array gives "". The result is
     * also logged at error level.
     */
    public String getImageIds() {
        StringBuilder ids = new StringBuilder();
        for (long imageId : imageIds) {
            if (ids.toString().equals("")) {
                ids = new StringBuilder(String.valueOf(imageId));
            } else {
                ids.append(",").append(imageId);
            }
        }
        Log.e(tag, "img_ids " + ids);
        return ids.toString();
    }

    /**
     * The key argument only appears in the log message; the result comes from materialSparseArray
     * alone, with pairs joined by "&&" as parseSparseArray expects, for example {0:"a", 4:"b"}
     * gives "0_a&&4_b".
     */
    public String getImageMatrix(String key){
        StringBuilder ids = new StringBuilder();
        Log.e(tag, " sparseArray_matrix "+materialSparseArray.toString());
        for (int i1 = 0; i1 < materialSparseArray.size(); i1++) {
            int key_inner = materialSparseArray.keyAt(i1);
            Object value = materialSparseArray.get(key_inner);
            if(ids.toString().equals("")){
                ids = new StringBuilder(key_inner + "_" + value);
            }else {
                ids.append("&&").append(key_inner).append("_").append(value);
            }
        }
        Log.e(tag, " img_matrix "+ key+" "+ids);
        return ids.toString();
    }

    /**
     * Joins orientations the same way getImageIds joins ids, for example {0, 90} gives "0,90".
     */
    public String getImageOrientation() {
        StringBuilder ids = new StringBuilder();
        for (int id : orientations) {
            if (ids.toString().equals("")) {
                ids = new StringBuilder(String.valueOf(id));
            } else {
                ids.append(",").append(id);
            }
        }
        Log.e(tag, "img_orien " + ids);
        return ids.toString();
    }

    /**
     * Index, key, label and count are mutually exclusive: each of the four setters resets the
     * other three to 0 or null, so only the most recently set one keeps a value.
     */
    public void setIndex(int index) {
        this.key = null;
        this.count = 0;
        this.label = null;
        this.index = index;
    }

    public void setKey(String key) {
        this.key = key;
        this.index = 0;
        this.count = 0;
        this.label = null;
    }

    public void setLabel(String label) {
        this.label = label;
        this.count = 0;
        this.key = null;
        this.index = 0;
    }

    public void setCount(int count) {
        this.count = count;
        this.key = null;
        this.index = 0;
        this.label = null;
    }

    public void setCollageMode(int collageMode) {
        this.collageMode = collageMode;
    }

    /**
     * Returns a new map with float values, for example "2_0.5,7_1.0" gives {2:0.5f, 7:1.0f}.
     * Pieces with an empty key part, such as the single piece from an empty input, are skipped; a
     * piece with no "_" value or a non-numeric part throws.
     */
    public SparseArray<Object> parseStringFloat(String modifieredString){
        SparseArray mSparseArray = new SparseArray();
        mSparseArray.clear();
        String[] pairs = modifieredString.split(",");

        for (String pair:pairs ) {
            String[] entry = pair.split("_");
            if(!entry[0].equals("")){
                mSparseArray.put(Integer.parseInt(entry[0]), Float.parseFloat(entry[1]));
            }
        }
        return mSparseArray;
    }
    /**
     * Splits on "&&" and then "_", keeping values as strings, for example "0_a&&4_b" gives {0:"a",
     * 4:"b"}. Only the text between the first and second underscore is kept as the value.
     */
    public SparseArray<Object> parseSparseArray(String modifieredMatrix){
        SparseArray mSparseArray = new SparseArray();
        mSparseArray.clear();
        String[] pairs = modifieredMatrix.split("&&");

        for (String pair:pairs ) {
            String[] entry = pair.split("_");
            if(!entry[0].equals("")){
                mSparseArray.put(Integer.parseInt(entry[0]), entry[1]);
            }
        }
        return mSparseArray;
    }
    /**
     * The array length equals the number of comma pieces, and empty pieces leave their slot at 0.
     * For example, "12,7" gives {12, 7} and "" gives {0}; a non-numeric piece throws
     * NumberFormatException.
     */
    public void setImageIds(String modifieredIds) {
        String[] ids = modifieredIds.split(",");
        imageIds = new long[ids.length];
        for (int i = 0; i < ids.length; i++) {
            if(!ids[i].equals("")){
                imageIds[i] = Long.parseLong(ids[i]);
            }
        }
    }

    /**
     * Parses orientations the same way setImageIds parses ids, for example "0,90" gives {0, 90}
     * and "" gives {0}.
     */
    public void setImageOrientations(String modifieredOrientations) {
        String[] ids = modifieredOrientations.split(",");
        orientations = new int[ids.length];
        for (int i = 0; i < ids.length; i++) {
            if(!ids[i].equals("")){
                orientations[i] = Integer.parseInt(ids[i]);
            }
        }
    }

    public void setCaptureRatio(float captureRatio) {
        this.captureRatio = captureRatio;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void setState(int state) {
        this.state = state;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tag);
        dest.writeLongArray(imageIds);
        dest.writeStringArray(imagePaths);
        dest.writeIntArray(orientations);
        dest.writeInt(collageMode);
        dest.writeFloat(captureRatio);
        dest.writeFloat(angle);
        dest.writeInt(state);
        dest.writeInt(index);
        dest.writeString(key);
        dest.writeString(label);
        dest.writeInt(count);
        dest.writeFloat(borderSize);
        dest.writeSparseArray(materialSparseArray);
        dest.writeSparseArray(layerSparseArray);
        dest.writeSparseArray(textureSparseArray);
        dest.writeSparseArray(borderSparseArray);
        dest.writeSparseArray(layer);
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a parcel, including
     * when one is nested inside a PosterInfo.
     */
    public static final Parcelable.Creator<CollageInfoModel> CREATOR = new Parcelable.Creator<CollageInfoModel>() {
        public CollageInfoModel createFromParcel(Parcel in) {
            return new CollageInfoModel(in);
        }

        public CollageInfoModel[] newArray(int size) {
            return new CollageInfoModel[size];
        }
    };

    /**
     * Reads in the same order as writeToParcel; each sparse map gets a class loader to rebuild its
     * values, String for the material map and Float for the rest.
     */
    public CollageInfoModel(Parcel in) {
        tag = in.readString();
        imageIds = in.createLongArray();
        imagePaths = in.createStringArray();
        orientations = in.createIntArray();
        collageMode = in.readInt();
        captureRatio = in.readFloat();
        angle = in.readFloat();
        state = in.readInt();
        index = in.readInt();
        key = in.readString();
        label = in.readString();
        count = in.readInt();
        borderSize = in.readFloat();
        materialSparseArray = in.readSparseArray(String.class.getClassLoader());
        layerSparseArray = in.readSparseArray(Float.class.getClassLoader());
        textureSparseArray = in.readSparseArray(Float.class.getClassLoader());
        borderSparseArray = in.readSparseArray(Float.class.getClassLoader());
        layer = in.readSparseArray(Float.class.getClassLoader());

    }
}
