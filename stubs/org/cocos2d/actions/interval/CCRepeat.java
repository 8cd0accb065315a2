// Stand-in for the cocos2d renderer (not in the repository): runs an action a number of times.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCRepeat extends CCFiniteTimeAction {
    protected CCFiniteTimeAction inner;
    protected int times, done;

    protected CCRepeat(CCFiniteTimeAction inner, int times) {
        super(inner.getDuration() * times);
        this.inner = inner;
        this.times = times;
    }

    public static CCRepeat action(CCFiniteTimeAction inner, int times) {
        return new CCRepeat(inner, times);
    }

    @Override
    public void start(CCNode node) {
        super.start(node);
        done = 0;
        inner.start(node);
    }

    @Override
    public void step(float dt) {
        inner.step(dt);
        // Time past a repeat's end is dropped here; cocos2d carries it into the next repeat.
        if (inner.isDone() && ++done < times)
            inner.start(target);
    }

    @Override
    public boolean isDone() {
        return done >= times;
    }

    @Override
    public void update(float t) {
    }
}
