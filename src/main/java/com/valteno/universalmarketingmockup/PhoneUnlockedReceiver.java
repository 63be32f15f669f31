/*
 * Reacts to broadcasts whose action is ACTION_USER_PRESENT, which the system sends after the user
 * unlocks; the action must be non-null.
 */
package com.valteno.universalmarketingmockup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PhoneUnlockedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
        }
    }
}
