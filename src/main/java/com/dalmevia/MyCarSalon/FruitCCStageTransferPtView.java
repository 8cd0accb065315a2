/*
 * Configures a panel for converting game points into money. onConfigureImagePaths picks this
 * game's images and text formats. setupButtons and setupInfoLabels place the base class's widgets
 * and add extra sprites, and setupPositions moves the background and title and adds shadows to the
 * button labels. showView scales every child before the base shows the panel. All placement goes
 * through posFromXIB, which maps a 480-wide, top-down layout onto the stage, centred and scaled by
 * the image scale height.
 */
package com.dalmevia.MyCarSalon;

import android.util.Log;

import com.dreamcortex.dcgraphicengine.DCSprite;
import com.dreamcortex.dcgt.GameSetting;
import com.dreamcortex.dcgt.gamesystem.GameUnit;
import com.dreamcortex.dcgt.stage.CCStageTransferPtView;
import com.dreamcortex.text.TextFormatManager;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class FruitCCStageTransferPtView extends CCStageTransferPtView
{
	DCSprite mGamePointBG, mMoneyBG, mArrow, mPPIcon;
	String mPPIcon_file;
	
	@Override
	public void onConfigureImagePaths() {
		// Base defaults are set first and then overwritten by the assignments below, so moving
		// this call to the end would undo them.
		super.onConfigureImagePaths();
		//background
		mBGImagePath = "ui_upgrade_bgbig.png";
		//icons
		mGamePtIconPath = "petpoint_iconsmall.png";
		mMoneyIconPath = "money_icon.png";
		//buttons
		mTransferOKButtonPath = "buttom_ora.png";	
		mTransferCancelButtonPath = "buttom_ora.png";
		mGetGamePtButtonPath = "buttom_blu.png";
		//icon on button
		mPPIcon_file = "btn_icon_ppbuy.png";
		
		mTransferTitleFont = TextFormatManager.sharedManager().getTextFormat("myCarSalonTitle");
		mExistingGamePtFont = TextFormatManager.sharedManager().getTextFormat("16");
		mExistingMoneyFont = TextFormatManager.sharedManager().getTextFormat("16");
		mInputGamePtFont = TextFormatManager.sharedManager().getTextFormat("BUTTON_LABEL");
		mOutputMoneyFont = TextFormatManager.sharedManager().getTextFormat("BUTTON_LABEL");
		
		mTransferOKBtnLabelFont = TextFormatManager.sharedManager().getTextFormat("myCarSalonButton");
		mTransferCancelBtnLabelFont = TextFormatManager.sharedManager().getTextFormat("myCarSalonButton");
		mGetGamePtBtnLabelFont = TextFormatManager.sharedManager().getTextFormat("myCarSalonButton");
	}
	
	@Override
	public void setupButtons()
	{
		super.setupButtons();
		
		mBGImage.setPosition(posFromXIB(240, 144));
		mGamePtIcon.setPosition(posFromXIB(102, 150));
		mMoneyIcon.setPosition(posFromXIB(298, 150));
		
		mTransferOKButton.setPosition(posFromXIB(142, 207));
		// Half the button's content size puts the label at the button's centre, measured in the
		// button's own coordinates.
		mTransferOKBtnLabel.setPosition(
				mTransferOKButton.getContentSize().width/2, 
				mTransferOKButton.getContentSize().height/2);

		mTransferCancelButton.setPosition(posFromXIB(341,207));
		mTransferCancelBtnLabel.setPosition(
				mTransferCancelButton.getContentSize().width/2, 
				mTransferCancelButton.getContentSize().height/2);
		
		mGetGamePtButton.setPosition(posFromXIB(242, 267));
		mGetGamePtBtnLabel.setString(GameSetting.getContext().getString(R.string.ui_button_getpp));
		// The extra 15 moves the label right of centre to leave room for the icon that is added
		// below at the button's left side.
		mGetGamePtBtnLabel.setPosition(mGetGamePtButton.getContentSize().width/2+15,
				mGetGamePtButton.getContentSize().height/2);
		mPPIcon = new DCSprite(mPPIcon_file);
		mPPIcon.setScale(1);
		// With cocos2d's default centred anchor, width/2 - 5 puts the icon's left edge 5 units
		// past the button's left edge, vertically centred.
		mPPIcon.setPosition(mPPIcon.getContentSize().width/2-5, 
				mGetGamePtButton.getContentSize().height/2);
		
		mGetGamePtButton.addChild(mPPIcon);
	}
	
	@Override
	public void setupInfoLabels()
	{
		super.setupInfoLabels();
		
		mTransferTitle.addshadow(CGPoint.ccp(0, -1), ccColor3B.ccGRAY);
		
		mGamePointBG = new DCSprite("petpointvalue.png");
		mGamePointBG.setPosition(posFromXIB(124, 102));
		// One below the value label's z-order, so this backing sprite draws behind the number.
		this.addChild(mGamePointBG, mExistingGamePt.getZOrder()-1);
		mExistingGamePt.setPosition(posFromXIB(138, 104));	
		mExistingGamePt.setScale(1);
		mMoneyBG = new DCSprite("money_icon.png");
		mMoneyBG.setPosition(posFromXIB(320, 102));
		this.addChild(mMoneyBG, mExistingMoney.getZOrder()-1);
		mExistingMoney.setPosition(posFromXIB(373, 104));
		mExistingMoney.setFontSize(16);
		
		mInputGamePt.setPosition(posFromXIB(170, 150));
		mInputGamePt.setScale(GameUnit.getImageScale().height);
		mInputGamePt.setFontSize(40);
		
		mOutputMoney.setPosition(posFromXIB(372, 150));
		mOutputMoney.setScale(GameUnit.getImageScale().height);
		mOutputMoney.setFontSize(30);
		
		mArrow = new DCSprite("transferarrow.png");
		mArrow.setPosition(posFromXIB(242, 151));
		// Z-order 103 is given directly here rather than taken from a label's z-order.
		this.addChild(mArrow, 103);
		
		mTransferCancelBtnLabel.setScale(1);
		mTransferOKBtnLabel.setScale(1);
		
		Log.i("gameUI", "new Transfer position");
	}
	
	@Override
	public void setupPositions() {
		mBGImage.setPosition(posFromXIB(240, 169));
		mTransferTitle.setPosition(posFromXIB(240, 44));
		
		mTransferOKBtnLabel.addshadow(CGPoint.ccp(0, -1), ccColor3B.ccGRAY);
		mTransferCancelBtnLabel.addshadow(CGPoint.ccp(0, -1), ccColor3B.ccGRAY);
		mGetGamePtBtnLabel.addshadow(CGPoint.ccp(0, -1), ccColor3B.ccGRAY);
	}
	
	@Override
	public CGPoint posFromXIB(float fx, float fy)
	{
		// Converts 480-wide layout coordinates to centred, scaled stage coordinates
		float x = (STAGESIZE.width - 480 * GameUnit.getImageScale().height) / 2;
		// Example: on an 800-wide stage at scale 1.5 the margin is (800 - 720) / 2 = 40, so fx 240
		// maps to 40 + 360 = 400, the horizontal centre.
		x += fx * GameUnit.getImageScale().height;
		// Layout y grows downward and stage y grows upward, so y is flipped: on a 320-high stage
		// at scale 1, fy 44 becomes 276.
		fy = STAGESIZE.height - GameUnit.getImageScale().height * fy;
		return CGPoint.ccp(x,fy);
	}
	
	@Override
	public void showView()
	{
		// Sets, rather than multiplies, each direct child's scale, including the sprites added in
		// setupInfoLabels; the icon inside the get-points button follows its parent's scale.
		for (CCNode c : this.children_)	
			c.setScale(GameUnit.getImageScale().height);
		
		super.showView();
	}
}
