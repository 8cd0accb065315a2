// Stand-in for the cocos2d renderer (not in the repository): runs actions one after another.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCFiniteTimeAction {
    protected CCFiniteTimeAction[] actions;
    protected int current;

    protected CCSequence(CCFiniteTimeAction[] actions) {
        super(0);
        this.actions = actions;
        for (CCFiniteTimeAction a : actions)
            duration += a.getDuration();
    }

    public static CCSequence actions(CCFiniteTimeAction first, CCFiniteTimeAction... more) {
        return new CCSequence(join(first, more));
    }

    @Override
    public void start(CCNode node) {
        super.start(node);
        current = 0;
        actions[0].start(node);
    }

    @Override
    public void step(float dt) {
        actions[current].step(dt);
        while (actions[current].isDone() && current < actions.length - 1) {
            // Next action starts with step(0), dropping time left from the previous one; cocos2d's
            // sequence carries that time on.
            actions[++current].start(target);
            actions[current].step(0);
        }
    }

    @Override
    public boolean isDone() {
        return current == actions.length - 1 && actions[current].isDone();
    }

    @Override
    public void update(float t) {
    }
}
