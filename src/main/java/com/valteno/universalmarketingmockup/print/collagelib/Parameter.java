/*
 * Holds a set of int and float drawing values plus an id, and carries them through both Java
 * serialization and Parcel. Both paths write the same fifteen values in one order: left through
 * flipY, then zOrder, opacity, borderColor, scale, strokeWidth and id, and each reader must follow
 * that order exactly. New instances take increasing ids from a process-wide counter, while
 * restored instances keep the id they were saved with.
 */
package com.valteno.universalmarketingmockup.print.collagelib;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.concurrent.atomic.AtomicInteger;

public class Parameter
        implements Serializable, Parcelable {
    /**
     * Shared by every instance in the process; getAndIncrement is atomic, so instances built on
     * different threads still get distinct ids, starting at 0.
     */
    public static final AtomicInteger nextId = new AtomicInteger();
    /**
     * Android looks up this public static field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<Parameter> CREATOR =
            new Parcelable.Creator<Parameter>() {
                @Override
                public Parameter createFromParcel(Parcel p) {
                    return new Parameter(p);
                }

                @Override
                public Parameter[] newArray(int sz) {
                    return new Parameter[sz];
                }
            };
    public int left = 0, top = 0;
    public int radius = 0;
    /**
     * alpha is the only value with a non-zero default, 50.
     */
    public int alpha = 50;
    public int shadowRadius = 0;
    public int rotation = 0;
    public int flipX = 0;
    public int shadowX = 0;
    public int flipY = 0;
    public float opacity = 0;
    public int borderColor = 0;
    public float scale = 0;
    public float strokeWidth = 0;
    public int id;
    public int zOrder = 0;

    public Parameter() {
        // Only this constructor draws from nextId; the Parcel constructor and deserialization take
        // the id from the stored data, so the counter does not advance for them.
        id = nextId.getAndIncrement();
    }

    private void readObject(ObjectInputStream aInputStream)
            throws IOException, ClassNotFoundException {
        // we can call defaultReadObject: Serializable takes care of 'simple'
        // data
        aInputStream.defaultReadObject();
        // After the default field data, the stream carries the values again as explicit
        // primitives, read here in the order writeObject wrote them.
        left = aInputStream.readInt();
        top = aInputStream.readInt();
        radius = aInputStream.readInt();
        alpha = aInputStream.readInt();
        shadowRadius = aInputStream.readInt();
        rotation = aInputStream.readInt();
        flipX = aInputStream.readInt();
        shadowX = aInputStream.readInt();
        flipY = aInputStream.readInt();
        zOrder = aInputStream.readInt();
        // A failure while reading the last five values is printed and not rethrown, so the object
        // is still returned with those fields as defaultReadObject set them.
        try {
            opacity = aInputStream.readFloat();
            borderColor = aInputStream.readInt();
            scale = aInputStream.readFloat();
            strokeWidth = aInputStream.readFloat();
            id = aInputStream.readInt();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void writeObject(ObjectOutputStream aOutputStream)
            throws IOException {
        // defaultWriteObject stores every non-transient field; the explicit writes that follow
        // must stay in step with readObject.
        aOutputStream.defaultWriteObject();
        aOutputStream.writeInt(left);
        aOutputStream.writeInt(top);
        aOutputStream.writeInt(radius);
        aOutputStream.writeInt(alpha);
        aOutputStream.writeInt(shadowRadius);
        aOutputStream.writeInt(rotation);
        aOutputStream.writeInt(flipX);
        aOutputStream.writeInt(shadowX);
        aOutputStream.writeInt(flipY);
        aOutputStream.writeInt(zOrder);
        aOutputStream.writeFloat(opacity);
        aOutputStream.writeInt(borderColor);
        aOutputStream.writeFloat(scale);
        aOutputStream.writeFloat(strokeWidth);
        aOutputStream.writeInt(id);

    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds only primitives and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel has no field names, so any field added or reordered here must change the same
        // way in Parameter(Parcel).
        dest.writeInt(left);
        dest.writeInt(top);
        dest.writeInt(radius);
        dest.writeInt(alpha);
        dest.writeInt(shadowRadius);
        dest.writeInt(rotation);
        dest.writeInt(flipX);
        dest.writeInt(shadowX);
        dest.writeInt(flipY);
        dest.writeInt(zOrder);
        dest.writeFloat(opacity);
        dest.writeInt(borderColor);
        dest.writeFloat(scale);
        dest.writeFloat(strokeWidth);
        dest.writeInt(id);

    }

    /**
     * Reads back the exact sequence writeToParcel wrote; it bypasses the public constructor, so
     * nextId is untouched.
     */
    private Parameter(Parcel src) {
        left = src.readInt();
        top = src.readInt();
        radius = src.readInt();
        alpha = src.readInt();
        shadowRadius = src.readInt();
        rotation = src.readInt();
        flipX = src.readInt();
        shadowX = src.readInt();
        flipY = src.readInt();
        zOrder = src.readInt();
        opacity = src.readFloat();
        borderColor = src.readInt();
        scale = src.readFloat();
        strokeWidth = src.readFloat();
        id = src.readInt();
    }

}
