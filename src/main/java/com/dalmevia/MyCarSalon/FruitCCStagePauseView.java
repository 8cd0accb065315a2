/*
 * Configures the pause screen with a dimmed background, a title and two buttons stacked down the
 * centre of a reference layout. onConfigureImagePaths lets the parent set its defaults and then
 * replaces images and fonts, and showView plays a sound before handing over to the parent, then
 * logs where the background ended up.
 */
package com.dalmevia.MyCarSalon;

import android.util.Log;

import com.dreamcortex.dcgt.gamesystem.GameUnit;
import com.dreamcortex.dcgt.stage.CCStagePauseView;
import com.dreamcortex.sound.SoundEngine;
import com.dreamcortex.text.TextFormatManager;

import org.cocos2d.types.CGPoint;

public class FruitCCStagePauseView extends CCStagePauseView { 
	public FruitCCStagePauseView(){	
		this.withDimBackGroundShown = true;
	}
	@Override
	public void onConfigureImagePaths() {
		super.onConfigureImagePaths();
		mBGImagePath = "ui_pause_bg.png";
		// Resume and quit share one button image and one font.
		mResumeButtonPath = "buttom_ora2.png";
		mQuitButtonPath = "buttom_ora2.png";
		mResumeLabelFont  =  TextFormatManager.sharedManager().getTextFormat("myCarSalonButton");
		mQuitLabelFont  =  TextFormatManager.sharedManager().getTextFormat("myCarSalonButton");
		mPauseMenuLabelFont = TextFormatManager.sharedManager().getTextFormat("myCarSalonTitle");
	}
	@Override
	protected void setupBackgroundSprite() {
		super.setupBackgroundSprite();
		// Scaling happens after the parent call, which must leave mBGImage set.
		GameUnit.scale(mBGImage,GameUnit.ScaleType.FLAT);
	}
	
	@Override
	public void setupPositions() {
		 // All four share x 240, the centre of a 480-wide layout, with the title at 98, resume at
		 // 154 and quit at 204.
		 mBGImage.setPosition(posFromXIB(240,160));
		 mPauseMenuLabel.setPosition(posFromXIB(240,98));
         mResumeButton.setPosition(posFromXIB(240,154));
         mQuitButton.setPosition(posFromXIB(240,204));   
	}
	
	@Override
	public CGPoint posFromXIB(float x,float y){
		return GameUnit.posFromXIB(x, y);
	}
	@Override
	public  void showView(){
		// The sound plays before the parent shows the view, and the log afterwards records the
		// background's final position.
		SoundEngine.sharedManager().playSoundEffect("purchase.ogg");
		super.showView();
		Log.d("PauseView",String.format("x=%f,y=%f", mBGImage.getPosition().x,mBGImage.getPosition().y));
	}

}
