/*
 * Holds the conditions that background work needs before it runs: network type, battery, charging,
 * idle and storage flags, plus content URI triggers and their delays. A Builder carries only the
 * network type and trigger set into the constructor, which sets every boolean flag to false. A
 * copy constructor duplicates another instance. equals and hashCode cover every field, so two
 * instances with matching fields compare and hash alike.
 */
package unnamed;

import android.os.Build;

import androidx.work.NetworkType;

public final class Constraints {

    /**
     * Shared default built from a fresh Builder, with NOT_REQUIRED network, every flag false and a
     * new empty trigger set.
     */
    public static final Constraints DEFAULT_CONSTRAINTS = new Builder().build();

    public NetworkType networkType = NetworkType.NOT_REQUIRED;

    public boolean requiresBatteryNotLow;

    public boolean requiresCharging;

    public boolean requiresDeviceIdle;

    public boolean requiresStorageNotLow;

    /**
     * -1 marks a delay that is not set, and the builder path writes -1 as well.
     */
    public long contentTriggerUpdateDelayMillis = -1L;

    public long contentTriggerMaxDelayMillis = -1L;

    public ContentUriTriggers contentUriTriggers = new ContentUriTriggers();

    public Constraints() {
    }

    /**
     * Only the network type comes from the builder on every API level. The trigger set is taken
     * from the builder from API 24 on; below that the field keeps the empty ContentUriTriggers
     * created by its initializer.
     */
    public Constraints(Builder builder) {
        requiresBatteryNotLow = false;
        int sdkInt = Build.VERSION.SDK_INT;
        requiresCharging = false;
        networkType = builder.networkType;
        requiresDeviceIdle = false;
        requiresStorageNotLow = false;
        if (sdkInt >= 24) {
            contentUriTriggers = builder.contentUriTriggers;
            contentTriggerUpdateDelayMillis = -1;
            contentTriggerMaxDelayMillis = -1;
        }
    }

    /**
     * Copies the four flags, the network type and the trigger-set reference. The two delay fields
     * keep their -1 initial values.
     */
    public Constraints(Constraints other) {
        requiresBatteryNotLow = other.requiresBatteryNotLow;
        requiresCharging = other.requiresCharging;
        networkType = other.networkType;
        requiresDeviceIdle = other.requiresDeviceIdle;
        requiresStorageNotLow = other.requiresStorageNotLow;
        contentUriTriggers = other.contentUriTriggers;
    }

    @Override
    public boolean equals(Object o) {
        // Cheap field checks run first, and the trigger set is compared last through its own
        // equals.
        if (this == o) {
            return true;
        }
        if (o == null || Constraints.class != o.getClass()) {
            return false;
        }
        Constraints that = (Constraints) o;
        if (requiresBatteryNotLow != that.requiresBatteryNotLow) {
            return false;
        }
        if (requiresCharging != that.requiresCharging) {
            return false;
        }
        if (requiresDeviceIdle != that.requiresDeviceIdle) {
            return false;
        }
        if (requiresStorageNotLow != that.requiresStorageNotLow) {
            return false;
        }
        if (contentTriggerUpdateDelayMillis != that.contentTriggerUpdateDelayMillis) {
            return false;
        }
        if (contentTriggerMaxDelayMillis != that.contentTriggerMaxDelayMillis) {
            return false;
        }
        if (networkType != that.networkType) {
            return false;
        }
        return contentUriTriggers.equals(that.contentUriTriggers);
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier combination. Each long delay is folded to an int by XORing
        // its high and low halves. For example, -1L ^ (-1L >>> 32) is 0xFFFFFFFF00000000, which
        // casts to 0.
        int result = (int) networkType.hashCode();
        result = 31 * result + (int) (requiresBatteryNotLow ? 1 : 0);
        result = 31 * result + (int) (requiresCharging ? 1 : 0);
        result = 31 * result + (int) (requiresDeviceIdle ? 1 : 0);
        result = 31 * result + (int) (requiresStorageNotLow ? 1 : 0);
        result = 31 * result + (int) (contentTriggerUpdateDelayMillis ^ (contentTriggerUpdateDelayMillis >>> 32));
        result = 31 * result + (int) (contentTriggerMaxDelayMillis ^ (contentTriggerMaxDelayMillis >>> 32));
        result = 31 * result + contentUriTriggers.hashCode();
        return result;
    }

    public static final class Builder {

        public NetworkType networkType;

        public ContentUriTriggers contentUriTriggers;

        public Builder() {
            networkType = NetworkType.NOT_REQUIRED;
            contentUriTriggers = new ContentUriTriggers();
        }

        public Constraints build() {
            return new Constraints(this);
        }
    }
}
