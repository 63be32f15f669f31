/*
 * Reports whether the app may post notifications. From API 24 it asks NotificationManager
 * directly. On older releases it uses reflection on AppOpsManager: it reads the post-notification
 * op code and checks that op for the app's uid and package. Any reflection or runtime failure
 * counts as enabled.
 */
package unnamed;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;

public final class NotificationsChecker {
  static {
    new HashSet<>();
  }

  public final Context context;
  public final NotificationManager notificationManager;

  public NotificationsChecker(Context context) {
    this.context = context;
    this.notificationManager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
  }

  public boolean areNotificationsEnabled() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      return notificationManager.areNotificationsEnabled();
    }

    AppOpsManager appOps =
        (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
    ApplicationInfo appInfo = context.getApplicationInfo();
    String packageName =
        context.getApplicationContext().getPackageName();
    int uid = appInfo.uid;
    try {
      // checkOpNoThrow(int, int, String) and OP_POST_NOTIFICATION are looked up by name through
      // reflection.
      Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
      Method checkOpNoThrowMethod =
          appOpsClass.getMethod(
              "checkOpNoThrow",
              Integer.TYPE,
              Integer.TYPE,
              String.class);
      Field opPostNotificationValue =
          appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
      // For a static field, Field.get ignores its argument, so Integer.class only fills the
      // parameter.
      int value =
          (int) opPostNotificationValue.get(Integer.class);
      // Only MODE_ALLOWED counts as enabled. Any other mode returned by the check gives false.
      return ((int)
          checkOpNoThrowMethod.invoke(appOps, value, uid, packageName)
          == AppOpsManager.MODE_ALLOWED);
    } catch (ClassNotFoundException
        | NoSuchMethodException
        | NoSuchFieldException
        | InvocationTargetException
        | IllegalAccessException
        | RuntimeException e) {
      // A lookup or invocation failure reports notifications as enabled rather than blocked.
      return true;
    }
  }
}
