/*
 * The read path buffers the elements in a list and then copies them into a fixed-size
 * AtomicLongArray. The write path walks the array and hands each long to the element adapter.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLongArray;

/**
 * Reads and writes an {@link AtomicLongArray} as a JSON array, delegating each
 * element to the wrapped adapter.
 */
public class LongArrayTypeAdapter extends JsonTypeAdapter {
    public final JsonTypeAdapter elementAdapter;

    public LongArrayTypeAdapter(JsonTypeAdapter elementAdapter) {
        this.elementAdapter = elementAdapter;

    }

    @Override
    public Object read(ActionHandler in) {
        // Elements are buffered first because the length is only known once the reader reaches the
        // end. An empty JSON array yields a length-zero result.
        List<Long> list = new ArrayList<>();
        in.beginArray();
        while (in.hasNext()) {
            // Each value the wrapped adapter returns must be a Number, or the cast throws.
            // longValue truncates fractions, so 2.9 becomes 2.
            list.add(((Number) elementAdapter.read(in)).longValue());
        }
        in.endArray();
        int length = list.size();
        AtomicLongArray array = new AtomicLongArray(length);

        for (int i = 0; i < length; ++i) {
            array.set(i, list.get(i));
        }
        return array;
    }

    @Override
    public void write(com.google.gson.stream.b out, Object value) {
        AtomicLongArray array = (AtomicLongArray) value;
        out.i();

        int i = 0;

        for (int length = array.length(); i < length; ++i) {
            // Elements go out in index order, between the calls to i and n on out.
            elementAdapter.write(out, array.get(i));
        }

        out.n();
    }

}
