/*
 * Immutable event-store settings (storage cap, load batch size, critical-section timeout, clean-up
 * age, per-row blob limit) exposed through the ExecutionBatcher getters. Equality and hashing use
 * those five values, so two configs with identical settings are interchangeable as map keys.
 * Equality also holds against any other ExecutionBatcher whose getters return the same five
 * values.
 */
package unnamed;

public final class EventStoreConfig extends ExecutionBatcher {
    public final int criticalSectionEnterTimeoutMs;
    public final long eventCleanUpAge;
    public final int loadBatchSize;
    public final int maxBlobByteSizePerRow;
    public final long maxStorageSizeInBytes;

    /**
     * Stores the five values as given, with no range checks.
     */
    public EventStoreConfig(
            final long maxStorageSizeInBytes,
            final int loadBatchSize,
            final int criticalSectionEnterTimeoutMs,
            final long eventCleanUpAge,
            final int maxBlobByteSizePerRow,
            final EventStoreConfigBuilder eventStoreConfigBuilder) {
        this.maxStorageSizeInBytes = maxStorageSizeInBytes;
        this.loadBatchSize = loadBatchSize;
        this.criticalSectionEnterTimeoutMs = criticalSectionEnterTimeoutMs;
        this.eventCleanUpAge = eventCleanUpAge;
        this.maxBlobByteSizePerRow = maxBlobByteSizePerRow;
    }

    @Override
    public int getCriticalSectionEnterTimeoutMs() {
        return criticalSectionEnterTimeoutMs;
    }

    @Override
    public long getEventCleanUpAge() {
        return eventCleanUpAge;
    }

    @Override
    public int getLoadBatchSize() {
        return loadBatchSize;
    }

    @Override
    public int getMaxBlobByteSizePerRow() {
        return maxBlobByteSizePerRow;
    }

    @Override
    public long getMaxStorageSizeInBytes() {
        return maxStorageSizeInBytes;
    }

    @Override
    public String toString() {
        // Builds everything up to "maxBlobByteSizePerRow=", then passes the builder, the last
        // value and the closing brace to StringAppender.appendPart to produce the final text.
        StringBuilder appendPart = StringBuilderFactory.create("EventStoreConfig{maxStorageSizeInBytes=").append(maxStorageSizeInBytes).append(", ").append("loadBatchSize=").append(loadBatchSize)
                .append(", ").append("criticalSectionEnterTimeoutMs=").append(criticalSectionEnterTimeoutMs)
                .append(", ").append("eventCleanUpAge=").append(eventCleanUpAge).append(", ").append("maxBlobByteSizePerRow=");

        return StringAppender.appendPart(appendPart, maxBlobByteSizePerRow, "}");
    }

    @Override
    public boolean equals(Object o) {

        boolean result = true;

        if (o == this) {
            return true;
        }

        // A null argument fails this instanceof test, so equals(null) returns false; fields are
        // read through the getters, so another ExecutionBatcher type can compare equal.
        if (o instanceof ExecutionBatcher) {
            ExecutionBatcher that = (ExecutionBatcher) o;

            if (this.maxStorageSizeInBytes != that.getMaxStorageSizeInBytes()
                    || this.loadBatchSize != that.getLoadBatchSize()
                    || this.criticalSectionEnterTimeoutMs != that.getCriticalSectionEnterTimeoutMs()
                    || this.eventCleanUpAge != that.getEventCleanUpAge()
                    || this.maxBlobByteSizePerRow != that.getMaxBlobByteSizePerRow()) {

                result = false;

            }

        } else {
            result = false;
        }

        return result;
    }

    @Override
    public int hashCode() {
        // Each long is folded to an int by XORing its high 32 bits onto its low 32; the running
        // value is then repeatedly multiplied by 1000003 and XORed with the next field, with int
        // overflow wrapping silently. For maxStorageSizeInBytes = 1 the first step gives 1 ^
        // 1000003 = 1000002, which is then multiplied by 1000003 before loadBatchSize is mixed in.
        return (((((int) ((maxStorageSizeInBytes >>> 32) ^ maxStorageSizeInBytes) ^ 1000003) * 1000003
                ^ loadBatchSize)
                * 1000003
                ^ criticalSectionEnterTimeoutMs)
                * 1000003
                ^ (int) ((eventCleanUpAge >>> 32) ^ eventCleanUpAge))
                * 1000003
                ^ maxBlobByteSizePerRow;
    }
}
