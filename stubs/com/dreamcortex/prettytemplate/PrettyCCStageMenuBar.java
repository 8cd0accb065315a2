// Stand-in for the game-template engine (not in the repository): the stage's menu bar: level,
// money, score, day and clock, the ready button (prepare phase), the pause, report and back
// buttons. Built when it is made.
package com.dreamcortex.prettytemplate;

import android.view.MotionEvent;

import com.dreamcortex.cocos2DiPhoneToAndroid.CCLabel_iPhone;
import com.dreamcortex.dcgraphicengine.DCSprite;
import com.dreamcortex.dcgt.CCViewTemplate;
import com.dreamcortex.dcgt.CHANGE_STYLE;
import com.dreamcortex.dcgt.button.CCButton;
import com.dreamcortex.text.TextFormat;

public class PrettyCCStageMenuBar extends CCViewTemplate {
    protected String mBackButtonPath, mDayIconPath, mMoneyIconPath, mPauseButtonPath, mReadyButtonPath,
            mReportButtonPath, mScoreIconPath, mTimeIconPath;
    protected DCSprite mDayIcon, mMoneyIcon, mScoreIcon, mTimeIcon;
    protected CCButton mBackButton, mPauseButton, mReadyButton, mReportButton;
    protected CCLabel_iPhone mDayLabel, mExpLabel, mLevelLabel, mMoneyLabel, mScoreLabel, mTimeLabel, mReadyButtonLabel2,
            mChangeMoneyLabel, mChangeScoreLabel;
    protected TextFormat mReadyBtnLblFont, mSmallCharFont;
    protected boolean mMenuBarEnable = true;

    public PrettyCCStageMenuBar() {
        setupView();
    }

    protected DCSprite icon(String path) {
        DCSprite icon = new DCSprite(path);
        addChild(icon, 8);
        return icon;
    }

    protected CCLabel_iPhone label(String text) {
        CCLabel_iPhone label = CCLabel_iPhone.makeLabel(text, mSmallCharFont);
        addChild(label, 9);
        return label;
    }

    @Override
    protected void setupInfoLabels() {
        mTimeIcon = icon(mTimeIconPath);
        mDayIcon = icon(mDayIconPath);
        mScoreIcon = icon(mScoreIconPath);
        mMoneyIcon = icon(mMoneyIconPath);
        mLevelLabel = label("1");
        mDayLabel = label("1");
        mTimeLabel = label("");
        mMoneyLabel = label("0");
        mScoreLabel = label("0.0");
        mExpLabel = label("0");
        mChangeMoneyLabel = label("");
        mChangeScoreLabel = label("");
    }

    public void setMenuBarEnable(boolean enable) {
        mMenuBarEnable = enable;
    }

    /** The prepare phase shows ready and back, a running day shows pause. */
    public void setPrepareMode(boolean prepare) {
        mReadyButton.setVisible(prepare);
        mBackButton.setVisible(prepare);
        mPauseButton.setVisible(!prepare);
    }

    public void setLevelDisplay(String text) {
        mLevelLabel.setString(text);
    }

    public void setScoreDisplay(String text) {
        mScoreLabel.setString(text);
    }

    public void setMoneyDisplay(String text) {
        mMoneyLabel.setString(text);
    }

    public void setDayDisplay(String text) {
        mDayLabel.setString(text);
    }

    public void setTimeDisplay(String text) {
        mTimeLabel.setString(text);
    }

    public void setExpDisplay(String text) {
        mExpLabel.setString(text);
    }

    /** The last change of money, such as "+25". */
    public void showChangeMoney(String text, CHANGE_STYLE style) {
        mChangeMoneyLabel.setString(text);
    }

    public void showChangeScore(String text, CHANGE_STYLE style) {
        mChangeScoreLabel.setString(text);
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        PrettyStage stage = mStageViewController.mStage;
        if (mReadyButton.isPressed(event)) {
            CCButton.playDefaultClickSound();
            stage.stageStart();
        } else if (mPauseButton.isPressed(event)) {
            CCButton.playDefaultClickSound();
            mStageViewController.showPauseView(true);
        } else if (mReportButton.isPressed(event)) {
            CCButton.playDefaultClickSound();
            mStageViewController.reportOnClick(this);
        } else if (mBackButton.isPressed(event)) {
            CCButton.playDefaultClickSound();
            mStageViewController.backOnClick(this);
        } else {
            return false;
        }
        return true;
    }
}
