/*
 * AutoValue value type that pairs a ClientInfo with a Platform.
 */
package unnamed;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class ClientPaymentInfo {

    public enum Platform {
        UNKNOWN(0),
        ANDROID_FIREBASE(23);

        Platform(int i) {
        }
    }

    public abstract ClientInfo getClientInfo();

    public abstract Platform getPlatform();

}
