// Stand-in for the game-template engine (not in the repository): a player profile, its name and
// its data dictionary.
package com.dreamcortex.dcgt.storage.dcprofile;

import com.dreamcortex.iPhoneToAndroid.NSMutableDictionary;

public class DCProfile {
    public int index;
    public String name;
    public long lastUpdated;
    protected NSMutableDictionary dict = new NSMutableDictionary();

    public DCProfile(int index, String name) {
        this.index = index;
        this.name = name;
    }

    public NSMutableDictionary dict() {
        return dict;
    }

    public void setLastUpdatedDateNow() {
        lastUpdated = System.currentTimeMillis();
    }
}
