/*
 * Implements versioned parceling over an Android Parcel. Each field written is preceded by a
 * header of two ints, a size and a field id, and reads scan these headers to find a requested id.
 * p opens a field by reserving the size slot, and a goes back and fills that slot with the length
 * written since. b creates a nested instance on the same Parcel and caches. readPosition and
 * currentReadId act as a read cursor bounded by endPostion.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.versionedparcelable.VersionedParcel;

import java.lang.reflect.Method;

public class ParcelVersionedParcel extends VersionedParcel {

    /**
     * Maps each field id to the position of its reserved size int, so a can patch it later.
     */
    public final SparseIntArray offsets = new SparseIntArray();
    public final Parcel parcel;
    public final int startPostion;
    public final int endPostion;
    public final String prefix;
    /**
     * -1 means no field is open, so a does nothing until p sets an id.
     */
    public int currentFieldId = -1;
    public int readPosition = 0;
    public int currentReadId = -1;

    public ParcelVersionedParcel(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new c5<String, Method>(),
                new c5<String, Method>(), new c5<String, Class>());
    }

    public ParcelVersionedParcel(Parcel p, int start, int end, String prefix,
                                 c5<String, Method> read, c5<String, Method> write,
                                 c5<String, Class> reflectionCache) {
        super(read, write, reflectionCache);
        parcel = p;
        startPostion = start;
        endPostion = end;
        readPosition = startPostion;
        this.prefix = prefix;
    }

    @Override
    public void a() {
        if (currentFieldId >= 0) {
            int pos = offsets.get(currentFieldId);
            int pos2 = parcel.dataPosition();
            parcel.setDataPosition(pos);
            // The size is measured from the size int itself. For example, a header at 100 with the
            // position now at 120 gives 20, covering both header ints and the data; readers skip
            // by exactly this amount.
            parcel.writeInt(pos2 - pos);
            parcel.setDataPosition(pos2);
        }
    }

    @Override
    public VersionedParcel b() {
        // The nested parcel starts at the current position. Its end is this parcel's end if no
        // header has been scanned yet, and the scan position otherwise.
        return new ParcelVersionedParcel(parcel, parcel.dataPosition(),
                readPosition == startPostion ? endPostion : readPosition,
                StringConcat.concat(new StringBuilder(), prefix, "  "), a, b, c);
    }

    @Override
    public boolean f() {
        return parcel.readInt() != 0;
    }

    @Override
    public byte[] g() {
        int len = parcel.readInt();
        // -1 is the length r writes for a null array.
        if (len < 0) {
            return null;
        } else {
            byte[] bytes = new byte[len];
            parcel.readByteArray(bytes);
            return bytes;
        }
    }

    @Override
    public CharSequence h() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
    }

    @Override
    public boolean i(int id) {
        while (true) {
            if (readPosition >= endPostion) {
                // At the end of the data, only a match with the last header read counts.
                return currentReadId == id;
            }
            if (currentReadId == id) {
                return true;
            }
            // Field ids are compared by their string form; stop once past the requested one.
            int nextFieldId = String.valueOf(currentReadId).compareTo(String.valueOf(id));
            // Under string order, with currentReadId 10 and id 9, "10" sorts before "9", so
            // scanning continues. With 3 against 20, "3" sorts after "20", so the method stops
            // with false.
            if (nextFieldId > 0) {
                return false;
            }
            // Jumps to the next header, reads its size and id, and moves readPosition past the
            // whole field so the next pass lands on the following header.
            parcel.setDataPosition(readPosition);
            int size = parcel.readInt();
            currentReadId = parcel.readInt();
            readPosition += size;
        }
    }

    @Override
    public int j() {
        return parcel.readInt();
    }

    @Override
    public <T extends Parcelable> T l() {
        return parcel.readParcelable(ParcelVersionedParcel.class.getClassLoader());
    }

    @Override
    public String n() {
        return parcel.readString();
    }

    @Override
    public void p(int id) {
        // Closes any open field first, so its size is patched before a new header is written.
        a();
        currentFieldId = id;
        offsets.put(currentFieldId, parcel.dataPosition());
        // Placeholder size, overwritten by a when the field is closed.
        parcel.writeInt(0);
        parcel.writeInt(currentFieldId);
    }

    @Override
    public void q(boolean val) {
        parcel.writeInt(val ? 1 : 0);
    }

    @Override
    public void r(byte[] b) {
        // g relies on this length prefix, with -1 standing for null.
        if (b != null) {
            parcel.writeInt(b.length);
            parcel.writeByteArray(b);
        } else {
            parcel.writeInt(-1);
        }
    }

    @Override
    public void s(CharSequence val) {
        TextUtils.writeToParcel(val, parcel, 0);
    }

    @Override
    public void t(int val) {
        parcel.writeInt(val);
    }

    @Override
    public void u(Parcelable p) {
        parcel.writeParcelable(p, 0);
    }

    @Override
    public void v(String val) {
        parcel.writeString(val);
    }
}
