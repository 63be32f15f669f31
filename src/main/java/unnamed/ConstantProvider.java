/*
 * Provider that returns the same object, given at construction, on every get call.
 */
package unnamed;

import javax.inject.Provider;

public final class ConstantProvider<T> implements Provider {
    public final T value;

    public ConstantProvider(T value) {
        this.value = value;
    }

    @Override
    public T get() {
        return this.value;
    }
}
