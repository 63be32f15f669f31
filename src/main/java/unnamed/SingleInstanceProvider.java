/*
 * A provider whose get returns a new ProvidedValue(1) on each call. InstanceHolder creates the
 * shared provider on first access.
 */
package unnamed;

import javax.inject.Provider;

public final class SingleInstanceProvider implements Provider {

  public static final class InstanceHolder {
    public static final SingleInstanceProvider instance = new SingleInstanceProvider();
  }

  @Override
  public Object get() {
    return new ProvidedValue(1);
  }
}
