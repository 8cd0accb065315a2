/*
 * Builds the game's main menu and title screen on top of CCMenuView, and keeps a daily coin bonus
 * record in the system profile. The constructor grants a one-time starting coin amount and stores
 * the first login as a whole-day number. On later launches it compares today's day number with
 * that one and sets a day-2, day-3 or day-4 flag, or an after-4-days flag, saving the profiles
 * after each change. onConfigureImagePaths fills the image paths and fonts that setupButtons,
 * setMenuBackground and setTitleView read, so they must be set before those run. setupPositions
 * then moves the buttons with posFromXIB, the privacy button's touches reach the activity, and the
 * title screen fades out through fadeOutFinish.
 */
package com.dalmevia.MyCarSalon;

import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;

import com.dreamcortex.cocos2DiPhoneToAndroid.CCLabel_iPhone;
import com.dreamcortex.dcgraphicengine.DCSprite;
import com.dreamcortex.dcgt.GameSetting;
import com.dreamcortex.dcgt.button.CCButton;
import com.dreamcortex.dcgt.gamesystem.GameUnit;
import com.dreamcortex.dcgt.menu.CCMenuView;
import com.dreamcortex.dcgt.storage.dcprofile.DCProfile;
import com.dreamcortex.dcgt.storage.dcprofile.DCProfileManager;
import com.dreamcortex.dcgt.storage.dcprofile.DCSystemProfile;
import com.dreamcortex.gamepointmanager.GamePointManager;
import com.dreamcortex.iPhoneToAndroid.NSMutableDictionary;
import com.dreamcortex.iPhoneToAndroid.NSNumber;
import com.dreamcortex.sound.SoundEngine;
import com.dreamcortex.text.TextFormat;
import com.dreamcortex.utilities.BANNER_POSITION;

