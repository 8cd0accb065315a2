// Stand-in for the game-template engine (not in the repository): the pause view; resume goes back
// to the day, quit saves and returns to the main menu.
package com.dreamcortex.dcgt.stage;

import android.view.MotionEvent;

import com.dreamcortex.cocos2DiPhoneToAndroid.CCLabel_iPhone;
import com.dreamcortex.dcgt.CCViewTemplate;
import com.dreamcortex.dcgt.button.CCButton;
import com.dreamcortex.text.TextFormat;


public class CCStagePauseView extends CCViewTemplate {
    protected String mResumeButtonPath, mQuitButtonPath;
    protected CCButton mResumeButton, mQuitButton;
    protected CCLabel_iPhone mPauseMenuLabel;
    protected TextFormat mPauseMenuLabelFont, mResumeLabelFont, mQuitLabelFont;

    @Override
    protected void setupButtons() {
        mResumeButton = new CCButton(mResumeButtonPath);
        mQuitButton = new CCButton(mQuitButtonPath);
        addLabelledButton(mResumeButton, "Resume", mResumeLabelFont);
        addLabelledButton(mQuitButton, "Quit", mQuitLabelFont);
    }

    @Override
    protected void setupInfoLabels() {
        mPauseMenuLabel = CCLabel_iPhone.makeLabel("Paused", mPauseMenuLabelFont);
        addChild(mPauseMenuLabel, 2);
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        if (mResumeButton.isPressed(event)) {
            CCButton.playDefaultClickSound();
            mStageViewController.hidePauseView(true);
        } else if (mQuitButton.isPressed(event)) {
            CCButton.playDefaultClickSound();
            mStageViewController.hidePauseView(true);
            mStageViewController.mStage.quitGame();
        }
        return true;
    }
}
