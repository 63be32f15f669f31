/*
 * Holds one gallery image's content and thumbnail URI strings, title, folder name and date added,
 * plus a mutable selection flag, and makes it Parcelable so it can travel between Android
 * components. The Parcel constructor must read the five fields in exactly the order writeToParcel
 * writes them.
 */
package com.valteno.universalmarketingmockup.print.galleryimagepicker.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotosModel implements Parcelable {

    public final String title;
    public final String folderName;
    public final String thumbnailUri;
    public final String contentUri;
    public long dateAdded=0;
    /**
     * Not written to the Parcel, so an unparceled copy always comes back unselected.
     */
    public boolean selected = false;


    public PhotosModel(String contentUri, String thumbnailUri,String title, String folderName,long dateAdded) {
        this.contentUri = contentUri;
        this.thumbnailUri = thumbnailUri;
        this.folderName = folderName;
        this.title = title;
        this.dateAdded=dateAdded;
    }


    /**
     * Used only by CREATOR; the reads mirror writeToParcel (title, folderName, thumbnailUri,
     * contentUri, dateAdded), and reordering either side silently swaps fields.
     */
    protected PhotosModel(Parcel in) {
        title = in.readString();
        folderName = in.readString();
        thumbnailUri = in.readString();
        contentUri = in.readString();
        dateAdded = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(folderName);
        dest.writeString(thumbnailUri);
        dest.writeString(contentUri);
        dest.writeLong(dateAdded);
    }



    public static final Creator<PhotosModel> CREATOR = new Creator<PhotosModel>() {
        @Override
        public PhotosModel createFromParcel(Parcel in) {
            return new PhotosModel(in);
        }

        @Override
        public PhotosModel[] newArray(int size) {
            return new PhotosModel[size];
        }
    };
}
