/*
 * Carries one saved video mockup's strings and sticker lists between screens as a Parcelable. The
 * Parcel constructor reads the fields in exactly the order writeToParcel writes them, so a field
 * added to one must go in at the same place in the other, or every later field reads the wrong
 * value. The sticker lists start empty, and a list set to null is written as null and read back as
 * null. Both path getters return filePath, so mockup and thumbnail always name the same file.
 */
package com.valteno.universalmarketingmockup.print.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valteno.universalmarketingmockup.print.stickerview.model.StickerPropertyModel;

import java.util.ArrayList;

/**
 * A saved video mockup (a row of VIDEOMOCKUP_INFO): its name and product, the background (colour,
 * path, pattern, matrix), the material poster, the stickers and texts placed on it, and the saved
 * file. The saved file is the mockup's picture, so the mockup and thumbnail paths are the file path;
 * the background colour is its colour.
 */
public class VideoMockupModel implements Parcelable {
    /**
     * Passed through the parcel like every other field; getAi is its only reader in this class.
     */
    public String ai;
    public String mockupId;
    public String name;
    public String productId;
    public String color;
    public String bgPath;
    public String bgPattern;
    public String bgMatrix;
    public String landscapeFlag;
    /** The product's image details (Product.productImgDetails) handed to the mockup screen. */
    public String image;
    public String materialPattern;
    public String materialColor;
    public String materialPosterPath;
    public String materialPosterId;
    public String filePath;
    public String fileName;
    /**
     * Both lists start empty, so a model built with the no-argument constructor parcels as two
     * empty lists rather than two nulls.
     */
    public ArrayList<StickerPropertyModel> stickerModels = new ArrayList<>();
    public ArrayList<StickerTextInfo> stickerTextInfos = new ArrayList<>();

    /**
     * Leaves every string null; callers fill them through the setters or straight into the public
     * fields.
     */
    public VideoMockupModel() {
    }

    public String getAi() {
        return ai;
    }

    public String getName() {
        return name;
    }

    /**
     * Mockup and thumbnail share filePath, so changing that one field moves both.
     */
    public String getMockupPath() {
        return filePath;
    }

    public String getThumbnailPath() {
        return filePath;
    }

    public void setMockupId(String mockupId) {
        this.mockupId = mockupId;
    }

    public void setMockupName(String name) {
        this.name = name;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setBgColor(String color) {
        this.color = color;
    }

    public void setBgPath(String bgPath) {
        this.bgPath = bgPath;
    }

    public void setBgPattern(String bgPattern) {
        this.bgPattern = bgPattern;
    }

    public void setBgMatrix(String bgMatrix) {
        this.bgMatrix = bgMatrix;
    }

    public void setLandscapeFlag(String landscapeFlag) {
        this.landscapeFlag = landscapeFlag;
    }

    public void setMaterialPattern(String materialPattern) {
        this.materialPattern = materialPattern;
    }

    public void setMaterialColor(String materialColor) {
        this.materialColor = materialColor;
    }

    public void setMaterialPosterPath(String materialPosterPath) {
        this.materialPosterPath = materialPosterPath;
    }

    public void setMaterialPosterId(String materialPosterId) {
        this.materialPosterId = materialPosterId;
    }

    /**
     * Keeps the list passed in, not a copy, so later changes the caller makes to it show up in
     * this model and in what it parcels.
     */
    public void setStickerModels(ArrayList<StickerPropertyModel> stickerModels) {
        this.stickerModels = stickerModels;
    }

    public void setStickerTextInfos(ArrayList<StickerTextInfo> stickerTextInfos) {
        this.stickerTextInfos = stickerTextInfos;
    }

    /**
     * Reads the sixteen strings first and then the two lists, in the same order writeToParcel
     * writes them; any change to the order must be made in both places.
     */
    protected VideoMockupModel(Parcel in) {
        ai = in.readString();
        mockupId = in.readString();
        name = in.readString();
        productId = in.readString();
        color = in.readString();
        bgPath = in.readString();
        bgPattern = in.readString();
        bgMatrix = in.readString();
        landscapeFlag = in.readString();
        image = in.readString();
        materialPattern = in.readString();
        materialColor = in.readString();
        materialPosterPath = in.readString();
        materialPosterId = in.readString();
        filePath = in.readString();
        fileName = in.readString();
        // The typed lists are rebuilt with the element classes' own CREATORs, so each element type
        // must stay Parcelable with a matching write and read.
        stickerModels = in.createTypedArrayList(StickerPropertyModel.CREATOR);
        stickerTextInfos = in.createTypedArrayList(StickerTextInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ai);
        dest.writeString(mockupId);
        dest.writeString(name);
        dest.writeString(productId);
        dest.writeString(color);
        dest.writeString(bgPath);
        dest.writeString(bgPattern);
        dest.writeString(bgMatrix);
        dest.writeString(landscapeFlag);
        dest.writeString(image);
        dest.writeString(materialPattern);
        dest.writeString(materialColor);
        dest.writeString(materialPosterPath);
        dest.writeString(materialPosterId);
        dest.writeString(filePath);
        dest.writeString(fileName);
        // writeTypedList writes each element through its own writeToParcel, and a null list is
        // written as a marker that reads back as null.
        dest.writeTypedList(stickerModels);
        dest.writeTypedList(stickerTextInfos);
    }

    /**
     * Android looks up a Parcelable's creator through this field name, so it must stay public,
     * static and named CREATOR.
     */
    public static final Parcelable.Creator<VideoMockupModel> CREATOR = new Parcelable.Creator<VideoMockupModel>() {
        @Override
        public VideoMockupModel createFromParcel(Parcel in) {
            return new VideoMockupModel(in);
        }

        @Override
        public VideoMockupModel[] newArray(int size) {
            return new VideoMockupModel[size];
        }
    };
}
