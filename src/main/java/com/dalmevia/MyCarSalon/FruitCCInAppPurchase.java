/*
 * Reskins the inherited in-app purchase screen as a store of four coin packages on a 480-unit-wide
 * design grid. onConfigureImagePaths supplies paths and fonts and adds a title and an icon. The
 * overridden setup hooks build the background, the earn icon and the button labels, and
 * setupPositions places everything through posFromXIB. setupPositions needs setupButtons and
 * setupInfoLabels to have run first, because it moves the earn icon and reads the label on each
 * package button. showView scales every direct child by the image height scale before the
 * inherited show runs.
 */
package com.dalmevia.MyCarSalon;

import android.util.Log;

import com.dreamcortex.cocos2DiPhoneToAndroid.CCLabel_iPhone;
import com.dreamcortex.dcgraphicengine.DCSprite;
import com.dreamcortex.dcgt.MunerisWrapper;
import com.dreamcortex.dcgt.button.CCButton;
import com.dreamcortex.dcgt.gamesystem.GameUnit;
import com.dreamcortex.dcgt.inapp.CCInAppPurchase;
import com.dreamcortex.dcgt.inapp.InAppPurchaseManager;
import com.dreamcortex.gamepointmanager.GamePointManager;
import com.dreamcortex.text.TextFormat;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class FruitCCInAppPurchase extends CCInAppPurchase {
	
	DCSprite goodIcon;
	
	CCLabel_iPhone title,titleS;
	
	@Override
	public void onConfigureImagePaths ()
	{
		super.onConfigureImagePaths();

		_titleLabelFont = null;
		
		// Package keys run from 1 to packageCount and index both packageButtons and the purchase
		// manager's packages. Key 3 maps to pointbag_03.png.
		packageCount = 4;
		for(int i =1; i <= packageCount; i++)
		{
			packageButtonsPath.put(i, "pointbag_0" + i + ".png");
		}
		
		bgPath = "gameplay_bg_generic.png";
		
		buttonBackPath = "btn_circleclose.png"; 
		
		ppStatusPath   = "petpointvalue.png";
		
		earnPPPath = "buttom_blu.png";
		earnPPIconPath = "btn_earn_game.png";

		goodIcon = new DCSprite("icon_Good.png");
		goodIcon.setScale(1f);
		
		// The title is built before _buttonLabelFont is reassigned below, so it takes the font
		// held at this point.
		title = CCLabel_iPhone.makeLabel("Get Car Coins", _buttonLabelFont);
		this.addChild(title, 2);
		this.addChild(goodIcon, 10);

		_buttonLabelFont = TextFormat.TextFormatWithFontSize(20);
		_earnPPLabelFont = TextFormat.TextFormatWithFontSize(18);
	}

	@Override
	protected void setupBackgroundSprite()
	{
		if (bgPath != null)
		{
			_bg = new DCSprite(bgPath);
			_bg.setAnchorPoint(0.5f, 0.5f);
	        willScaleToScreenSize(_bg, false);
	        // X 240 is half the 480-unit design width, so the background is centered horizontally.
	        _bg.setPosition(posFromXIB(240, 160));
	        addChild(_bg,1);
		}
	}
	
	@Override
	public void setupButtons()
	{
		super.setupButtons();

        if (earnPPIconPath != null)
        {
            _earnPPIcon = new DCSprite(earnPPIconPath);
            _earnPPIcon.setAnchorPoint(0.5f, 0.5f);
            willScaleToScreenSize(_earnPPIcon, false);
            // setupPositions later moves this icon to design point (312, 244).
            _earnPPIcon.setPosition(posFromXIB(screenCenter().x, screenCenter().y));
            _earnPPIcon.setVisible(shouldShowOfferBtn());
            addChild(_earnPPIcon, 5);
        }	
	}
	
	public void setupPositions ()
	{
		super.setupPositions();
		_buttonBack.setPosition(posFromXIB(30,25));
		_ppStatus.setPosition(posFromXIB(418,32));
		// The label is a child of _ppStatus, so this point is local to that sprite: 20 points
		// right of its center.
		_ppLabel.setPosition(CGPoint.make((_ppStatus.getContentSize().width / 2.0f) + 20, _ppStatus.getContentSize().height / 2.0f));
		// The buttons sit 108 design units apart, from 78 to 402, so the row is centered on x 240.
		packageButtons.get(1).setPosition(posFromXIB(78,117));
		packageButtons.get(2).setPosition(posFromXIB(186,117));
		packageButtons.get(3).setPosition(posFromXIB(294,117));
		packageButtons.get(4).setPosition(posFromXIB(402,117));

		goodIcon.setPosition(posFromXIB(450,83));
		title.setPosition(posFromXIB(240,25));
				
		_buttonEarnPP.setPosition(posFromXIB(238,244));
		_earnPPIcon.setPosition(posFromXIB(312,244));
		
		// renew position of + value
		for (int i = 1; i <= packageCount; i++)
		{
			CCButton tPackageButton = packageButtons.get(i);
			// Child 0 is taken to be the single label that setupInfoLabels leaves on each button.
			if (tPackageButton != null && tPackageButton.getChildren().get(0) != null)
			{
				CCLabel_iPhone tLabel = (CCLabel_iPhone) (tPackageButton.getChildren().get(0));
				if (tLabel != null)
				{
					// Replaces the description with "+ " and the package's points, for example "+
					// 500". Setting y to -20 then puts the label below the button's local origin.
					tLabel.setString("+ " + InAppPurchaseManager.sharedManager().getInAppPurchasePackage(i).points);
					tLabel.setPosition(tLabel.getPosition().x,-20);
				}
			}
		}		
		
	}

	@Override
	protected void setupInfoLabels() {
		if (_ppLabelFont != null)
		{
			_ppLabel = CCLabel_iPhone.makeLabel("" + GamePointManager.sharedManager().gamePoint(), _ppLabelFont);
			_ppLabel.setAnchorPoint(0.5f, 0.5f);
			_ppLabel.setPosition(_ppStatus.getContentSize().width / 2.0f, _ppStatus.getContentSize().height / 2.0f);
			_ppStatus.addChild(_ppLabel, 1);
		}

		for(int i =1; i <= packageCount; i++)
		{
			CCButton tPackageButton = packageButtons.get(i);
			if (tPackageButton != null)
			{
				CCLabel_iPhone buttonLabel = 
					CCLabel_iPhone.makeLabel(InAppPurchaseManager.sharedManager().getInAppPurchasePackage(i).desc, 
							_buttonLabelFont);
				buttonLabel.setAnchorPoint(0.5f, 0.5f);
				buttonLabel.setPosition(tPackageButton.getContentSize().width / 2.0f, tPackageButton.getContentSize().height / 2.0f);
				tPackageButton.addChild(buttonLabel, 1);
			}
		}
		
		_earnPPLabel = CCLabel_iPhone.makeLabel("Free Car Coins", _earnPPLabelFont);
			 
		_earnPPLabel.setAnchorPoint(0.5f, 0.5f);
		_earnPPLabel.setPosition(_buttonEarnPP.getContentSize().width / 2.0f, _buttonEarnPP.getContentSize().height / 2.0f);
		_buttonEarnPP.addChild(_earnPPLabel, 1);
	    
		// add label
		for(int i =1; i <= packageCount; i++)
		{
			CCButton tPackageButton = packageButtons.get(i);
			if (tPackageButton != null)
			{
				// Removes every child, including the label the earlier loop added, so each button
				// ends up with exactly one label.
				tPackageButton.removeAllChildren(true);
				
				CCLabel_iPhone buttonLabel = 
					CCLabel_iPhone.makeLabel(InAppPurchaseManager.sharedManager().getInAppPurchasePackage(i).desc, 
							_buttonLabelFont);
				buttonLabel.setAnchorPoint(0.5f, 0.5f);
				buttonLabel.setPosition(tPackageButton.getContentSize().width / 2.0f, tPackageButton.getContentSize().height / 2.0f);
				tPackageButton.addChild(buttonLabel, 1);
			}
		}		
	}

	public CGPoint posFromXIB(float XIBX, float XIBY)
	{
		// Both axes use the height scale, and x is offset so the 480-unit design width is
		// centered. With stage width 1280 and scale 2, the offset is (1280 - 960) / 2 = 160, and
		// design x 240 lands at 160 + 480 = 640, the middle.
		float pixelX = ((STAGESIZE.width-(480f * GameUnit.getImageScale().height))/2) + (GameUnit.getImageScale().height * XIBX);
		float pixelY = STAGESIZE.height - (GameUnit.getImageScale().height * XIBY);
		return CGPoint.ccp(pixelX, pixelY);
	}

	
	public void setViewScale(float s)
	{
		// Only direct children are scaled, and each one keeps its own position.
		for(CCNode c : children_)
		{
			c.setScale(s);
		}
	}

	@Override
	public void showView() {
		setViewScale(GameUnit.getImageScale().height);
		Log.i("inapp", "close x" + _buttonBack.getPosition().x);
		super.showView();
	}
	
	@Override
	protected void payByMuneris(int packID) {
		// payment by Muneris
		MunerisWrapper.purchaseProductPackage("package" + packID);
	}
}
