/*
 * Pairs write and read so that a filter can cross a Parcel. read must take the values back in
 * exactly the order write put them in.
 */
package unnamed;

import android.os.Parcel;

import com.valteno.universalmarketingmockup.printadjuster.filter.ImageFilter;

/**
 * Writes a filter's own state to a parcel and reads a filter back from it.
 */
public interface FilterCodec {
    void write(Parcel out, ImageFilter filter);

    ImageFilter read(Parcel in);
}
