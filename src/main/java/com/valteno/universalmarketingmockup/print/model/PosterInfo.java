/*
 * Holds a poster's layout, with its file data, color, fonts, an optional collage, sticker and text
 * layers and lists of element and text ids, and passes it between components as a Parcelable. The
 * id lists are turned into comma-separated strings and back by the get and set methods.
 * generateRandomHash is a standalone helper that returns a random hex string. The collage travels
 * as a nested CollageInfoModel parcel, and the parcel constructor reads fields in the order
 * writeToParcel writes them.
 */
package com.valteno.universalmarketingmockup.print.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valteno.universalmarketingmockup.print.stickerview.model.StickerPropertyModel;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Holds poster data.
 */
public class PosterInfo implements Parcelable {

    public int type;
    public String filePath;
    public String fileName;
    public int color = 0xffffff;
    public CollageInfoModel collage = null;
    /**
     * Both lists start null here, but the parcel constructor always creates them before filling
     * them.
     */
    public ArrayList<StickerPropertyModel> propertyModels = null;
    public ArrayList<StickerTextInfo> textInfos = null;
    /**
     * A raw list: the set methods fill it with Strings, and getElementIds calls toString on each
     * element, so other element types still join.
     */
    public ArrayList elementIds = new ArrayList();
    public ArrayList textIds = new ArrayList();
    public String backgroundPath;
    public int version;
    public String thumbnailPath;
    public String fontName = null;
    public String fontPath = null;
    public String label;

    /**
     * Generate a random hash
     */
    public static String generateRandomHash() {
        // Draws a random int from SHA1PRNG, hashes its decimal text with SHA-1 and hex-encodes the
        // 20-byte digest into 40 lowercase characters. On NoSuchAlgorithmException it prints the
        // exception and returns null. Because the input is a single int, there are at most 2^32
        // distinct results.
        MessageDigest sha1 = null;
        try {
            SecureRandom prng = SecureRandom.getInstance("SHA1PRNG");
            String randomNum = Integer.valueOf(prng.nextInt()).toString();
            sha1 = MessageDigest.getInstance("SHA-1");
            byte[] result = sha1.digest(randomNum.getBytes());

            StringBuilder hexString = new StringBuilder();
            for (byte b : result) {
                char hexChars[] = {
                        '0', '1', '2', '3', '4', '5', '6', '7',
                        '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
                };
                // Each byte becomes two hex digits, high four bits first; the masks keep negative
                // bytes from sign-extending, so the byte 0xA3 gives "a3".
                hexString.append(hexChars[(b & 0xf0) >> 4]).append(hexChars[b & 0xf]);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException ex) {
            System.err.println(ex);
        }
        return null;
    }

    /**
     * Null or empty gives "", and ["a","b"] gives "a,b".
     */
    public String getElementIds() {
        StringBuilder ids = new StringBuilder();
        if (elementIds != null && elementIds.size() > 0) {
            for (Object id : elementIds) {
                if (ids.toString().equals("")) {
                    ids = new StringBuilder(id.toString());

                } else {
                    ids.append(",").append(id);
                }
            }
        }
        return ids.toString();

    }

    /**
     * Joins textIds the same way getElementIds joins element ids, for example ["t1","t2"] gives
     * "t1,t2".
     */
    public String getTextIds() {
        StringBuilder ids = new StringBuilder();
        if (textIds != null && textIds.size() > 0) {
            for (Object id : textIds) {
                if (ids.toString().equals("")) {
                    ids = new StringBuilder(id.toString());

                } else {
                    ids.append(",").append(id);
                }
            }
        }
        return ids.toString();

    }

    /**
     * Replaces the list: "a,b" gives ["a","b"], and "" gives a single empty string, which
     * getElementIds turns back into "".
     */
    public void setElementIds(String modifieredIds) {
        String[] ids = modifieredIds.split(",");

        elementIds = new ArrayList();
        elementIds.addAll(Arrays.asList(ids));
    }

    /**
     * Splits textIds the same way, for example "t1,t2" gives ["t1","t2"].
     */
    public void setTextIds(String modifieredIds) {
        String[] ids = modifieredIds.split(",");

        textIds = new ArrayList();
        textIds.addAll(Arrays.asList(ids));
    }


    public int describeContents() {
        return 0;
    }


    /**
     * This order is the parcel format, with the collage nested through its own writeToParcel, and
     * the private Parcel constructor must read in the same order.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(filePath);
        dest.writeString(fileName);
        dest.writeInt(color);
        dest.writeString(fontName);
        dest.writeString(fontPath);
        dest.writeParcelable(collage, flags);
        dest.writeTypedList(propertyModels);
        dest.writeTypedList(textInfos);
        dest.writeList(elementIds);
        dest.writeList(textIds);
        dest.writeString(backgroundPath);
        dest.writeString(thumbnailPath);
        dest.writeInt(version);

    }

    private PosterInfo(Parcel in) {
        type = in.readInt();
        filePath = in.readString();
        fileName = in.readString();
        color = in.readInt();
        fontName = in.readString();
        fontPath = in.readString();
        // Uses CollageInfoModel's class loader so the nested parcelable can be resolved.
        collage = in.readParcelable(CollageInfoModel.class.getClassLoader());

        // Created before reading because readTypedList fills the list it is given.
        propertyModels = new ArrayList<StickerPropertyModel>();
        textInfos = new ArrayList<StickerTextInfo>();

        in.readTypedList(propertyModels, StickerPropertyModel.CREATOR);
        in.readTypedList(textInfos, StickerTextInfo.CREATOR);
        // The id lists are rebuilt as ArrayLists using the String class loader.
        elementIds = in.readArrayList(String.class.getClassLoader());
        textIds = in.readArrayList(String.class.getClassLoader());

        backgroundPath = in.readString();
        thumbnailPath = in.readString();
        version = in.readInt();
    }

    public static final Parcelable.Creator<PosterInfo> CREATOR = new Parcelable.Creator<PosterInfo>() {
        public PosterInfo createFromParcel(Parcel in) {
            return new PosterInfo(in);
        }

        public PosterInfo[] newArray(int size) {
            return new PosterInfo[size];
        }
    };

    public PosterInfo() {
        type = 0;
    }
}
