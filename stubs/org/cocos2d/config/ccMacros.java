// Stand-in for the cocos2d engine (no registry serves it): only what the game calls.
package org.cocos2d.config;

import android.util.Log;

public class ccMacros {
    public static void CCLOG(String tag, String message) {
        Log.d(tag, message);
    }

    public static float CC_RADIANS_TO_DEGREES(float radians) {
        return (float) Math.toDegrees(radians);
    }

    public static float CC_DEGREES_TO_RADIANS(float degrees) {
        return (float) Math.toRadians(degrees);
    }
}
