// Stand-in for the game-template engine (not in the repository): a dictionary that can change.
package com.dreamcortex.iPhoneToAndroid;

public class NSMutableDictionary extends NSDictionary {
    public void setObject(Object value, String key) {
        map.put(key, value);
    }

    public void removeObjectForKey(String key) {
        map.remove(key);
    }
}
