// Stand-in for the cocos2d renderer (not in the repository): scales a node to a factor.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCScaleTo extends CCFiniteTimeAction {
    protected float from, to;

    protected CCScaleTo(float d, float to) {
        super(d);
        this.to = to;
    }

    public static CCScaleTo action(float d, float to) {
        return new CCScaleTo(d, to);
    }

    @Override
    public void start(CCNode node) {
        super.start(node);
        from = node.getScale();
    }

    @Override
    public void update(float t) {
        target.setScale(from + (to - from) * t);
    }
}
