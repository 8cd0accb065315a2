/*
 * Lays out the in-game menu bar and adds three consumable-item controls to it: staff boost, wild
 * card and spawn boost. setStageViewController lets the parent set up first, then builds the item
 * sprites and count labels and hands each group's bar sprite, count label and the stage to that
 * group's button object. ccTouchesBegan checks the three items in a fixed order before falling
 * back to the parent handler, so it depends on setStageViewController having built them. Positions
 * come either from posFromXIB, which scales a top-down reference layout by PIXELSCALE, or from
 * GameUnit game units.
 */
package com.dalmevia.MyCarSalon;

import android.util.Log;
import android.view.MotionEvent;

import com.dreamcortex.cocos2DiPhoneToAndroid.CCLabel_iPhone;
import com.dreamcortex.dcgraphicengine.DCSprite;
import com.dreamcortex.dcgt.button.CCButton;
import com.dreamcortex.dcgt.gamesystem.GameUnit;
import com.dreamcortex.dcgt.stage.StageViewController;
import com.dreamcortex.prettytemplate.PrettyCCStageMenuBar;
import com.dreamcortex.prettytemplate.PrettyStage;
import com.dreamcortex.text.TextFormatManager;

import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class FruitCCStageMenuBar extends PrettyCCStageMenuBar {
	/**
	 * Read once when the class loads, so later changes to the image scale do not reach posFromXIB.
	 */
	protected static float PIXELSCALE  =  GameUnit.getImageScale().width;
	/**
	 * The three groups below share one shape: a count label, a bar sprite, an item image, an
	 * effect sprite and the button object that owns the bar and the count.
	 */
	protected CCBitmapFontAtlas	mWildCardCount;
	protected DCSprite mWildCardCountBtn;
	protected DCSprite mWildCardImageBtn;
	protected DCSprite mWildCardEffectImage;
	public FruitWildCardFacilityBtn mWildCardBtn;
	protected CCBitmapFontAtlas	mSpawnBoostCount;
	protected DCSprite mSpawnBoostCountBtn;
	protected DCSprite mSpawnBoostImageBtn;
	protected DCSprite mSpawnBoostEffectImage;
	public FruitSpawnBoostBtn mSpawnBoostBtn;
	protected CCBitmapFontAtlas	mStaffBoostCount;
	protected DCSprite mStaffBoostCountBtn;
	protected DCSprite mStaffBoostImageBtn;
	protected DCSprite mStaffBoostEffectImage;
	public FruitStaffBoostBtn mStaffBoostBtn;
	protected DCSprite mLvIcon;
	/**
	 * When null, setupInfoLabels skips creating the level icon.
	 */
	protected String mLvIconPath;
	@Override
	protected void onConfigureImagePaths() {
		mBGImagePath = "ui_gamemenu_bar.png";
	    mPauseButtonPath = "ui_gamemenu_pause.png";
	    mReportButtonPath = "ui_gamemenu_bar_middle.png";
	    mTimeIconPath = "ui_gamemenu_icon_clock.png";
	    mDayIconPath = "ui_gamemenu_icon_day.png";
	    mScoreIconPath = "ui_gamemenu_icon_happy.png";
	    mMoneyIconPath = "ui_gamemenu_icon_money.png";
	    mBackButtonPath = "ui_gamemenu_back.png";
	    mReadyButtonPath = "buttom_ora2.png";
	    mLvIconPath = "ui_gamemenu_icon_lv.png";
	    // Fonts are looked up by name from the shared text format manager; setupButtons leaves out
	    // the ready button label if the button font is missing.
	    mSmallCharFont = TextFormatManager.sharedManager().getTextFormat("menuBarLabel");
		mReadyBtnLblFont = TextFormatManager.sharedManager().getTextFormat("myCarSalonButton");
	    
	}
	@Override
	public void setStageViewController(StageViewController svc){
		// The parent's setup runs first, and the item buttons are built afterwards from the
		// controller's stage, which each item button object receives.
		super.setStageViewController(svc);
		addConsumableItemButtons(svc.mStage);
	}
	@Override
	protected void setupBackgroundSprite() {
		 mBGImage = new DCSprite(mBGImagePath);
		 addChild(mBGImage,1);
		 // Example: with PIXELSCALE 2 and a 640-high screen, (240,22) maps to (480, 596), near the
		 // top of the screen.
		 mBGImage.setPosition(posFromXIB(240,22));
	}	
	
	@Override
	protected void setupPositions() {
	   
	    // Back and pause share one spot at the left end of the bar. These positions and those set
	    // in setupInfoLabels overwrite each other, so whichever method runs later decides where
	    // the shared icons end up.
	    mBackButton.setAnchorPoint(0.5f,0.5f);
	    mBackButton.setPosition(posFromXIB(18,20));
	    mPauseButton.setAnchorPoint(0.5f,0.5f);
	    mPauseButton.setPosition(posFromXIB(18,20));
	    mLvIcon.setAnchorPoint(0.5f,0.5f);
	    mLvIcon.setPosition(posFromXIB(42,13));

	    mMoneyIcon.setAnchorPoint(0.5f,0.5f);
	    mMoneyIcon.setPosition(posFromXIB(80,13));

	    mScoreIcon.setAnchorPoint(0.5f,0.5f);
	    mScoreIcon.setPosition(posFromXIB(135,13));

	    mDayIcon.setAnchorPoint(0.5f,0.5f);
	    mDayIcon.setPosition(posFromXIB(202,13));

	    mTimeIcon.setAnchorPoint(0.5f,0.5f);
	    mTimeIcon.setPosition(posFromXIB(245,13));
	    
	  
	}
	
	@Override
	protected void setupInfoLabels(){
		super.setupInfoLabels();
		
		// The level icon is created only when a path was configured, and is added at z 9.
		if(mLvIconPath != null){
			mLvIcon = new DCSprite(mLvIconPath);	
			this.addChild(mLvIcon, 9);
		}
		// Left to right in game units, all at y 1.5: level icon 4.7 and label 6, money 8.6 and
		// 10.5, score 16 and 16.2, day 20 and 22, time 26 and 27.3.
		mLvIcon.setPosition(GameUnit.pixelFromUnit(CGPoint.make(4.7f, 1.5f)));
		
		mLevelLabel.setAnchorPoint(0.5f, 0.5f);

        mLevelLabel.setPosition(GameUnit.pixelFromUnit(CGPoint.make(6f, 1.5f)));

        mDayIcon.setPosition(GameUnit.pixelFromUnit(CGPoint.make(20f, 1.5f)));

        mDayLabel.setPosition(GameUnit.pixelFromUnit(CGPoint.make(22f, 1.5f)));

        mTimeIcon.setPosition(GameUnit.pixelFromUnit(CGPoint.make(26f, 1.5f)));

        // The time label is drawn at 90% of the image scale and starts with the text closed.
        mTimeLabel.setScale(GameUnit.getImageScale().width * 0.9f);
        mTimeLabel.setPosition(GameUnit.pixelFromUnit(CGPoint.make(27.3f, 1.5f)));
        mTimeLabel.setString("closed");

        mMoneyIcon.setPosition(GameUnit.pixelFromUnit(CGPoint.make(8.6f, 1.5f)));

        mMoneyLabel.setPosition(GameUnit.pixelFromUnit(CGPoint.make(10.5f, 1.5f)));

        
        mScoreIcon.setPosition(GameUnit.pixelFromUnit(CGPoint.make(16f, 1.5f)));

        mScoreLabel.setPosition(GameUnit.pixelFromUnit(CGPoint.make(16.2f, 1.5f)));

        // The experience label is hidden on this bar.
        mExpLabel.setVisible(false);
	}
	
	@Override
	protected void setupButtons(){
		 CGSize stageSize = GameUnit.getDeviceScreenSize();
		 mPauseButton =  new CCButton(mPauseButtonPath);
		 mReportButton =  new CCButton(mReportButtonPath);
		 mBackButton = new CCButton(mBackButtonPath);
		 mReadyButton =  new CCButton(mReadyButtonPath);
		 // The Next Day label is added only when the button font was found, and is centred on the
		 // ready button.
		 if(mReadyBtnLblFont!=null){
		 mReadyButtonLabel2 = CCLabel_iPhone.makeLabel("Next Day", mReadyBtnLblFont);
		 mReadyButtonLabel2.setAnchorPoint(0.5f,0.5f);
		 mReadyButtonLabel2.setPosition(mReadyButton.getContentSize().width/2,mReadyButton.getContentSize().height/2);
		 mReadyButton.addChild(mReadyButtonLabel2,1);
		 }
		 
         addChild(mPauseButton,2);
         addChild(mReportButton,3);
         addChild(mBackButton,4);
         addChild(mReadyButton,5);
         // Anchors decide which corner each position refers to. Pause and back hang from their
         // top-left corner, 3.5 times the image scale below the screen top. The report button
         // hangs from its top centre at the screen top, and the ready button rests on its
         // bottom-right corner 10 pixels above the bottom.
         mPauseButton.setAnchorPoint(0,1);
         mReportButton.setAnchorPoint(0.5f,1);
         mBackButton.setAnchorPoint(0,1);
         mReadyButton.setAnchorPoint(1,0);
         mPauseButton.setPosition
         (GameUnit.pixelFromUnit(CGPoint.make(0.55f,0)).x
         ,stageSize.height - (3.5f*GameUnit.getImageScale().width)
         );
         mBackButton.setPosition(GameUnit.pixelFromUnit(CGPoint.make(0.55f,0)).x,
        		 stageSize.height - (3.5f*GameUnit.getImageScale().width)
         );
         mReportButton.setPosition(GameUnit.pixelLengthFromUnitLength(19f)
         ,stageSize.height);
         mReadyButton.setPosition(GameUnit.pixelLengthFromUnitLength(13f),10f);
         
	}
	
	protected void addConsumableItemButtons(PrettyStage pStage){
		// The staff boost column is at game-unit x 34, wild card at 38 and spawn boost at 42. In
		// each column the count is at y 0.8, the bar at 1, the image at 2.5 and the effect at 4.6.
		mStaffBoostCountBtn = new DCSprite("sp_bar.png");
		mStaffBoostCountBtn.setScale(GameUnit.getImageScale().width);
		mStaffBoostCountBtn.setPosition(GameUnit.pixelFromUnit(CGPoint.make(34f, 1f)));
		
		mStaffBoostImageBtn = new DCSprite("sp_power_up.png");
		mStaffBoostImageBtn.setScale(GameUnit.getImageScale().width);
		mStaffBoostImageBtn.setPosition(GameUnit.pixelFromUnit(CGPoint.make(34f, 2.5f)));
		
		mStaffBoostEffectImage = new DCSprite("sp_effect.png");
		mStaffBoostEffectImage.setScale(GameUnit.getImageScale().width);
		mStaffBoostEffectImage.setPosition(GameUnit.pixelFromUnit(CGPoint.make(34f, 4.6f)));
		
		mStaffBoostCount = CCBitmapFontAtlas.bitmapFontAtlas("0" , "arial12.fnt");
		mStaffBoostCount.setPosition(GameUnit.pixelFromUnit(CGPoint.make(34f, .8f)));
		mStaffBoostCount.setContentSize(CGSize.make(43, 21));
		mStaffBoostCount.setScale(GameUnit.getImageScale().width);
		
		// Z orders 9 to 12 stack image, effect, bar and count, so the count digits draw above the
		// bar sprite they sit on.
		addChild(mStaffBoostImageBtn,9);
		addChild(mStaffBoostCountBtn,11);
		addChild(mStaffBoostEffectImage,10);
		addChild(mStaffBoostCount,12);
		
		// The button object receives the bar sprite and count label but not the image, though
		// ccTouchesBegan also counts the image as part of the hit area.
		mStaffBoostBtn = new FruitStaffBoostBtn(mStaffBoostCountBtn,mStaffBoostCount,pStage);
		
		mWildCardCountBtn = new DCSprite("sp_bar.png");
		mWildCardCountBtn.setScale(GameUnit.getImageScale().width);
		mWildCardCountBtn.setPosition(GameUnit.pixelFromUnit(CGPoint.make(38f, 1f)));
		
		mWildCardImageBtn = new DCSprite("sp_wildcard.png");
		mWildCardImageBtn.setScale(GameUnit.getImageScale().width);
		mWildCardImageBtn.setPosition(GameUnit.pixelFromUnit(CGPoint.make(38f, 2.5f)));
		
		mWildCardEffectImage = new DCSprite("sp_effect.png");
		mWildCardEffectImage.setScale(GameUnit.getImageScale().width);
		mWildCardEffectImage.setPosition(GameUnit.pixelFromUnit(CGPoint.make(38f, 4.6f)));
		
		mWildCardCount = CCBitmapFontAtlas.bitmapFontAtlas("0" , "arial12.fnt");
		mWildCardCount.setPosition(GameUnit.pixelFromUnit(CGPoint.make(38f, .8f)));
		mWildCardCount.setContentSize(CGSize.make(43, 21));
		mWildCardCount.setScale(GameUnit.getImageScale().width);
		
		addChild(mWildCardImageBtn,9);
		addChild(mWildCardCountBtn,11);
		addChild(mWildCardEffectImage,10);
		addChild(mWildCardCount,12);
		
		mWildCardBtn = new FruitWildCardFacilityBtn(mWildCardCountBtn,mWildCardCount,pStage);
		
		
		mSpawnBoostCountBtn = new DCSprite("sp_bar.png");
		mSpawnBoostCountBtn.setScale(GameUnit.getImageScale().width);
		mSpawnBoostCountBtn.setPosition(GameUnit.pixelFromUnit(CGPoint.make(42f, 1f)));
		
		mSpawnBoostImageBtn = new DCSprite("sp_instant2.png");
		mSpawnBoostImageBtn.setScale(GameUnit.getImageScale().width);
		mSpawnBoostImageBtn.setPosition(GameUnit.pixelFromUnit(CGPoint.make(42f, 2.5f)));
		
		mSpawnBoostEffectImage = new DCSprite("sp_effect.png");
		mSpawnBoostEffectImage.setScale(GameUnit.getImageScale().width);
		mSpawnBoostEffectImage.setPosition(GameUnit.pixelFromUnit(CGPoint.make(42f, 4.6f)));
		
		mSpawnBoostCount = CCBitmapFontAtlas.bitmapFontAtlas("0" , "arial12.fnt");
		mSpawnBoostCount.setPosition(GameUnit.pixelFromUnit(CGPoint.make(42f, .8f)));
		mSpawnBoostCount.setContentSize(CGSize.make(43, 21));
		mSpawnBoostCount.setScale(GameUnit.getImageScale().width);
		
		addChild(mSpawnBoostImageBtn,9);
		addChild(mSpawnBoostCountBtn,11);
		addChild(mSpawnBoostEffectImage,10);
		addChild(mSpawnBoostCount,12);
		
		mSpawnBoostBtn = new FruitSpawnBoostBtn(mSpawnBoostCountBtn,mSpawnBoostCount,pStage);
		
	}
	@Override
	public boolean ccTouchesBegan(MotionEvent event){
		// Items are tested in the order staff boost, wild card, spawn boost. The first one that is
		// hit and whose button is enabled handles the touch and stops it, so a disabled item lets
		// the touch fall through to the later checks and the parent handler.
		if(mMenuBarEnable){
			if((mStaffBoostCountBtn.containsTouch(event)||mStaffBoostImageBtn.containsTouch(event)) && mStaffBoostBtn.getBtnEnable()){
				
				Log.d("ConsumableItem","StaffBoost on click");
				mStaffBoostBtn.buttonOnClick();
				return true;
			}
			
			if((mWildCardCountBtn.containsTouch(event)||mWildCardImageBtn.containsTouch(event)) && mWildCardBtn.getBtnEnable()){
				
				Log.d("ConsumableItem","wildcard facility on click");
				mWildCardBtn.buttonOnClick();
				return true;
			}
			
			if((mSpawnBoostCountBtn.containsTouch(event)||mSpawnBoostImageBtn.containsTouch(event)) && mSpawnBoostBtn.getBtnEnable()){
				
				Log.d("ConsumableItem","SpawnBoost on click");
				mSpawnBoostBtn.buttonOnClick();
				return true;
			}
			return super.ccTouchesBegan(event);
		}
		// A disabled menu bar still swallows the touch
		return true;
	}
	@Override
	public CGPoint posFromXIB(float x,float y){
		// x is scaled from the left edge and y from the top of the device screen, both by the
		// class-load PIXELSCALE.
		x = x*PIXELSCALE;
		CGSize s = GameUnit.getDeviceScreenSize();
		y = s.height -( PIXELSCALE*y);
		return CGPoint.ccp(x, y);
	}
}
