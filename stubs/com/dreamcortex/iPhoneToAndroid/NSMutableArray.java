// Stand-in for the game-template engine (not in the repository): a list of plist values.
package com.dreamcortex.iPhoneToAndroid;

import java.util.ArrayList;
import java.util.List;

public class NSMutableArray {
    protected final List<Object> list = new ArrayList<Object>();

    public void addObject(Object o) {
        list.add(o);
    }

    public int count() {
        return list.size();
    }

    public Object objectAtIndex(int i) {
        return list.get(i);
    }

    public void removeObjectAtIndex(int i) {
        list.remove(i);
    }
}
