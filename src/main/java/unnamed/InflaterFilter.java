/*
 * Inflates compressed bytes arriving from an upstream emitter with java.util.zip.Inflater and
 * re-emits the inflated output downstream. Each onDataAvailable call drains every input buffer
 * into a chain of growing output buffers, then emits them all at once. Any exception goes through
 * report, which ends the inflater and, when compressed input was left unconsumed, wraps the error
 * in DataRemainingException.
 */
package unnamed;

import com.koushikdutta.async.Util;
import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.FilteredDataEmitter;
import com.koushikdutta.async.http.filter.DataRemainingException;

import java.nio.ByteBuffer;
import java.util.zip.Inflater;

public class InflaterFilter extends FilteredDataEmitter
{
    public Inflater inflater;

    @Override
    public void onDataAvailable(DataEmitter emitter, ByteBufferList byteBufferList)
    {
        try
        {
            // The first output buffer is twice the pending input size, e.g. 100 compressed bytes
            // start a 200-byte buffer.
            ByteBuffer buffer = ByteBufferList.obtain(byteBufferList.remaining() * 2);

            while (byteBufferList.size() > 0)
            {
                final ByteBuffer input = byteBufferList.remove();

                if (input.hasRemaining())
                {
                    input.remaining();

                    // Offsets come from the backing array, so each input buffer has to be
                    // array-backed.
                    inflater.setInput(input.array(), input.arrayOffset() + input.position(), input.remaining());

                    do
                    {
                        int read = inflater.inflate(buffer.array(), buffer.arrayOffset() + buffer.position(), buffer.remaining());

                        buffer.position(buffer.position() + read);

                        if (!buffer.hasRemaining())
                        {
                            buffer.flip();

                            outputList.add(buffer);

                            // A full buffer is queued and replaced by one twice its capacity, e.g.
                            // 200 then 400 bytes, so large expansions need few rounds.
                            buffer = ByteBufferList.obtain(buffer.capacity() * 2);
                        }
                    }

                    while ((!inflater.needsInput()) && (!inflater.finished()));
                }

                ByteBufferList.reclaim(input);
            }

            // The last, possibly empty, partial buffer is flipped and queued too before everything
            // is emitted.
            buffer.flip();

            outputList.add(buffer);
            Util.emitAllData(this, outputList);
        }

        catch (final Exception ex)
        {
            report(ex);
        }
    }

    public ByteBufferList outputList = new ByteBufferList();

    @Override
    public void report(Exception ex)
    {
        // The remaining input must be read before end() releases the inflater
        final boolean dataRemaining = (ex != null) && (inflater.getRemaining() > 0);

        inflater.end();

        if (dataRemaining)
        {
            ex = new DataRemainingException("data still remaining in inflater", ex);
        }

        super.report(ex);
    }

    public InflaterFilter()
    {
        inflater = new Inflater();
    }

    public InflaterFilter(final Inflater inflater)
    {
        this.inflater = inflater;
    }
}
