// Stand-in for the Spotlight library's SpotlightListener: told when a spotlight is dismissed.
package com.wooplr.spotlight.utils;

public interface SpotlightListener {
    void onUserClicked(String usageId);
}
