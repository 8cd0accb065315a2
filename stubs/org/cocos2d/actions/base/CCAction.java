// Stand-in for the cocos2d renderer (not in the repository): an action that changes a node over
// time, advanced by the engine clock.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
    protected CCNode target;

    public void start(CCNode node) {
        target = node;
    }

    public abstract void step(float dt);

    public abstract boolean isDone();
}
