/*
 * An immutable float width and height that can travel in Parcels. writeToParcel writes the width
 * and then the height, and CREATOR reads them back in that same order.
 */
package com.valteno.universalmarketingmockup.printadjuster.util;

import android.os.Parcel;
import android.os.Parcelable;

/** A width and a height (a picture's or a PDF page's measured size), kept in parcels with its picture. */
public class SizeF implements Parcelable {
    public static final Creator<SizeF> CREATOR = new Creator<SizeF>() {
        @Override
        public SizeF createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first readFloat becomes the width;
            // this order must match writeToParcel.
            return new SizeF(in.readFloat(), in.readFloat());
        }

        @Override
        public SizeF[] newArray(int size) {
            return new SizeF[size];
        }
    };

    public final float width;
    public final float height;

    public SizeF(float width, float height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(width);
        dest.writeFloat(height);
    }
}
