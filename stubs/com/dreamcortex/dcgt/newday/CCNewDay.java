// Stand-in for the game-template engine (not in the repository): the new-day picture shown
// between two days; it goes away after a moment.
package com.dreamcortex.dcgt.newday;

import com.dreamcortex.dcgraphicengine.DCSprite;
import com.dreamcortex.dcgt.CCViewTemplate;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;

public class CCNewDay extends CCViewTemplate {
    public static final float SHOW_SECONDS = 1.5f;

    protected String newDayPath;
    protected DCSprite newDayImage;

    @Override
    protected void setupBackgroundSprite() {
        newDayImage = new DCSprite(newDayPath);
        newDayImage.setPosition(posFromXIB(240, 160));
        addChild(newDayImage, 0);
    }

    public void showNewDay() {
        setupView();
        showView();
    }

    @Override
    public void showView() {
        super.showView();
        runAction(CCSequence.actions(CCDelayTime.action(SHOW_SECONDS), CCCallFunc.action(this, "hideView")));
    }
}
