// Stand-in for the cocos2d renderer (not in the repository): fades a node out.
package org.cocos2d.actions.interval;

public class CCFadeOut extends CCFadeTo {
    protected CCFadeOut(float d) {
        super(d, 0);
    }

    public static CCFadeOut action(float d) {
        return new CCFadeOut(d);
    }
}
