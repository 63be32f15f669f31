/*
 * Base for canvas items that can be copied, rotated, scaled, filtered, exported, drawn, measured
 * and visited. rotate, applyFilter, exportTo, draw and accept may throw IOException, and measure
 * may throw FileNotFoundException. Translation and tool acceptance default to ignoring the offset
 * and refusing the tool. The CREATOR reads a leading tag byte and rebuilds one of three concrete
 * subclasses from the rest of the parcel.
 */
package com.valteno.universalmarketingmockup.printadjuster.image;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.valteno.universalmarketingmockup.printadjuster.filter.ImageFilter;
import com.valteno.universalmarketingmockup.printadjuster.locale.LazyLocaleString;
import com.valteno.universalmarketingmockup.printadjuster.util.SizeF;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.UUID;

import unnamed.StringTransform;
import unnamed.Orientation;
import unnamed.DelegatingContext;
import unnamed.EditTool;
import unnamed.ContextProvider;

public abstract class Resizable implements Parcelable {

    public abstract Resizable copyWith(final ContextProvider contexts);

	/**
	 * Subclasses that can move override this; the base ignores the offset.
	 */
	public void translate(final float tx, final float ty) {
		// Default no-op
	}

	public abstract void rotate(final int degrees, final ContextProvider contexts)
			throws IOException;

	public abstract float getScale();

	public abstract void applyFilter(final ImageFilter filter, final ContextProvider contexts)
			throws IOException;

	public abstract void exportTo(final Orientation orientation, final ContextProvider contexts)
			throws IOException;

    /**
     * Paint the resizable.
     *
     * @param canvas the canvas
     * @param filter Filter to apply
     * @param bounds Paint bounds
     * @param contexts Context provider
     */
	public abstract boolean draw(final Canvas canvas,
    							 final ImageFilter filter,
								 final RectF bounds,
                                 final ContextProvider contexts,
                                 final StringTransform str,
								 final int textSelected)
			throws IOException;

	public abstract SizeF measure(final ContextProvider contexts)
			throws FileNotFoundException;

    public abstract void accept(final DelegatingContext visitor) throws IOException;

    /**
     * Refuses every EditTool unless a subclass overrides this.
     */
    public boolean accepts(final EditTool tool) {
		return false;
    }

    public static final Creator<Resizable> CREATOR = new Creator<Resizable>() {
        @Override
        public Resizable createFromParcel(Parcel in) {
            // The tag byte selects the subclass. Each case must read fields in exactly the order
            // they were written.
            final byte id = in.readByte();
            final Resizable resizable;
            switch (id) {

            // Tag 0 reads a UUID string, a file path and an entry count. Each entry then holds a
            // PictureIdentifier, Uri, float, LazyLocaleString and long.
            case 0: {
                // Java evaluates arguments left to right, so the UUID string is read before the
                // path. A malformed UUID string throws IllegalArgumentException.
                final ResizableBitmap bitmap = new ResizableBitmap(UUID.fromString(in.readString()),
                        new File(in.readString()));
                resizable = bitmap;
                // With a count of 0 no entries are added. Otherwise entries are appended to
                // history in parcel order.
                final int count = in.readInt();
                for (int i = 0; i < count; i++) {
                    bitmap.history.add(new ResizableBitmap.HistoryEntry(
                            (PictureIdentifier) in.readParcelable(PictureIdentifier.class.getClassLoader()),
                            (Uri) in.readParcelable(Uri.class.getClassLoader()),
                            in.readFloat(),
                            (LazyLocaleString) in.readParcelable(LazyLocaleString.class.getClassLoader()),
                            in.readLong()));
                }
                break;
            }

            case 1:
                // Tag 1 hands the rest of the parcel to the subclass constructor, which does its
                // own reading.
                resizable = new ResizableText(in);
                break;

            case 2:
                // Tag 2 reads a UUID string, file path, PictureIdentifier, int, SizeF and Uri, in
                // that argument order.
                resizable = new ResizablePDF(UUID.fromString(in.readString()), new File(in.readString()),
                        (PictureIdentifier) in.readParcelable(PictureIdentifier.class.getClassLoader()),
                        in.readInt(), (SizeF) in.readParcelable(SizeF.class.getClassLoader()),
                        (Uri) in.readParcelable(Uri.class.getClassLoader()));
                break;

            default:
                // Any other tag, including a negative byte, aborts reading.
                throw new IllegalArgumentException("Invalid id: " + id);
            }
            return resizable;
        }

        @Override
        public Resizable[] newArray(int size) {
            return new Resizable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
