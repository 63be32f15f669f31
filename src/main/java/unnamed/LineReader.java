/*
 * Reads lines from a byte stream through an 8192-byte buffer, splitting on LF and dropping a CR
 * directly before it. pos and limit mark the unread bytes in buf, and fillBuffer replaces them
 * with the next read. A null buf means the reader is closed, and both close and readLine lock on
 * the stream.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class LineReader implements Closeable {
    public byte[] buf;
    public int pos;
    public int limit;
    public final InputStream in;
    public final Charset charset;

    public LineReader(InputStream inputStream, Charset charset) {
        // A null charset throws NullPointerException.
        if (charset == null) {
            throw null;
        }
        // CharsetUtil.LINE_CHARSET is the only charset accepted.
        if (!charset.equals(CharsetUtil.LINE_CHARSET)) {
            throw new IllegalArgumentException("Unsupported encoding");
        }
        this.in = inputStream;
        this.charset = charset;
        this.buf = new byte[8192];
    }

    @Override
    public void close() throws IOException {
        // close can be called more than once, because only the first call finds buf set and closes
        // the stream.
        synchronized (this.in) {
            if (this.buf != null) {
                this.buf = null;
                this.in.close();
            }
        }
    }

    public final void fillBuffer() throws IOException {
        InputStream in = this.in;
        byte[] buf = this.buf;
        // Earlier bytes are discarded, so this may only be called once pos has reached limit.
        int read = in.read(buf, 0, buf.length);
        if (read == -1) {
            throw new EOFException();

        }
        this.pos = 0;
        this.limit = read;
    }

    public String readLine() throws IOException {
        synchronized (this.in) {
            if (this.buf == null) {
                throw new IOException("LineReader is closed");
            } else {
                // An empty buffer is refilled first, and end of stream here throws EOFException.
                if (this.pos >= this.limit) {
                    fillBuffer();
                }

                for (int i = this.pos; i != this.limit; ++i) {
                    if (this.buf[i] == 10) {
                        int start = this.pos;
                        // A CR is dropped only if it sits inside the current line. For "ab\r\n"
                        // with pos 0, the LF is at 3 and from is 2, which returns "ab".
                        int from = i != start && this.buf[i - 1] == 13 ? i - 1 : i;
                        String res = new String(this.buf, this.pos, from - this.pos, this.charset.name());
                        this.pos = i + 1;
                        return res;
                    }
                }
                // No LF is left in the buffer, so the rest of the line is gathered across refills
                // in out.
                ByteArrayOutputStream out = new ByteArrayOutputStream(this.limit - this.pos + 80) {
                    @Override
                    public String toString() {
                        int length = this.count;
                        // The CR check runs on the joined bytes, because a CR at a buffer's end
                        // may be followed by the LF at the start of the next buffer.
                        if (length > 0 && this.buf[length - 1] == 13) {
                            length--;
                        }
                        try {
                            return new String(this.buf, 0, length, LineReader.this.charset.name());
                        } catch (UnsupportedEncodingException e) {
                            throw new AssertionError(e);
                        }
                    }
                };

                while (true) {
                    byte[] buf = this.buf;
                    int pos = this.pos;
                    out.write(buf, pos, this.limit - pos);
                    // limit is set before the refill, so if fillBuffer throws, pos >= limit makes
                    // the next readLine call refill instead of reading the copied bytes again.
                    this.limit = -1;
                    // If the stream ends before an LF, EOFException is thrown and the bytes
                    // gathered so far are not returned.
                    this.fillBuffer();

                    for (int i = this.pos; i != this.limit; ++i) {
                        if (this.buf[i] == 10) {
                            int pos2 = this.pos;
                            if (i != pos2) {
                                out.write(this.buf, pos2, i - pos2);
                            }
                            this.pos = i + 1;
                            return out.toString();
                        }
                    }
                }
            }
        }
    }
}
