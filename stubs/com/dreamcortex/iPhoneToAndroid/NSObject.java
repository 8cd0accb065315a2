// Stand-in for the game-template engine (not in the repository): holds the running activity.
package com.dreamcortex.iPhoneToAndroid;

import android.app.Activity;

public class NSObject {
    public static Activity sharedActivity;
}
