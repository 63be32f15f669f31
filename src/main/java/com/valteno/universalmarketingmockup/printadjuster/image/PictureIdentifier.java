/*
 * Identifies a picture by UUID and keeps a count of retain calls. Equality and hashing use only
 * the UUID, so two instances with the same UUID match in maps and sets whatever their counts. A
 * Parcel stores the UUID as two longs followed by the count, and reading restores them in the same
 * order.
 */
package com.valteno.universalmarketingmockup.printadjuster.image;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;
import java.util.UUID;

/**
 * Unique (through UUID) and allows reference counting.
 */
public class PictureIdentifier implements Parcelable {

    public final UUID uuid;
    /**
     * transient affects only Java serialization; the count is still written to and read from
     * Parcels.
     */
    public transient int refCount = 0;

    public PictureIdentifier(final UUID uuid) {
        this.uuid = uuid;
    }

    /**
     * Synchronized so concurrent retains do not lose increments. It returns this so the call can
     * be chained.
     */
    public synchronized PictureIdentifier retain() {
        refCount++;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final PictureIdentifier that = (PictureIdentifier) o;
        return Objects.equals(uuid, that.uuid);
    }

    @Override
    public int hashCode() {
        return uuid.hashCode() * 31;
    }

    public static final Creator<PictureIdentifier> CREATOR = new Creator<PictureIdentifier>() {
        @Override
        public PictureIdentifier createFromParcel(Parcel in) {
            return new PictureIdentifier(in);
        }

        @Override
        public PictureIdentifier[] newArray(int size) {
            return new PictureIdentifier[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeLong(uuid.getMostSignificantBits());
        dest.writeLong(uuid.getLeastSignificantBits());
        dest.writeInt(refCount);
    }

    private PictureIdentifier(final Parcel in) {
        this.uuid = new UUID(in.readLong(), in.readLong());
        this.refCount = in.readInt();
    }
}
