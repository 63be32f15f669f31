/*
 * Immutable AutoValue type holding an owner event record, a timestamp and its event context.
 */
package unnamed;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class PurchaseRecord {

    public abstract EventRecord getOwner();

    public abstract long getTimestamp();

    public abstract EventContext getDetails();

}
