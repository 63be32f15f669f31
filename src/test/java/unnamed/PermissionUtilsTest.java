/*
 * Walks one permission through Robolectric's permission state. It starts denied with no rationale,
 * is requested through PermissionUtils so the activity's shadow records the request, and is then
 * granted on the application's shadow. ContextColors.checkPermission reports each state.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {
    @Test
    public void aDeniedPermissionIsRequestedAndAGrantedOneIsReportedGranted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String contacts = "android.permission.READ_CONTACTS";
        assertEquals(PackageManager.PERMISSION_DENIED, ContextColors.checkPermission(activity, contacts));
        // The shadow activity gives no rationale unless one is set, so false is expected here.
        assertFalse(PermissionUtils.shouldShowRationale(activity, contacts));
        PermissionUtils.requestPermissions(activity, new String[]{contacts}, 1);
        assertArrayEquals(new String[]{contacts}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // The grant goes on the application's shadow, and the activity's check sees it afterwards.
        shadowOf(activity.getApplication()).grantPermissions(contacts);
        assertEquals(PackageManager.PERMISSION_GRANTED, ContextColors.checkPermission(activity, contacts));
    }
}
