// Stand-in for the Google Analytics SDK's hit builders, which are not served here.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {
        /**
         * An empty map, unlike the SDK's, which holds the hit's fields.
         */
        public Map<String, String> build() {
            return new HashMap<>();
        }
    }
}
