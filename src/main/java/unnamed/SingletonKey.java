/*
 * All SingletonKey instances are equal and share one hash code, so any instance is interchangeable
 * with INSTANCE.
 */
package unnamed;

public final class SingletonKey extends oy {
  public static final SingletonKey INSTANCE = new SingletonKey();

  @Deprecated
  public SingletonKey() {}

  @Override
  public boolean equals(Object obj) {
    return this == obj || obj instanceof SingletonKey;
  }

  @Override
  public int hashCode() {
    return SingletonKey.class.hashCode();
  }
}
