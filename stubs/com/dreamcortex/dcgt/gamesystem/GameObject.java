// Stand-in for the game-template engine (not in the repository): a scene object with a sprite.
package com.dreamcortex.dcgt.gamesystem;

import com.dreamcortex.dcgraphicengine.DCSprite;

import org.cocos2d.types.CGPoint;

public class GameObject implements DCSprite.TouchDelegate {
    protected DCSprite mSprite;

    public DCSprite sprite() {
        return mSprite;
    }

    @Override
    public boolean touchBegan(CGPoint scenePoint) {
        return false;
    }

    @Override
    public void touchMoved(CGPoint scenePoint) {
    }

    @Override
    public void touchEnded(CGPoint scenePoint) {
    }
}
