// Stand-in for the cocos2d renderer (not in the repository): calls a public method by name with
// the node, or without arguments where the method takes none.
package org.cocos2d.actions.instant;

import java.lang.reflect.Method;

public class CCCallFuncN extends CCCallFunc {
    protected CCCallFuncN(Object owner, String selector) {
        super(owner, selector);
    }

    public static CCCallFuncN action(Object owner, String selector) {
        return new CCCallFuncN(owner, selector);
    }

    @Override
    public void update(float t) {
        try {
            Method m = owner.getClass().getMethod(selector, Object.class);
            m.invoke(owner, target);
        } catch (NoSuchMethodException e) {
            super.update(t);
        } catch (Exception e) {
            throw new RuntimeException(selector, e);
        }
    }
}
