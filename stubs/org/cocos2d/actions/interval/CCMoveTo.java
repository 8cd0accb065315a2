// Stand-in for the cocos2d renderer (not in the repository): moves a node to a position.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveTo extends CCFiniteTimeAction {
    protected CGPoint from, to;

    protected CCMoveTo(float d, CGPoint to) {
        super(d);
        this.to = to;
    }

    public static CCMoveTo action(float d, CGPoint to) {
        return new CCMoveTo(d, to);
    }

    @Override
    public void start(CCNode node) {
        super.start(node);
        from = node.getPosition();
    }

    @Override
    public void update(float t) {
        target.setPosition(from.x + (to.x - from.x) * t, from.y + (to.y - from.y) * t);
    }
}
