/*
 * Builds the purchase confirmation dialog, with a dimmed backdrop, a title, the item's name,
 * picture, description and cost, and buttons to buy, cancel or get more money or game points.
 * onConfigureImagePaths picks the image paths and text formats that setupButtons reads to create
 * icons and buttons. setupPositions then moves those nodes into place and adds the game-point
 * readout, so it must run after setupButtons. All placement goes through posFromXIB, which maps a
 * fixed 480-wide layout onto the screen. showView scales every child and plays the appear
 * animation, and update keeps the point count and the buy check current.
 */
package com.dalmevia.MyCarSalon;

import com.dreamcortex.cocos2DiPhoneToAndroid.CCLabel_iPhone;
import com.dreamcortex.dcgraphicengine.DCSprite;
import com.dreamcortex.dcgt.GameSetting;
import com.dreamcortex.dcgt.button.CCButton;
import com.dreamcortex.dcgt.gamesystem.GameUnit;
import com.dreamcortex.dcgt.stage.CCStagePurchaseView;
import com.dreamcortex.gamepointmanager.GamePointManager;
import com.dreamcortex.sound.SoundEngine;
import com.dreamcortex.text.TextFormat;
import com.dreamcortex.text.TextFormatManager;
import com.dreamcortex.utilities.Utilities;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class FruitCCStagePurchaseView extends CCStagePurchaseView{
	/**
	 * Shows the player's current game points; it is created only when _gamePt is above zero, so it
	 * stays null otherwise and update checks for that.
	 */
	protected CCLabel_iPhone _ppLabel;
	protected DCSprite _ppStatus;
	
	public FruitCCStagePurchaseView()
	{
		
		// Set in the constructor so the inherited dim-background flag is on for this dialog.
		withDimBackGroundShown = true;
	}
	
	// Converts coordinates from the 480-wide XIB layout into screen pixels, centred horizontally
	public CGPoint posFromXIB(float x, float y)
	{
		// Centres the scaled 480-unit layout, then offsets by the scaled x; e.g. a width of 1024
		// and a scale of 2 give (1024-960)/2 + 2*240 = 512 for x = 240, the horizontal centre.
		float pixelX=(STAGESIZE.width-480.0f*GameUnit.getImageScale().height)/2+GameUnit.getImageScale().height*x;
		// Flips y, because layout y grows downward while screen y grows upward; a height of 640, a
		// scale of 2 and y = 169 give 640 - 338 = 302.
		float pixelY=STAGESIZE.height-GameUnit.getImageScale().height*y;
		return CGPoint.ccp(pixelX, pixelY);
	}
	
	protected String gamePointStatusPath;
	protected String gamePointAddLogoPath;
	protected TextFormat ppFont;
	protected TextFormat titleFont;
	protected  void onConfigureImagePaths(){
		mBGImagePath = "ui_upgrade_bgbig.png";
        mGamePointIconPath = "petpoint_iconsmall.png";
        mGetGamePtButtonPath = "buttom_blu.png";
        mMoneyIconPath = "money_icon.png";
		mGetMoneyButtonPath = "buttom_blu.png";
		mPurchaseOKButtonPath = "buttom_ora.png";
		mPurchaseCancelButtonPath = "btn_circleclose.png";
        
        ppFont = TextFormatManager.sharedManager().getTextFormat("NORMAL_TEXT");
        titleFont = TextFormatManager.sharedManager().getTextFormat("myCarSalonTitle");
        mGetGamePtBtnLabelFont = TextFormatManager.sharedManager().getTextFormat("myCarSalonButton");
        mGetMoneyBtnLabelFont = TextFormatManager.sharedManager().getTextFormat("myCarSalonButton");
        mPurchaseOKBtnLabelFont = TextFormatManager.sharedManager().getTextFormat("myCarSalonButton");
        mPurchaseItemNameFont = TextFormatManager.sharedManager().getTextFormat("mPurchaseItemNameFont");
        mPurchaseItemDescFont = TextFormatManager.sharedManager().getTextFormat("mPurchaseItemDescFont");
        // Changes the alignment on the TextFormat object the manager returned, before the
        // description label is built from it.
        mPurchaseItemDescFont.alignment = CCLabel.TextAlignment.LEFT;
        
        mPurchaseItemCostFont = TextFormatManager.sharedManager().getTextFormat("mPurchaseItemCostFont");
        gamePointStatusPath = "petpointvalue.png";
        gamePointAddLogoPath = "btn_icon_ppbuy.png";
      }
	

	public void setupPositions(){
		mBGImage.setPosition(posFromXIB(240.0f, 169.0f));
		
	      // Pet-point extras (status sprite, point label and button icon) are built only when
	      // _gamePt is positive; every later use of them sits behind this same flag.
	      boolean bUsePetPoints = false;
	      if(_gamePt > 0)
	      {
	    	  bUsePetPoints = true;
	      }
		if(bUsePetPoints)
	      {
	        _ppStatus = new DCSprite(gamePointStatusPath);
	        _ppStatus.setPosition(posFromXIB(412.0f, 87.0f));
	        _ppStatus.setAnchorPoint(CGPoint.make(0.5f, 0.5f));
	        // The text is read once here from GamePointManager; update rewrites it on each tick.
	        _ppLabel = CCLabel_iPhone.makeLabel(""+GamePointManager.sharedManager().gamePoint(), ppFont);
	        _ppLabel.setPosition(posFromXIB(430.0f, 85.0f));
	        
	      }
	      if(bUsePetPoints)
	    	  addChild(_ppStatus, 11);
	      if(bUsePetPoints)
	      {
			_ppLabel.setAnchorPoint(CGPoint.make(0.5f, 0.5f));
	    	  addChild(_ppLabel, 12);
	      }
      
      
  	if(bUsePetPoints)
  	{
      _ppIcon = new DCSprite(gamePointAddLogoPath);
      _ppIcon.setAnchorPoint(0.5f, 0.5f);
      // Centre anchor plus half the width puts the icon's left edge 5 units left of its parent's
      // origin, vertically centred on the button height.
      _ppIcon.setPosition(_ppIcon.getContentSize().width / 2 - 5, mGetMoneyButton.getContentSize().height /2);
      _ppIcon.setScale(1);
  	}
      // _title is set outside this class; the label is created here rather than in setupButtons.
      _titleLabel = CCLabel_iPhone.makeLabel(_title, titleFont);
	   _titleLabel.addshadow(CGPoint.ccp(0, -3), ccColor3B.ccGRAY);
	  _titleLabel.setScale(1.5f);
	  if(!Utilities.isiPad())
	  {
		  
		  _titleLabel.setPosition(posFromXIB(240.0f, 44.0f));
	  }else{
		  
		  _titleLabel.setPosition(posFromXIB(240.0f, 44.0f));
	  }
	  
      mPurchaseItemName.setPosition(posFromXIB(325.0f, 129.0f));
      // Keeps the label's height but sets its width to the label's dimensions width, so the text
      // area spans the intended box.
      mPurchaseItemName.setContentSize(mPurchaseItemName.dimensions.width, mPurchaseItemName.getContentSize().height);
      mPurchaseItemName.addshadow(CGPoint.ccp(0, -1), ccColor3B.ccGRAY);
      
      if(!Utilities.isiPad())
      {
          
    	  mPurchaseItemThumbnail.setPosition(posFromXIB(130.0f, 125.0f));
      }
      else
      {
          
    	  mPurchaseItemThumbnail.setPosition(posFromXIB(130.0f, 125.0f));
      }
      
      mPurchaseItemThumbnail.setAnchorPoint(CGPoint.make(0.5f, 0.5f));
      
       
      if(!Utilities.isiPad())
      {
          
    	  mPurchaseItemDesc.setPosition(posFromXIB(325.0f, 174.0f));
      }
      else
      {
          
    	  mPurchaseItemDesc.setPosition(posFromXIB(325.0f, 174.0f));
      }
      // Width comes from the description font's dimensions, not from the label's own.
      mPurchaseItemDesc.setContentSize(mPurchaseItemDescFont.dimensions.width, mPurchaseItemDesc.getContentSize().height);
      mPurchaseItemCost.setPosition(posFromXIB(292.0f, 96.0f));
      mPurchaseItemCost.setContentSize(mPurchaseItemCost.dimensions.width, mPurchaseItemCost.getContentSize().height);

      mPurchaseCancelButton.setPosition(posFromXIB(460.0f, 40.0f));
      mPurchaseOKButton.setPosition(posFromXIB(130.0f, 246.0f));
      if(!Utilities.isiPad())
      {
          
    	  // Both get buttons share one spot, and this class shows or hides neither.
    	  mGetMoneyButton.setPosition(posFromXIB(336.0f, 245.0f));
    	  mGetGamePtButton.setPosition(posFromXIB(336.0f, 245.0f));
      }
      else
      {
          
    	  mGetMoneyButton.setPosition(posFromXIB(336.0f, 245.0f));
    	  mGetGamePtButton.setPosition(posFromXIB(336.0f, 245.0f));
      }
      
      mGetMoneyButton.setAnchorPoint(CGPoint.make(0.5f, 0.5f));
      mGetGamePtButton.setAnchorPoint(CGPoint.make(0.5f, 0.5f));
      
      mGamePointIcon.setPosition(posFromXIB(210.0f, 98.0f));
      mMoneyIcon.setPosition(posFromXIB(206.0f, 98.0f));
      // _ppIcon exists only under this flag, so the guard keeps a null node from being added as a
      // child.
      if(bUsePetPoints)
	      mGetGamePtButton.addChild(_ppIcon,11);
      
      addChild(_titleLabel,11);
      
	}
	


	/**
	 * Creates each icon and button only when its path is non-null, and each label only when its
	 * font is non-null, using the values onConfigureImagePaths set. The starting positions pass
	 * screenCenter() through posFromXIB, and setupPositions later overrides them. Each label is
	 * placed from its button's content size, so it is built after that button; the z order rises
	 * from 2 to 7 in creation order.
	 */
	protected  void setupButtons(){
        if( mGamePointIconPath != null ) {
            mGamePointIcon = new DCSprite(mGamePointIconPath);
            mGamePointIcon.setAnchorPoint(0.5f, 0.5f);
            willScaleToScreenSize(mGamePointIcon, false);
            mGamePointIcon.setPosition( posFromXIB(screenCenter().x , screenCenter().y) );
            addChild(mGamePointIcon, 2);
        }
        
        if( mGetGamePtButtonPath != null ) {
            mGetGamePtButton = new CCButton(mGetGamePtButtonPath);
            mGetGamePtButton.setAnchorPoint(0.5f, 0.5f);
            willScaleToScreenSize(mGetGamePtButton, false);
            mGetGamePtButton.setPosition( posFromXIB(screenCenter().x , screenCenter().y) );
            addChild(mGetGamePtButton, 3);
        }

        if( mGetGamePtBtnLabelFont != null ) {
            mGetGamePtBtnLabel = CCLabel_iPhone.makeLabel(GameSetting.getContext().getString(R.string.ui_button_getpp), mGetGamePtBtnLabelFont);
            mGetGamePtBtnLabel.setAnchorPoint(0.5f, 0.5f);
            // The 15-unit shift to the right leaves room for the _ppIcon that setupPositions puts
            // at the button's left edge.
            mGetGamePtBtnLabel.setPosition( mGetGamePtButton.getContentSize().width/2 + 15 ,  mGetGamePtButton.getContentSize().height/2);
            mGetGamePtButton.addChild(mGetGamePtBtnLabel,1);
            mGetGamePtBtnLabel.addshadow(CGPoint.ccp(0, -1), ccColor3B.ccGRAY);
        }
        
        if( mMoneyIconPath != null ) {
            mMoneyIcon = new DCSprite(mMoneyIconPath);
            mMoneyIcon.setAnchorPoint(0.5f, 0.5f);
            willScaleToScreenSize(mMoneyIcon, false);
            mMoneyIcon.setPosition( posFromXIB(screenCenter().x , screenCenter().y) );
            addChild(mMoneyIcon, 4);
        }
        
        if( mGetMoneyButtonPath != null ) {
            mGetMoneyButton = new CCButton(mGetMoneyButtonPath);
            mGetMoneyButton.setAnchorPoint(0.5f, 0.5f);
            willScaleToScreenSize(mGetMoneyButton, false);
            mGetMoneyButton.setPosition( posFromXIB(screenCenter().x , screenCenter().y) );
            addChild(mGetMoneyButton, 5);
            
            // The money icon is added as a child of the button at its left edge, like _ppIcon, and
            // the label below is shifted 10 units right to clear it.
            DCSprite moneyPlusIcon = new DCSprite("money_icon.png");
            moneyPlusIcon.setAnchorPoint(0.5f, 0.5f);

            moneyPlusIcon.setPosition(moneyPlusIcon.getContentSize().width / 2 - 5, mGetMoneyButton.getContentSize().height /2);
            moneyPlusIcon.setScale(1);
            mGetMoneyButton.addChild(moneyPlusIcon);
        }
        
        if( mGetMoneyBtnLabelFont != null ) {
            mGetMoneyBtnLabel = CCLabel_iPhone.makeLabel(GameSetting.getContext().getString(R.string.ui_button_get_more_money), mGetMoneyBtnLabelFont);
            mGetMoneyBtnLabel.setAnchorPoint(0.5f, 0.5f);
            mGetMoneyBtnLabel.setPosition( mGetMoneyButton.getContentSize().width/2 + 10 ,  mGetMoneyButton.getContentSize().height/2);
            
            mGetMoneyButton.addChild(mGetMoneyBtnLabel,1);
            mGetMoneyBtnLabel.addshadow(CGPoint.ccp(0, -1), ccColor3B.ccGRAY);
        }
        
        if( mPurchaseOKButtonPath != null ) {
            mPurchaseOKButton = new CCButton(mPurchaseOKButtonPath);
            mPurchaseOKButton.setAnchorPoint(0.5f, 0.5f);
            willScaleToScreenSize(mPurchaseOKButton, false);
            mPurchaseOKButton.setPosition( posFromXIB(screenCenter().x , screenCenter().y) );
            addChild(mPurchaseOKButton, 6);
        }
        
        if( mPurchaseOKBtnLabelFont != null ) {
            mPurchaseOKBtnLabel = CCLabel_iPhone.makeLabel(GameSetting.getContext().getString(R.string.ui_button_ok), mPurchaseOKBtnLabelFont);
            mPurchaseOKBtnLabel.setAnchorPoint(0.5f, 0.5f);
            mPurchaseOKBtnLabel.setPosition( mPurchaseOKButton.getContentSize().width/2 ,  mPurchaseOKButton.getContentSize().height/2);
            mPurchaseOKButton.addChild(mPurchaseOKBtnLabel,1);
            mPurchaseOKBtnLabel.addshadow(CGPoint.ccp(0, -1), ccColor3B.ccGRAY);
        }
        
        if( mPurchaseCancelButtonPath != null ) {
            mPurchaseCancelButton = new CCButton(mPurchaseCancelButtonPath);
            mPurchaseCancelButton.setAnchorPoint(0.5f, 0.5f);
            willScaleToScreenSize(mPurchaseCancelButton, false);
            mPurchaseCancelButton.setPosition( posFromXIB(screenCenter().x , screenCenter().y) );
            addChild(mPurchaseCancelButton, 7);
        }
    }
	
	protected DCSprite _ppIcon;
	protected CCLabel_iPhone _titleLabel;
	 /**
	  * Sets an absolute scale on each direct child rather than multiplying their current scales,
	  * so calling it again with the same s changes nothing.
	  */
	 public void setViewScale(float s)
	    {
		
	        for (CCNode c : this.children_)
	        {
	        	c.setScale(s);
	        }
	    }
	 /**
	  * Scales to the image scale before animating; stopAllActions cancels any running action on
	  * this node so it does not fight CCScaleAppear.
	  */
	 public void showView()
	 {
		 setViewScale(GameUnit.getImageScale().height);
		 SoundEngine.sharedManager().playSoundEffect("purchase.ogg");
		 stopAllActions();
		 CCScaleAppear();
	 }
	 /**
	  * After the inherited update, the point label is refreshed when it exists, then
	  * checkItemCanBuy is run again so the buttons follow the new balance.
	  */
	 public void update()
	 {
		 super.update();
		 if(_ppLabel!=null)
		 {
		 _ppLabel.setString(""+GamePointManager.sharedManager().gamePoint());
		 }
		 checkItemCanBuy();
	 }
	 
}
