/*
 * Input stream whose skip keeps calling the wrapped stream's skip until n bytes are skipped. When
 * skip makes no progress, it reads a single byte instead, and it stops early only at end of
 * stream.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SkipFullyInputStream extends FilterInputStream {

    public SkipFullyInputStream(InputStream in) {
        super(in);
    }

    @Override
    public long skip(long n) throws IOException {
        // A value of n at or below zero skips the loop and returns 0.
        long m = 0L;
        
        while (m < n) {
            long _m = in.skip(n - m);
            
            if (_m == 0L) {
                // This read goes through the filter to the wrapped stream; -1 means end of stream,
                // so the loop stops and returns the short count.
                if (read() < 0) break;
                _m = 1L;
            }
            
            m += _m;
        }
        
        return m;
    }
}
