/*
 * Self-typed interface that passes its own subtype to IntSetterChain and adds a lookup from a key
 * format to a Resource.
 */
package unnamed;

public interface SelfTypedResolver<A extends SelfTypedResolver<?>> extends IntSetterChain<A> {
    Resource resolveKey(String keyFormat);
}
