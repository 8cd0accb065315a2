// Stand-in for the game-template engine (not in the repository): the view that turns game points
// into money, TRANSFER_POINTS at a time at the stage's rate.
package com.dreamcortex.dcgt.stage;

import android.view.MotionEvent;

import com.dreamcortex.cocos2DiPhoneToAndroid.CCLabel_iPhone;
import com.dreamcortex.dcgraphicengine.DCSprite;
import com.dreamcortex.dcgt.CCViewTemplate;
import com.dreamcortex.dcgt.button.CCButton;
import com.dreamcortex.gamepointmanager.GamePointManager;
import com.dreamcortex.text.TextFormat;


public class CCStageTransferPtView extends CCViewTemplate {
    protected String mGamePtIconPath, mMoneyIconPath, mTransferOKButtonPath, mTransferCancelButtonPath,
            mGetGamePtButtonPath;
    protected DCSprite mGamePtIcon, mMoneyIcon;
    protected CCButton mTransferOKButton, mTransferCancelButton, mGetGamePtButton;
    protected CCLabel_iPhone mTransferOKBtnLabel, mTransferCancelBtnLabel, mGetGamePtBtnLabel, mTransferTitle,
            mExistingGamePt, mExistingMoney, mInputGamePt, mOutputMoney;
    protected TextFormat mTransferOKBtnLabelFont, mTransferCancelBtnLabelFont, mGetGamePtBtnLabelFont, mTransferTitleFont,
            mExistingGamePtFont, mExistingMoneyFont, mInputGamePtFont, mOutputMoneyFont;

    @Override
    protected void setupButtons() {
        mGamePtIcon = new DCSprite(mGamePtIconPath);
        mMoneyIcon = new DCSprite(mMoneyIconPath);
        addChild(mGamePtIcon, 2);
        addChild(mMoneyIcon, 2);
        mTransferOKButton = new CCButton(mTransferOKButtonPath);
        mTransferOKBtnLabel = addLabelledButton(mTransferOKButton, "OK", mTransferOKBtnLabelFont);
        mTransferCancelButton = new CCButton(mTransferCancelButtonPath);
        mTransferCancelBtnLabel = addLabelledButton(mTransferCancelButton, "Cancel", mTransferCancelBtnLabelFont);
        mGetGamePtButton = new CCButton(mGetGamePtButtonPath);
        mGetGamePtBtnLabel = addLabelledButton(mGetGamePtButton, "Get more", mGetGamePtBtnLabelFont);
    }

    @Override
    protected void setupInfoLabels() {
        mTransferTitle = CCLabel_iPhone.makeLabel("Transfer", mTransferTitleFont);
        mExistingGamePt = CCLabel_iPhone.makeLabel("", mExistingGamePtFont);
        mExistingMoney = CCLabel_iPhone.makeLabel("", mExistingMoneyFont);
        mInputGamePt = CCLabel_iPhone.makeLabel("", mInputGamePtFont);
        mOutputMoney = CCLabel_iPhone.makeLabel("", mOutputMoneyFont);
        addChild(mTransferTitle, 4);
        addChild(mExistingGamePt, 4);
        addChild(mExistingMoney, 4);
        addChild(mInputGamePt, 4);
        addChild(mOutputMoney, 4);
        updateLabels();
    }

    /** The balances, and what one transfer gives. */
    public void updateLabels() {
        mExistingGamePt.setString("" + GamePointManager.sharedManager().gamePoint());
        mExistingMoney.setString("" + mStageViewController.mStage.getMoney());
        mInputGamePt.setString("" + StageViewController.TRANSFER_POINTS);
        mOutputMoney.setString("" + StageViewController.TRANSFER_POINTS * mStageViewController.mStage.getGamePointToMoneyRate());
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        if (mTransferOKButton.isPressed(event))
            mStageViewController.transferOKOnClick(this);
        else if (mTransferCancelButton.isPressed(event))
            mStageViewController.transferCancelOnClick(this);
        else if (mGetGamePtButton.isPressed(event)) {
            CCButton.playDefaultClickSound();
            mStageViewController.rootViewController.showInAppPurchaseView();
        }
        return true;
    }
}
