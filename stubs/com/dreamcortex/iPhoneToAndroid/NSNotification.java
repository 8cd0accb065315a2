// Stand-in for the game-template engine (not in the repository): a notification with a payload.
package com.dreamcortex.iPhoneToAndroid;

public class NSNotification {
    public final String name;
    public final Object object;

    public NSNotification(String name, Object object) {
        this.name = name;
        this.object = object;
    }
}