import java.util.Calendar;
import java.util.Date;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class FruitCCMenuView extends CCMenuView {

	private DCSprite titleSprite;
	private String titleSpritePath;
	/**
	 * Screen midpoint in device pixels, computed when the object is built and computed again in
	 * setMenuBackground.
	 */
	CGPoint center = CGPoint.make(GameUnit.getDeviceScreenSize().width / 2, GameUnit.getDeviceScreenSize().height / 2);
	
	/**
	 * Resting scale for the tap-to-start pulse: tapToStartAnim shrinks the button to 80% of this
	 * value and then returns it to this value.
	 */
	float tapToStartScale;
	
	private String playBtnIconPath;
	private String inAppBtnIconPath;
	
	private String profileBtnIconPath;
	
	private CCButton mPrivacyPolicyBtn; 
	private String mPrivacyPolicyBtnPath; 	

	/* 
	 * Free coins for beginning (one time)
	 */
	private final String beginningFreeCoins = "beginningFreeCoins20";
	/**
	 * Holds the first login as a String of whole days (local midnight in milliseconds divided by
	 * 86,400,000); the constructor parses it back with Long.parseLong, so it must stay a String.
	 */
	private final String firstLoginDateKey = "firstLoginDateKey";

	private final String day2FreeCoins = "Day2FreeCoins10";

	private final String day3FreeCoins = "Day3FreeCoins10";

	private final String day4FreeCoins = "Day4FreeCoins10";
	/**
	 * Key under which the whole bonus dictionary is stored in the system profile's dictionary.
	 */
	private final String coinBonusDataKey = "CoinBonusData";
	/**
	 * The three flag keys are each set at most once, and only on the exact day offset they name.
	 */
	private final String day2PPAKey = "Day2PPAKey";
	private final String day3PPAKey = "Day3PPAKey";
	private final String day4PPAKey = "Day4PPAKey";
	
	
	private Handler mUIThreadHandler = new Handler();
	
	public FruitCCMenuView() {

		/*
		 * FirstLoginDate
		 * 
		 * The reference date for all bonus is the firstLoginDate
		 */
		DCSystemProfile SysProfile = DCProfileManager.sharedManager().getSystemProfile();

		// A missing dictionary is replaced by an empty one, which is written back into the profile
		// below the first time anything is recorded.
		NSMutableDictionary bonusDict = null;
		if (SysProfile != null) {
			bonusDict = (NSMutableDictionary) SysProfile.dict()
					.getData(coinBonusDataKey);
			if (bonusDict == null) {
				bonusDict = new NSMutableDictionary();
			}
		}

		// Beginning Free Coins when is not exist "beginningFreeCoins20"
		if (bonusDict.getData(beginningFreeCoins) == null) {

			// Check first login date
			if (bonusDict.getData(firstLoginDateKey) == null) {

				// Record first login date, if "firstLoginDate" has not been
				// recorded yet
				Calendar firstLogin = Calendar.getInstance();
				// The time is cut to local midnight before dividing, so every launch on the same
				// calendar day yields the same day number.
				firstLogin.setTime(new Date());
				// Set time to midnight
				firstLogin.set(Calendar.HOUR_OF_DAY, 0);
				firstLogin.set(Calendar.MINUTE, 0);
				firstLogin.set(Calendar.SECOND, 0);
				firstLogin.set(Calendar.MILLISECOND, 0);
				bonusDict.setObject(Long.toString((firstLogin.getTimeInMillis() / (86400*1000))),
						firstLoginDateKey);
			}
			// Runs only while the beginningFreeCoins flag is absent; setting that flag and saving
			// right after is what keeps the coins from being granted again on the next
			// construction.
			GamePointManager.sharedManager().addGamePoint(GameSetting.BEGINING_FREE_COINS);
			
			bonusDict.setObject(new NSNumber(1.0), beginningFreeCoins);
			// Puts the dictionary back into the profile, which matters when it was newly created
			// above.
			SysProfile.dict().setObject(bonusDict, coinBonusDataKey);
			DCProfileManager.sharedManager().saveAllProfiles();
		}
		
		// Stays 0 if no first login day was stored, in which case current - firstLogin is larger
		// than 3 and only the after-4-days flag is set.
		long firstLogin = 0;
		long current = 0;
		
		Calendar c2 = Calendar.getInstance();
		c2.setTime(new Date());
		// Set time to zero...
		c2.set(Calendar.HOUR_OF_DAY, 0);
		c2.set(Calendar.MINUTE, 0);
		c2.set(Calendar.SECOND, 0);
		c2.set(Calendar.MILLISECOND, 0);
		
		// Same whole-day measure as the stored first login, so the difference counts calendar
		// days; for example a stored 100 and a current 102 give 2 and set day3PPAKey.
		current = c2.getTimeInMillis() / (86400*1000);
		
		if ( bonusDict.getData(firstLoginDateKey) != null) {
			firstLogin = Long.parseLong((String) (bonusDict
					.getData(firstLoginDateKey)));
		} 
		System.out.println("firstLogin = " + Long.toString(firstLogin) + " current = " + Long.toString(current));	
		

		// Check Day2 bonus
		if (bonusDict.getData(day2PPAKey) == null) {
			// Check Day2 Date ?
			if ((current - firstLogin) == 1) {
				bonusDict.setObject(new NSNumber(1.0), day2PPAKey);
				SysProfile.dict().setObject(bonusDict, coinBonusDataKey);
				DCProfileManager.sharedManager().saveAllProfiles();
			}
		}

		// Check Day3 bonus
		if (bonusDict.getData(day3PPAKey) == null) {
			// Check Day3 Date ?
			if ((current - firstLogin) == 2) {
				bonusDict.setObject(new NSNumber(1.0), day3PPAKey);
				SysProfile.dict().setObject(bonusDict, coinBonusDataKey);
				DCProfileManager.sharedManager().saveAllProfiles();
			}
		}

		// Check Day4 bonus
		if (bonusDict.getData(day4PPAKey) == null) {
			// Check Day4 Date ?
			if ((current - firstLogin) == 3) {
				bonusDict.setObject(new NSNumber(1.0), day4PPAKey);
				SysProfile.dict().setObject(bonusDict, coinBonusDataKey);
				DCProfileManager.sharedManager().saveAllProfiles();
			}
		}

		// This key is for user who played on Day>4
		if (current - firstLogin > 3) {
			// Not guarded by an existing-flag check, so the flag is written and the profiles saved
			// on every construction once the difference exceeds 3.
			bonusDict.setObject(new NSNumber(1.0), "after4day");
			SysProfile.dict().setObject(bonusDict, coinBonusDataKey);
			DCProfileManager.sharedManager().saveAllProfiles();
		}
		
        // Applied to CCButton as a whole, so it holds for buttons made after this call.
        CCButton.setDefaultClickSoundEffect("click.wav");
	}

	@Override
	protected void onConfigureImagePaths() {

		Log.i("Menu", "AutoClass . onConfigureImagePaths");		

		// These paths and fonts are read by setupButtons, setMenuBackground and setTitleView; a
		// path left null means that element is not created at all.
		mTitleScreenPath = "ui_titlescreen_bg.jpg";
		mTitleStartBtnPath = "btn_tapToStart.png";
		mMenuBackgroundPath = "ui_titlescreen_bg.jpg";
		mPlayBtnPath = "buttom_ora.png";
		mInAppPurchaseBtnPath = "buttom_blu.png";
		mGamePointsPath = "petpointvalue.png";
		mProfileBtnPath = "buttom_ora2.png";
		mSettingBtnPath = "btn_icon_system.png";
		mHelpViewBtnPath = "btn_icon_help.png";
		mMoreAppsBtnPath = "btn_icon_moreapps.png";
		mPrivacyPolicyBtnPath = "btn_icon_web.png"; 
		titleSpritePath = "ui_titlescreen_title.png";
		
		playBtnIconPath="btn_icon_refresh.png";
		inAppBtnIconPath="btn_icon_ppbuy.png";
		profileBtnIconPath="user_icon.png";
		
		_playBtnLabelFont = TextFormat.TextFormatWithFontSize(20);
		_inAppPurchaseBtnLabelFont = TextFormat.TextFormatWithFontSize(16);
		_gamePointsLabelFont = TextFormat.TextFormatWithFontSize(16);
		_profileBtnLabelFont = TextFormat.TextFormatWithFontSize(16);
	}
	
	@Override
	public void onAppear() {

		super.onAppear();
		// The banner is shown here only; fadeOutFinish calls the base onAppear, not this one.
		rootViewController.showBannerAdView(BANNER_POSITION.TOP, false);
	}	

	@Override
	public void setupPositions() {
		//make transparent background
		CCColorLayer dimLayer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 127));
		// One z-level above the menu background, so the half-transparent black layer darkens the
		// background.
		addChild(dimLayer, mMenuBackground.getZOrder() + 1);
		
		// These positions replace the ones given in setupButtons, and assume those buttons already
		// exist.
		mPlayBtn.setPosition(posFromXIB(240, 190));
		mProfileBtn.setPosition(posFromXIB(76, 39));
		mProfileBtnLabel.setColor(ccColor3B.ccc3(0, 0, 255));
		mInAppPurchaseBtn.setPosition(posFromXIB(240, 252));

		
		// The label sits 10 units right of the point sprite's middle, and reorderChild raises it
		// above the sprite.
		mGamePointsLabel.setPosition(mGamePoints.getContentSize().width / 2 + 10,
				mGamePoints.getContentSize().height / 2);
		mGamePoints.reorderChild(mGamePointsLabel, mGamePoints.getZOrder() + 1);
		mGamePoints.setPosition(posFromXIB(402, 40));
		
		mHelpViewBtn.setPosition(posFromXIB(444, 200));
		mSettingBtn.setPosition(posFromXIB(434, 280));
		mMoreAppsBtn.setPosition(posFromXIB(44, 200));
		mPrivacyPolicyBtn.setPosition(posFromXIB(44, 280));
	}
	
	@Override
	public CGPoint posFromXIB(float x, float y)
	{
		//PosX = imageScale.width * Btn_x
		//height - (imageScale.height * Btn_y)
		
		float posX = GameUnit.getImageScale().width * x;
		// Converts a top-left layout coordinate into the engine's bottom-left coordinates at the
		// current image scale; with a scale of 2 and a screen height of 640, y = 40 gives 640 - 80
		// = 560, and x = 402 gives 804.
		float posY = GameUnit.getDeviceScreenSize().height - GameUnit.getImageScale().height * y;
		
		return CGPoint.ccp(posX, posY);
	}
	@Override
	public void showView() {

		super.showView();
	}	    

	@Override
	public void setTitleView() {
        super.setTitleView();
        
        // Horizontally centred, 50 scaled units above the bottom edge.
        mTitleStartBtn.setPosition(center.x, 50 * GameUnit.getImageScale().height);
        
		if(titleSpritePath!=null){
			// titleSprite holds whichever title sprite was created last, here or in
			// setMenuBackground, and hideTitle fades only that one.
			titleSprite = new DCSprite(titleSpritePath);
			titleSprite.setAnchorPoint(.5f, .5f);
			titleSprite.setScale(GameUnit.getImageScale().height);
			titleSprite.setPosition(posFromXIB(250,70));
			addChild(titleSprite,1002);			
		}		
	}	
	
	@Override
	public void setMenuBackground() 
	{
		center = CGPoint.make(GameUnit.getDeviceScreenSize().width / 2, GameUnit.getDeviceScreenSize().height / 2);		
		
		if(mMenuBackgroundPath!=null){
			mMenuBackground = new DCSprite(mMenuBackgroundPath);
			mMenuBackground.setAnchorPoint(.5f, .5f);
			mMenuBackground.setScale(GameUnit.getImageScale().height);
			mMenuBackground.setPosition(center);
			addChild(mMenuBackground, 0);
		}

		if(titleSpritePath!=null){
			titleSprite = new DCSprite(titleSpritePath);
			titleSprite.setAnchorPoint(.5f, .5f);
			titleSprite.setScale(GameUnit.getImageScale().height);
			titleSprite.setPosition(posFromXIB(250,70));
			addChild(titleSprite, 1);			
		}		
	}

	/**
	 * Loops by having CCCallFunc call this method again by its name after each 1-second
	 * shrink-and-grow; the string must match the method name, and the loop ends once
	 * mTitleStartBtn is null.
	 */
	public void tapToStartAnim() {

		if (mTitleStartBtn != null) {
			CCAction action = CCSequence.actions(CCScaleTo.action(
					0.5f, tapToStartScale * 0.80f), CCScaleTo.action(0.5f,
							tapToStartScale), CCCallFunc.action(this,
									"tapToStartAnim"));
			mTitleStartBtn.runAction(action);
		}
	}

	@Override
	public void hideTitle() {

		// fadeOutFinish is named as the end callback for both the title screen fade and the start
		// button fade.
		startWithTitle = false;
		mTitleScreen.runAction(CCSequence.actions(CCFadeOut.action(0.5f),
				CCCallFunc.action(this, "fadeOutFinish")));
		mTitleStartBtn.runAction(CCSequence.actions(CCFadeOut
				.action(0.5f), CCCallFunc.action(this, "fadeOutFinish")));
		titleSprite.runAction(CCSequence.actions(CCFadeOut
				.action(0.5f)));
	}

	/**
	 * Removes the title screen and start button and nulls both fields, which also ends the
	 * tapToStartAnim loop, then runs the base onAppear.
	 */
	public void fadeOutFinish() {	    
		
		removeChild(mTitleScreen, true);
		mTitleScreen = null;
		removeChild(mTitleStartBtn, true);
		mTitleStartBtn = null;
		super.onAppear();
	}	    

	@Override
	protected void playMusic()
	{
		SoundEngine.sharedManager().playMusicTrack("menu.ogg");
		SoundEngine.sharedManager().setMusicTrackLoop(true);
	}

	@Override
	protected void playBtnOnClick() {
		if (rootViewController != null)		  
		{		    
			SoundEngine.sharedManager().playSoundEffect("confirm.ogg");
			
			// A profile is generated before startGame when none is selected.
			if(DCProfileManager.sharedManager().getCurrentProfile() == null)
				autoGeneratedProfile();
			startGame();
		}
	}

	
	@Override
	public void setupButtons() 
	{
		if (mPlayBtnPath != null) {
			// Tags 1 to 8 tell the buttons apart; each label and icon below is added only if its
			// button was created.
			mPlayBtn = new CCButton(mPlayBtnPath);
			mPlayBtn.setAnchorPoint(0.5f, 0.5f);
			mPlayBtn.setPosition(GameUnit.getDeviceScreenSize().width / 2, center.y);
			mPlayBtn.setTag(1);			
			addChild(mPlayBtn, 10);
		}
		
		if(mPlayBtn != null && _playBtnLabelFont != null) {
			mPlayBtnLabel = CCLabel_iPhone.makeLabel("PLAY", _playBtnLabelFont);
			mPlayBtnLabel.setAnchorPoint(0.5f, 0.5f);
			
			mPlayBtn.setLabel(mPlayBtnLabel, CGPoint.make(mPlayBtn.getContentSize().width / 2, mPlayBtn.getContentSize().height / 2));
		}	
		
		if(mPlayBtn != null && playBtnIconPath != null) {
			DCSprite playBtnIcon = new DCSprite(playBtnIconPath);
			playBtnIcon.setAnchorPoint(0.5f, 0.5f);
			// The icon's left edge sits 15 units from the button's left edge, at the button's mid
			// height.
			mPlayBtn.setImage(playBtnIcon, CGPoint.make(playBtnIcon.getContentSize().width/2 +15 , mPlayBtn.getContentSize().height / 2));
		}
		
		if( mInAppPurchaseBtnPath != null) {
			mInAppPurchaseBtn = new CCButton(mInAppPurchaseBtnPath);
			mInAppPurchaseBtn.setAnchorPoint(0.5f, 0.5f);
			mInAppPurchaseBtn.setPosition(center.x, GameUnit.getDeviceScreenSize().height / 4);
			mInAppPurchaseBtn.setTag(2);
			addChild(mInAppPurchaseBtn, 10);
		}
		
		if(mInAppPurchaseBtn != null && _inAppPurchaseBtnLabelFont != null) {
			mInAppPurchaseBtnLabel = CCLabel_iPhone.makeLabel("Buy Car Coins", _inAppPurchaseBtnLabelFont);
			mInAppPurchaseBtnLabel.setAnchorPoint(.5f, .5f);
			mInAppPurchaseBtn.setLabel(mInAppPurchaseBtnLabel, CGPoint.make(mInAppPurchaseBtn.getContentSize().width / 2 + 20,
					mInAppPurchaseBtn.getContentSize().height / 2));
		}
		
		if(mInAppPurchaseBtn != null && inAppBtnIconPath != null) {
			DCSprite inAppBtnIcon = new DCSprite(inAppBtnIconPath);
			inAppBtnIcon.setAnchorPoint(0.5f, 0.5f);
			mInAppPurchaseBtn.setImage(inAppBtnIcon, CGPoint.make(inAppBtnIcon.getContentSize().width/2 , mInAppPurchaseBtn.getContentSize().height / 2));
		}
		
		if (mProfileBtnPath != null) {
			mProfileBtn = new CCButton(mProfileBtnPath);
			mProfileBtn.setAnchorPoint(0.5f, 0.5f);
			mProfileBtn.setPosition(GameUnit.getDeviceScreenSize().width / 4,
					GameUnit.getDeviceScreenSize().height * 7 / 8);
			mProfileBtn.setTag(3);
			addChild(mProfileBtn, 10);
		}
		
		if(mProfileBtn != null && _profileBtnLabelFont != null) {
			mProfileBtnLabel = CCLabel_iPhone.makeLabel("Create a Profile", _profileBtnLabelFont);
			mProfileBtnLabel.setAnchorPoint(0.5f, 0.5f);
			mProfileBtn.setLabel(mProfileBtnLabel, CGPoint.make(
					mProfileBtn.getContentSize().width / 2,
					mProfileBtn.getContentSize().height / 2));
		}
		
		if(mProfileBtn != null && profileBtnIconPath != null) {
			DCSprite profileBtnIcon = new DCSprite(profileBtnIconPath);
			profileBtnIcon.setAnchorPoint(0.5f, 0.5f);
			mProfileBtn.setImage(profileBtnIcon, CGPoint.make(profileBtnIcon.getContentSize().width/2 , mProfileBtn.getContentSize().height / 2));
		}
		
		if (mGamePointsPath != null) {
			mGamePoints = new CCButton(mGamePointsPath);
			mGamePoints.setAnchorPoint(0.5f, 0.5f);
			mGamePoints.setPosition(GameUnit.getDeviceScreenSize().width / 4,
					GameUnit.getDeviceScreenSize().height * 6 / 8);
			mGamePoints.setTag(4);
			addChild(mGamePoints, 10);
		}

		if (mGamePoints != null && _gamePointsLabelFont != null) {
			// updateProfileName overwrites this text with the point total.
			mGamePointsLabel = CCLabel_iPhone.makeLabel("ppp", _gamePointsLabelFont);
			mGamePointsLabel.setAnchorPoint(0.5f, 0.5f);
			mGamePointsLabel.setPosition(mGamePoints.getContentSize().width / 2,
					mGamePoints.getContentSize().height / 2);
			mGamePoints.addChild(mGamePointsLabel, 1);
		}
		
		if ( mSettingBtnPath != null) {
			mSettingBtn = new CCButton(mSettingBtnPath);
			mSettingBtn.setAnchorPoint(0.5f, 0.5f);
			mSettingBtn.setPosition(GameUnit.getDeviceScreenSize().width * 6 / 8,
					GameUnit.getDeviceScreenSize().height * 3 / 4);
			mSettingBtn.setTag(5);
			addChild(mSettingBtn, 10);
		}
		
		if ( mHelpViewBtnPath != null) {
			mHelpViewBtn = new CCButton(mHelpViewBtnPath);
			mHelpViewBtn.setAnchorPoint(0.5f, 0.5f);
			mHelpViewBtn.setPosition(GameUnit.getDeviceScreenSize().width * 7 / 8,
					GameUnit.getDeviceScreenSize().height * 3 / 4);
			mHelpViewBtn.setTag(6);
			addChild(mHelpViewBtn, 10);
		}
		
		if ( mMoreAppsBtnPath != null) {
			mMoreAppsBtn = new CCButton(mMoreAppsBtnPath);
			mMoreAppsBtn.setAnchorPoint(0.5f, 0.5f);
			mMoreAppsBtn.setPosition(GameUnit.getDeviceScreenSize().width * 7 / 8,
					GameUnit.getDeviceScreenSize().height * 3 / 4);
			mMoreAppsBtn.setTag(7);
			addChild(mMoreAppsBtn, 11);
		}

		if ( mPrivacyPolicyBtnPath != null) {
			mPrivacyPolicyBtn = new CCButton(mPrivacyPolicyBtnPath);
			mPrivacyPolicyBtn.setAnchorPoint(0.5f, 0.5f);
			mPrivacyPolicyBtn.setPosition(GameUnit.getDeviceScreenSize().width  * 7 / 8,
					GameUnit.getDeviceScreenSize().height * 3 / 4);
			mPrivacyPolicyBtn.setTag(8);
			addChild(mPrivacyPolicyBtn, 11);
		}

		
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) 
	{
		// The base class handles its own buttons; the privacy button belongs to this class, so its
		// touch is checked here, and only while it is visible.
		super.ccTouchesBegan(event);

		if (mPrivacyPolicyBtn != null && mPrivacyPolicyBtn.containsTouch(event) && mPrivacyPolicyBtn.getVisible()) {
			privacyPolicyOnClick();
		}
		// Always reports the touch as handled, whatever was hit.
		return true;
	}

	
	protected void privacyPolicyOnClick() {
		if (rootViewController != null)		  
		{
			playClickSound();
			
			((MyCarSalonActivity)rootViewController).showPrivacyPolicy();
		}
	}	

	@Override
	public void updateProfileName()
	{
		DCProfile profile = DCProfileManager.sharedManager().getCurrentProfile();
		if(profile != null)
		{
			curProfile = profile.name;
		} else
		{
			// Shown on the profile button when no profile is selected.
			curProfile = "Create";
		}
		
		if(mProfileBtnLabel != null)
			mProfileBtnLabel.setString(curProfile);

		// The point total is turned into its decimal string for the points label.
		curPoints = "" + GamePointManager.sharedManager().gamePoint();
		if(mGamePointsLabel != null)
			mGamePointsLabel.setString(curPoints);		
	}
	
}
