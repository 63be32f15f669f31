/*
 * Base for filters that draw a bitmap into a screen rectangle and can be passed through Parcels.
 * Each filter supplies a label and a string id, and FilterRegistry links that id to a one-byte tag
 * and a FilterCodec. Writing emits the tag byte and then the codec's payload. Reading takes the
 * byte, resolves it back to the id and then the codec, and lets the codec rebuild the filter from
 * the rest of the parcel.
 */
package com.valteno.universalmarketingmockup.printadjuster.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.valteno.universalmarketingmockup.printadjuster.locale.LazyLocaleString;

import unnamed.FilterCodec;
import unnamed.FilterRegistry;

public abstract class ImageFilter implements Parcelable {

	public abstract LazyLocaleString getLabel();

    public abstract String getFilterId();

	public abstract void draw(Bitmap bitmap, Canvas canvas, RectF screenRect);

	public static final Creator<ImageFilter> CREATOR =
            new Creator<ImageFilter>() {
                @Override
                public ImageFilter createFromParcel(Parcel in) {
                    // Reading must mirror writeToParcel: the tag byte comes first, then the codec
                    // consumes its own payload.
                    final byte byteId = in.readByte();
                    final String id = FilterRegistry.filterIdsByByte.get(byteId);
                    if (id == null) {
                        throw new IllegalArgumentException("Unknown byte id " + (int) byteId + " for image filter");
                    }
                    final FilterCodec codec = FilterRegistry.codecsById.get(id);
                    if (codec == null) {
                        throw new IllegalArgumentException("Unknown id " + id + " for image filter");
                    }
                    final ImageFilter filter = codec.read(in);
                    return filter;
                }

                @Override
                public ImageFilter[] newArray(int size) {
                    return new ImageFilter[size];
                }
            };

	@Override
    public final int describeContents() {
        return 0;
    }

	@Override
    public final void writeToParcel(Parcel out, int flags) {
        // Both lookups must succeed before anything is written, so an unregistered id leaves the
        // parcel untouched.
        final FilterCodec codec = FilterRegistry.codecsById.get(getFilterId());
        if (codec == null) {
            throw new IllegalArgumentException("Unregistered id " + getFilterId() + " for image filter");
        }
        final Byte id = FilterRegistry.byteIdsById.get(getFilterId());
        if (id == null) {
            throw new IllegalArgumentException("Unregistered id " + getFilterId() + " for image filter");
        }
        out.writeByte(id);
        codec.write(out, this);
    }
}
