// Stand-in for the cocos2d renderer (not in the repository): runs actions together.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSpawn extends CCFiniteTimeAction {
    protected CCFiniteTimeAction[] actions;

    protected CCSpawn(CCFiniteTimeAction[] actions) {
        super(0);
        this.actions = actions;
        for (CCFiniteTimeAction a : actions)
            duration = Math.max(duration, a.getDuration());
    }

    public static CCSpawn actions(CCFiniteTimeAction first, CCFiniteTimeAction... more) {
        return new CCSpawn(join(first, more));
    }

    @Override
    public void start(CCNode node) {
        super.start(node);
        for (CCFiniteTimeAction a : actions)
            a.start(node);
    }

    @Override
    public void step(float dt) {
        for (CCFiniteTimeAction a : actions)
            if (!a.isDone())
                a.step(dt);
    }

    @Override
    public boolean isDone() {
        for (CCFiniteTimeAction a : actions)
            if (!a.isDone())
                return false;
        return true;
    }

    /**
     * Empty in this stub, unlike cocos2d, where a spawn passes t on to each of its actions; here
     * only step moves them.
     */
    @Override
    public void update(float t) {
    }
}
