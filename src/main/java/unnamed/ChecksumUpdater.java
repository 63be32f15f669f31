/*
 * Feeds each byte chunk from the parser into the parser's checksum, only while enabled, then
 * reports the chunk as processed.
 */
package unnamed;

public class ChecksumUpdater implements ByteStreamParser.Callback<byte[]> {
    public final ChecksumOwner owner;

    public ChecksumUpdater(ChecksumOwner owner) {
        this.owner = owner;
    }

    @Override
    public void accept(byte[] bytes) {
        if (this.owner.outer.enabled) {
            this.owner.outer.parser.checksum.update(bytes, 0, bytes.length);
        }
        // Runs whether or not the checksum was updated, so chunks are counted even while
        // checksumming is off.
        this.owner.outer.onChunkProcessed();
    }
}
