// Stand-in for the Google Analytics SDK's tracker, which is not served here: hits are dropped.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> hit) {
    }
}
