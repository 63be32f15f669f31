/*
 * Parses bytes pushed by a wi source through a queue of steps. Constructing it registers it with
 * the source, and incoming data reaches k, which moves it into the buffer e. The head step runs
 * whenever e.c reaches its required a; a step returns null when done or a continuation that goes
 * back to the front. Fixed-length steps copy bytes to a callback, and delimiter steps forward
 * bytes to another vi. Once the queue is empty, leftover data is handed back to the caller's list.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedList;

public class th0 implements vi {
    public wi a;
    /**
     * Applied to e.b before each step runs, so changing it affects the steps that run afterwards.
     */
    public ByteOrder d = ByteOrder.BIG_ENDIAN;
    public LinkedList<d> b = new LinkedList<>();
    public ArrayList<Object> c = new ArrayList<>();

    public th0(wi source) {
        this.a = source;
        source.c(this);
    }

    static {
        new Hashtable<>();
    }

    public r9 e = new r9();

    /**
     * Returns this so several fixed-length reads can be chained; steps run in the order they are
     * added.
     */
    public th0 a(int length, b<byte[]> next) {
        th0.a step = new th0.a(length, next);
        b.add(step);
        return this;
    }


    public static abstract class d {
        public int a;

        public d(int length) {
            this.a = length;
        }

        public abstract d a(wi source, r9 list);
    }

    public interface b<T> {
        void a(T value);
    }

    public static class c extends d {
        public byte b;
        public vi c;

        public c(byte delimiter, vi next) {
            super(1);
            this.b = delimiter;
            this.c = next;
        }

        @Override
        public d a(wi source, r9 lst) {
            r9 l = new r9();
            boolean found = true;
            while (lst.p() > 0) {
                ByteBuffer buf = lst.o();
                buf.mark();
                int pos = 0;
                // Scans from the current position; mark and reset restore the buffer so the bytes
                // are not consumed by the search.
                while (buf.remaining() > 0) {
                    found = buf.get() == b;
                    if (found)
                        break;
                    pos++;
                }
                buf.reset();
                // pos is the delimiter's offset within this buffer, counted from its position at
                // the mark.
                if (found) {
                    lst.b(buf);
                    lst.d(l, pos);
                    lst.c();
                    break;
                }
                // Buffers without the delimiter are moved into l whole and forwarded together.
                l.a(buf);
            }
            c.k(source, l);
            // Returning itself keeps the step at the head of the queue, so scanning continues when
            // more data arrives.
            return found ? null : this;
        }
    }

    public static class a extends d {
        public b<byte[]> b;

        public a(int length, b<byte[]> callback) {
            super(length);
            // A zero or negative length is rejected at construction, so every fixed-length step
            // needs at least one byte.
            if (length <= 0)
                throw new IllegalArgumentException("length should be > 0");
            this.b = callback;
        }

        @Override
        public d a(wi source, r9 lst) {
            int length = a;
            byte[] actual = new byte[length];
            // k only runs a step when e.c is at least its a, so this throw guards direct calls.
            if (lst.c < length)
                throw new IllegalArgumentException("length");
            int offset = 0;
            int left = length;
            // copy buffer by buffer, dropping the buffers that are used up
            while (left > 0) {
                ByteBuffer buf = lst.a.peek();
                int count = Math.min(buf.remaining(), left);
                buf.get(actual, offset, count);
                left -= count;
                offset += count;
                // A drained buffer is removed and passed to r9.m; a partly read buffer stays at
                // the head for the next read.
                if (buf.remaining() == 0) {
                    lst.a.remove();
                    r9.m(buf);
                }
            }
            // Lowered by exactly the copied amount, e.g. 10 available and length 4 leaves 6.
            lst.c -= length;
            b.a(actual);
            return null;
        }
    }

    @Override
    public void k(wi source, r9 lst) {
        lst.d(e, lst.c);
        // Several steps can complete in one call when enough data is buffered; the loop stops at
        // the first step that needs more than e.c.
        while (b.size() > 0 && e.c >= b.peek().a) {
            e.b = d;
            d next = b.poll();
            d continuation = next.a(source, e);
            // addFirst makes the continuation run before steps queued after it.
            if (continuation != null)
                b.addFirst(continuation);
        }
        if (b.size() == 0)
            e.d(lst, e.c);
    }
}
