// Stand-in for the cocos2d renderer (not in the repository): turns a node by an angle.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCRotateBy extends CCFiniteTimeAction {
    protected float from, angle;

    protected CCRotateBy(float d, float angle) {
        super(d);
        this.angle = angle;
    }

    public static CCRotateBy action(float d, float angle) {
        return new CCRotateBy(d, angle);
    }

    @Override
    public void start(CCNode node) {
        super.start(node);
        from = node.getRotation();
    }

    @Override
    public void update(float t) {
        target.setRotation(from + angle * t);
    }
}
