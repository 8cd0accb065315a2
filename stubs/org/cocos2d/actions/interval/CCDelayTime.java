// Stand-in for the cocos2d renderer (not in the repository): waits.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public class CCDelayTime extends CCFiniteTimeAction {
    protected CCDelayTime(float d) {
        super(d);
    }

    public static CCDelayTime action(float d) {
        return new CCDelayTime(d);
    }

    @Override
    public void update(float t) {
    }
}
