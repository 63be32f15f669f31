/*
 * Checks that the app's manifest sends the user-present broadcast, limited to this app's package,
 * to PhoneUnlockedReceiver. It then hands that same intent to a new receiver, so onReceive has to
 * run without throwing.
 */
package com.valteno.universalmarketingmockup;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhoneUnlockedReceiverTest {
    @Test
    public void manifestRoutesUnlockToReceiver() {
        Intent unlocked = new Intent(Intent.ACTION_USER_PRESENT).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> receivers = RuntimeEnvironment.getApplication().getPackageManager().queryBroadcastReceivers(unlocked, 0);
        boolean found = false;
        for (ResolveInfo info : receivers) {
            // Uses |= so that one matching entry among all resolved receivers is enough, whatever
            // order they come in.
            found |= PhoneUnlockedReceiver.class.getName().equals(info.activityInfo.name);
        }
        assertTrue(found);
        new PhoneUnlockedReceiver().onReceive(RuntimeEnvironment.getApplication(), unlocked);
    }
}
