/*
 * Keeps an Intent; the extras Bundle passed to the constructor is discarded.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

public final class IntentHolder {

    public final Intent intent;

    public IntentHolder(Intent intent, Bundle extras) {
        this.intent = intent;
    }
}
