/*
 * Three gender values; UNKNOWN comes first, at ordinal zero.
 */
package unnamed;

import androidx.annotation.RecentlyNonNull;

public enum Gender {
    @RecentlyNonNull
    UNKNOWN,
    @RecentlyNonNull
    MALE,
    @RecentlyNonNull
    FEMALE
}
