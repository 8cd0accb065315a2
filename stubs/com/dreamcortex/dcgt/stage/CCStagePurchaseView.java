// Stand-in for the game-template engine (not in the repository): the view that buys an obstacle
// or upgrades a facility: its name, description and cost, OK, close, and the buttons that get
// more money (transfer) or more game points (coin store).
package com.dreamcortex.dcgt.stage;

import android.view.MotionEvent;

import com.dreamcortex.cocos2DiPhoneToAndroid.CCLabel_iPhone;
import com.dreamcortex.dcgraphicengine.DCSprite;
import com.dreamcortex.dcgt.CCViewTemplate;
import com.dreamcortex.dcgt.button.CCButton;
import com.dreamcortex.gamepointmanager.GamePointManager;
import com.dreamcortex.prettytemplate.PrettyObject;
import com.dreamcortex.text.TextFormat;

public class CCStagePurchaseView extends CCViewTemplate {
    protected String _title = "";
    protected int _gamePt;
    protected PrettyObject item;
    protected boolean canBuy;
    protected String mGamePointIconPath, mGetGamePtButtonPath, mGetMoneyButtonPath, mMoneyIconPath,
            mPurchaseCancelButtonPath, mPurchaseOKButtonPath;
    protected DCSprite mGamePointIcon, mMoneyIcon, mPurchaseItemThumbnail;
    protected CCButton mGetGamePtButton, mGetMoneyButton, mPurchaseCancelButton, mPurchaseOKButton;
    protected CCLabel_iPhone mGetGamePtBtnLabel, mGetMoneyBtnLabel, mPurchaseOKBtnLabel, mPurchaseItemName,
            mPurchaseItemDesc, mPurchaseItemCost;
    protected TextFormat mGetGamePtBtnLabelFont, mGetMoneyBtnLabelFont, mPurchaseOKBtnLabelFont, mPurchaseItemNameFont,
            mPurchaseItemDescFont, mPurchaseItemCostFont;

    /** The obstacle or facility on sale; a price in game points (_gamePt) replaces the money one. */
    public void setPurchaseItem(PrettyObject item) {
        this.item = item;
        _title = item.getPurchaseTitle();
        _gamePt = item.getPurchaseGamePoints();
    }

    @Override
    protected void setupInfoLabels() {
        mPurchaseItemName = CCLabel_iPhone.makeLabel(item.getName(), mPurchaseItemNameFont);
        mPurchaseItemDesc = CCLabel_iPhone.makeLabel(item.getDescription(), mPurchaseItemDescFont);
        mPurchaseItemCost = CCLabel_iPhone.makeLabel(
                _gamePt > 0 ? String.valueOf(_gamePt) : String.valueOf(item.getPurchaseMoney()), mPurchaseItemCostFont);
        mPurchaseItemThumbnail = new DCSprite(item.getPurchaseImage());
        addChild(mPurchaseItemName, 8);
        addChild(mPurchaseItemDesc, 8);
        addChild(mPurchaseItemCost, 8);
        addChild(mPurchaseItemThumbnail, 8);
    }

    @Override
    public void setupView() {
        super.setupView();
        update();
    }

    public void update() {
        checkItemCanBuy();
    }

    /** OK is dimmed while the price cannot be paid; the get-more button matches the currency. */
    protected void checkItemCanBuy() {
        canBuy = _gamePt > 0 ? GamePointManager.sharedManager().gamePoint() >= _gamePt
                : mStageViewController.mStage.getMoney() >= item.getPurchaseMoney();
        mPurchaseOKButton.setOpacity(canBuy ? 255 : 128);
        mGetMoneyButton.setVisible(_gamePt <= 0);
        mGetGamePtButton.setVisible(_gamePt > 0);
        if (mGamePointIcon != null)
            mGamePointIcon.setVisible(_gamePt > 0);
        if (mMoneyIcon != null)
            mMoneyIcon.setVisible(_gamePt <= 0);
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        if (mPurchaseOKButton.isPressed(event)) {
            CCButton.playDefaultClickSound();
            mStageViewController.mStage.purchaseOKCallBack();
        } else if (mPurchaseCancelButton.isPressed(event)) {
            CCButton.playDefaultClickSound();
            mStageViewController.hidePurchaseView();
        } else if (mGetMoneyButton.isPressed(event)) {
            CCButton.playDefaultClickSound();
            mStageViewController.showTransferPointView();
        } else if (mGetGamePtButton.isPressed(event)) {
            CCButton.playDefaultClickSound();
            mStageViewController.rootViewController.showInAppPurchaseView();
        }
        return true;
    }
}
