// Stand-in for the cocos2d renderer (not in the repository): an action with a duration; update(t)
// receives the share of it done, from 0 to 1.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCFiniteTimeAction extends CCAction {
    protected float duration, elapsed;

    protected CCFiniteTimeAction(float duration) {
        this.duration = duration;
    }

    @Override
    public void start(CCNode node) {
        super.start(node);
        elapsed = 0;
    }

    @Override
    public void step(float dt) {
        elapsed += dt;
        update(duration <= 0 ? 1 : Math.min(1, elapsed / duration));
    }

    @Override
    public boolean isDone() {
        return elapsed >= duration;
    }

    /** The arguments of an action list, as one array. */
    protected static CCFiniteTimeAction[] join(CCFiniteTimeAction first, CCFiniteTimeAction[] more) {
        CCFiniteTimeAction[] all = new CCFiniteTimeAction[more.length + 1];
        all[0] = first;
        System.arraycopy(more, 0, all, 1, more.length);
        return all;
    }

    public float getDuration() {
        return duration;
    }

    public abstract void update(float t);
}
