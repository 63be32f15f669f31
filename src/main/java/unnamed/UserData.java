/*
 * Deprecated constructor-only type; it accepts a birthday, gender, keywords, a testing flag and a
 * location and keeps none of them.
 */
package unnamed;

import android.location.Location;

import androidx.annotation.RecentlyNonNull;

import java.util.Date;
import java.util.Set;

@Deprecated
public class UserData {
  public UserData(
      @RecentlyNonNull Date birthday,
      @RecentlyNonNull Gender gender,
      @RecentlyNonNull Set<String> keywords,
      boolean isTesting,
      @RecentlyNonNull Location location) {}
}
