// Stand-in for the game-template engine (not in the repository): the common shape of its scene
// views. setupView builds a view in the template order; showView and hideView add it to and
// remove it from the engine layer.
package com.dreamcortex.dcgt;

import com.dreamcortex.cocos2DiPhoneToAndroid.CCLabel_iPhone;
import com.dreamcortex.dcgraphicengine.DCGraphicEngine;
import com.dreamcortex.dcgraphicengine.DCSprite;
import com.dreamcortex.dcgt.button.CCButton;
import com.dreamcortex.dcgt.gamesystem.GameUnit;
import com.dreamcortex.dcgt.stage.StageViewController;
import com.dreamcortex.text.TextFormat;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCViewTemplate extends CCNode {
    /** Views shown over the stage and its menu bar. */
    public static final int POPUP_Z = 1100000000;

    protected CGSize STAGESIZE = GameUnit.getDeviceScreenSize();
    protected boolean withDimBackGroundShown;
    protected int layerZ = POPUP_Z;
    protected StageViewController mStageViewController;
    protected String mBGImagePath;
    protected DCSprite mBGImage;

    public void setupView() {
        onConfigureImagePaths();
        setupBackgroundSprite();
        setupButtons();
        setupInfoLabels();
        setupPositions();
    }

    protected void onConfigureImagePaths() {
    }

    protected void setupBackgroundSprite() {
        if (mBGImagePath != null) {
            mBGImage = new DCSprite(mBGImagePath);
            addChild(mBGImage, 0);
        }
    }

    protected void setupButtons() {
    }

    protected void setupInfoLabels() {
    }

    protected void setupPositions() {
    }

    public void showView() {
        CCScaleAppear();
    }

    public void hideView() {
        CCScaleDisappear();
    }

    /** Whether the view is on the engine layer. */
    public boolean isShowing() {
        return getParent() != null;
    }

    /** Adds a button with a label centred on it; returns the label. */
    protected CCLabel_iPhone addLabelledButton(CCButton button, String text, TextFormat font) {
        CCLabel_iPhone label = CCLabel_iPhone.makeLabel(text, font);
        button.setLabel(label, CGPoint.make(button.getContentSize().width / 2, button.getContentSize().height / 2));
        addChild(button, 3);
        return label;
    }

    protected CGPoint posFromXIB(float x, float y) {
        return GameUnit.posFromXIB(x, y);
    }

    /** The centre of the 480x320 layout. */
    protected CGPoint screenCenter() {
        return CGPoint.make(240, 160);
    }

    protected void willScaleToScreenSize(CCNode node, boolean keepRatio) {
        node.setScale(GameUnit.getImageScale().height);
    }

    /** Adds the view to the engine layer (the renderer draws nothing, so there is no animation). */
    protected void CCScaleAppear() {
        if (getParent() == null)
            DCGraphicEngine.sharedManager().layer().addChild(this, layerZ);
    }

    protected void CCScaleDisappear() {
        removeFromParentAndCleanup(true);
    }

    public void setStageViewController(StageViewController svc) {
        mStageViewController = svc;
    }
}
