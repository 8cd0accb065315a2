// Stand-in for the cocos2d renderer (not in the repository): fades a node to an opacity.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCFadeTo extends CCFiniteTimeAction {
    protected int from, to;

    protected CCFadeTo(float d, int to) {
        super(d);
        this.to = to;
    }

    public static CCFadeTo action(float d, int to) {
        return new CCFadeTo(d, to);
    }

    @Override
    public void start(CCNode node) {
        super.start(node);
        from = node.getOpacity();
    }

    @Override
    public void update(float t) {
        target.setOpacity(Math.round(from + (to - from) * t));
    }
}
