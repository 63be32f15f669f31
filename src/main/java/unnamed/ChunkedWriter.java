package unnamed;

import java.nio.ByteBuffer;

public class ChunkedWriter extends ChunkFilter {
    public ChunkedWriter(RenderSession render) {
        super(render);
        this.maxBuffer = 0;
    }

    // Frames the data as a chunk: hex length and CRLF before it, CRLF after it.
    @Override
    public void writeChunk(ChunkBuffer chunk) {
        // A chunk of 26 bytes gets the prefix "1a\r\n".
        ByteBuffer length = ByteBuffer.wrap((Integer.toString(chunk.length, 0x10) + "\r\n").getBytes());
        chunk.write(length);
        ByteBuffer crlf = ByteBuffer.wrap("\r\n".getBytes());
        chunk.append(crlf);
    }

    @Override
    public void close() {
        // Lifts the limit for the empty closing buffer, then restores it to 0.
        this.maxBuffer = Integer.MAX_VALUE;
        this.send(new ChunkBuffer());
        this.maxBuffer = 0;
    }
}
