// Stand-in for the cocos2d renderer (not in the repository): calls a public method by name.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public class CCCallFunc extends CCFiniteTimeAction {
    protected Object owner;
    protected String selector;

    protected CCCallFunc(Object owner, String selector) {
        super(0);
        this.owner = owner;
        this.selector = selector;
    }

    public static CCCallFunc action(Object owner, String selector) {
        return new CCCallFunc(owner, selector);
    }

    @Override
    public void update(float t) {
        try {
            owner.getClass().getMethod(selector).invoke(owner);
        } catch (Exception e) {
            throw new RuntimeException(selector, e);
        }
    }
}
