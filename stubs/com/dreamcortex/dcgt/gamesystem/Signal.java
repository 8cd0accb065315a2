// Stand-in for the game-template engine (not in the repository): an event that calls the
// methods registered on it with its sender.
package com.dreamcortex.dcgt.gamesystem;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class Signal {
    protected final List<Object[]> listeners = new ArrayList<Object[]>();

    public void addListener(Object target, Method method) {
        for (Object[] l : listeners)
            if (l[0] == target && l[1].equals(method))
                return;
        listeners.add(new Object[] {target, method});
    }

    public void removeAllListeners() {
        listeners.clear();
    }

    /** Calls each listener with the sender, or without arguments where its method takes none. */
    public void dispatchWithSender(Object sender) {
        for (Object[] l : new ArrayList<Object[]>(listeners)) {
            Method m = (Method) l[1];
            try {
                if (m.getParameterTypes().length == 0)
                    m.invoke(l[0]);
                else
                    m.invoke(l[0], sender);
            } catch (Exception e) {
                throw new RuntimeException(m.getName(), e);
            }
        }
    }
}
