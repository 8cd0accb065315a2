/*
 * Builds the settings panel with sound-effect and music toggles. Image paths and label strings are
 * set first; setupInfoLabels then creates the title, the two button labels and an on/off icon pair
 * inside each button, and setPosition lays everything out before calling updateButton.
 * updateButton reads bSfxEnable and bBgmEnable to choose each button's texture, which icon of each
 * pair is visible and the label text, so it can run again after either flag changes. Coordinates
 * come from a 480-wide reference layout converted by posFromXIB, and showView rescales every
 * direct child before the parent shows the view.
 */
package com.dalmevia.MyCarSalon;

import com.dreamcortex.cocos2DiPhoneToAndroid.CCLabel_iPhone;
import com.dreamcortex.dcgraphicengine.DCSprite;
import com.dreamcortex.dcgt.gamesystem.GameUnit;
import com.dreamcortex.dcgt.setting.CCSettingView;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class FruitCCSettingView extends CCSettingView {
	/**
	 * Image paths for the icon pairs, filled in onConfigureImagePaths and read by setupInfoLabels
	 * when it builds the sprites.
	 */
	String soundOnIconPath;
	String soundOffIconPath;
	
	String bgmOnIconPath;
	String bgmOffIconPath;
	
	/**
	 * Each pair sits on the same spot of its button, and updateButton keeps exactly one of the
	 * pair visible.
	 */
	DCSprite soundOnIcon;
	DCSprite soundOffIcon;
	
	DCSprite bgmOnIcon;
	DCSprite bgmOffIcon;
	
	@Override 
	public void onConfigureImagePaths() {
		 // These four strings replace the initial Sound ON/OFF and Music ON/OFF label texts
		 // whenever updateButton runs.
		 soundOn = "Sound On";
		 soundOff = "Sound Off";
		 musicOn = "Music On";
		 musicOff = "Music Off";
		 settingBgPath = "ui_option_bg.png";
		 soundButtonOnPath = "ui_option_icons_on.png";
		 musicButtonOnPath = "ui_option_icons_on.png";
		 soundButtonOffPath = "ui_option_icons_off.png";
		 musicButtonOffPath = "ui_option_icons_off.png";
		 closeButtonPath = "btn_circleclose.png";
		 CSButtonPath = "Btn_Info.png";
		soundOnIconPath = "ui_option_icons_sfxon.png";
			soundOffIconPath = "ui_option_icons_sfxoff.png";
			
			bgmOnIconPath = "ui_option_icons_bgmon.png";
			bgmOffIconPath = "ui_option_icons_bgmoff.png";
	}
	@Override
 	public void setPosition() {
		settingBg.setPosition(posFromXIB(240,188));
	    
		soundButton.setPosition(posFromXIB(244,182));
		musicButton.setPosition(posFromXIB(244,122));
		closeButton.setPosition(posFromXIB(382,68));
		closeButton.setAnchorPoint(CGPoint.make(0.5f, 0.5f));
		
		
		soundLabel.setPosition(soundButton.getContentSize().width/2, soundButton.getContentSize().height/2);
		musicLabel.setPosition(musicButton.getContentSize().width/2, musicButton.getContentSize().height/2);
		
		mTitle.setPosition(posFromXIB(244,68));
		mTitle.setAnchorPoint(CGPoint.make(0.5f, 0.5f));
		// setPosition needs mTitle to exist already, so this pink replaces the black set in
		// setupInfoLabels.
		mTitle.setColor(ccColor3B.ccc3(249, 62, 173));
		
		CSButton.setPosition(posFromXIB(377,242));
		soundOnIcon.setScale(1);
		soundOffIcon.setScale(1);
		
		bgmOnIcon.setScale(1);
		bgmOffIcon.setScale(1);
		
		// Anchor and position (0,0) put each icon at the lower-left corner of its parent button,
		// so the on and off icons overlap exactly.
		soundOnIcon.setAnchorPoint(CGPoint.make(0, 0));
		soundOffIcon.setAnchorPoint(CGPoint.make(0, 0));
		bgmOnIcon.setAnchorPoint(CGPoint.make(0, 0));
		bgmOffIcon.setAnchorPoint(CGPoint.make(0, 0));
		
		
		soundOnIcon.setPosition(CGPoint.make(0, 0));
		soundOffIcon.setPosition(CGPoint.make(0, 0));
		bgmOnIcon.setPosition(CGPoint.make(0, 0));
		bgmOffIcon.setPosition(CGPoint.make(0, 0));
		
		
		
		// Brings textures, icon visibility and label text in line with the current flags once
		// layout is done.
		updateButton();
		
		
	}
	@Override
	protected void setupInfoLabels() {
		//Title
		mTitle = CCLabel_iPhone.makeLabel("Settings", CGSize.zero(), CCLabel.TextAlignment.CENTER, "DEFAULT_FONT", 25);
		mTitle.setColor(ccColor3B.ccc3(0, 0, 0));
		mTitle.setPosition(posFromXIB(screenCenter().x,screenCenter().y));
		mTitle.setScale(PIXELSCALE);
		this.addChild(mTitle, 4);
		
		//button Label
		soundLabel= CCLabel_iPhone.makeLabel(bSfxEnable?"Sound ON":"Sound OFF", CGSize.zero(), CCLabel.TextAlignment.CENTER, "DEFAULT_FONT", fontSize);
		// Centred in the button's content size; setPosition recomputes the same point.
		soundLabel.setPosition(CGPoint.make(soundButton.getContentSize().width/2, soundButton.getContentSize().height/2));
		soundButton.addChild(soundLabel,1);
		
		musicLabel= CCLabel_iPhone.makeLabel(bBgmEnable?"Music ON":"Music OFF", CGSize.zero(), CCLabel.TextAlignment.CENTER, "DEFAULT_FONT", fontSize);
		musicLabel.setPosition(CGPoint.make(musicButton.getContentSize().width/2, musicButton.getContentSize().height/2));
		musicButton.addChild(musicLabel,1);
		
		
		// onConfigureImagePaths must have run and soundButton and musicButton must exist before
		// this; setPosition and updateButton dereference these sprites, so they must run after it.
		soundOnIcon = new DCSprite(soundOnIconPath);
		soundOffIcon = new DCSprite(soundOffIconPath);
		bgmOnIcon = new DCSprite(bgmOnIconPath);
		bgmOffIcon = new DCSprite(bgmOffIconPath);
		
		
		soundButton.addChild(soundOnIcon);
		soundButton.addChild(soundOffIcon);
		musicButton.addChild(bgmOnIcon);
		musicButton.addChild(bgmOffIcon);
	}
	  @Override
	public void updateButton(){
		  	
		    soundButton.setTextureWithFilename(bSfxEnable?
		    		soundButtonOnPath
		    : soundButtonOffPath);
		    
		    musicButton.setTextureWithFilename(bBgmEnable?
		    		musicButtonOnPath
		    :musicButtonOffPath);
		    
		    // Each flag drives its two icons in opposite directions, e.g. bSfxEnable false hides
		    // soundOnIcon and shows soundOffIcon.
		    soundOnIcon.setVisible(bSfxEnable);
		    soundOffIcon.setVisible(!bSfxEnable);
		    
		    bgmOnIcon.setVisible(bBgmEnable);
		    bgmOffIcon.setVisible(!bBgmEnable);
			
		    soundLabel.setString(bSfxEnable?
			        soundOn
			    : soundOff);  
		    musicLabel.setString(bBgmEnable?
			        musicOn
			    : musicOff);  
	}
	@Override
	public CGPoint posFromXIB(float x,float y){
		// Centres a 480-wide layout horizontally and measures y down from the top, both scaled by
		// the image scale height s: with a 960x640 stage and s 1.5, posFromXIB(240,188) gives x
		// (960-720)/2+360 = 480 and y 640-282 = 358.
		float pX =((STAGESIZE.width-480*GameUnit.getImageScale().height)/2)+(GameUnit.getImageScale().height*x);
		float pY =(STAGESIZE.height-(GameUnit.getImageScale().height)*y);
		return CGPoint.ccp(pX, pY);
	}
	public  void setViewScale(float s){
		// Only direct children are scaled; nodes nested inside them, such as the button labels and
		// icons, scale with their parent.
		for (CCNode c : children_) {
			c.setScale(s);
		}
	}
	@Override
	public void showView(){
		// The scale is applied before the parent shows the view, so the panel appears already
		// scaled.
		setViewScale(GameUnit.getImageScale().height);
		super.showView();
	}

}
