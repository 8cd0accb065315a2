/*
 * Shows the end-of-day report: today's money, score and happy and sad customer counts, the next
 * level's requirements, and a level-up badge. onConfigureImagePaths sets the background, clears
 * the OK button path and gives every label the "mReportText" format. setupButtons creates only the
 * level-up image, and setupInfoLabels builds the labels with "0" placeholders scaled to the
 * background. setReportAttributesValues then fills in the real values. setStageViewController
 * stores the level-up flag that showView reads, and tapping the background dismisses the view.
 */
package com.dalmevia.MyCarSalon;

import android.view.MotionEvent;

import com.dreamcortex.cocos2DiPhoneToAndroid.CCLabel_iPhone;
import com.dreamcortex.dcgraphicengine.DCSprite;
import com.dreamcortex.dcgt.gamesystem.GameUnit;
import com.dreamcortex.dcgt.stage.CCStageReportView;
import com.dreamcortex.dcgt.stage.StageViewController;
import com.dreamcortex.sound.SoundEngine;
import com.dreamcortex.text.TextFormatManager;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class FruitCCStageReportView extends CCStageReportView {
	
	public FruitCCStageReportView()
	{
		super();
		withDimBackGroundShown = true;
	}
	
	protected DCSprite mLVImage;
	protected String mLVImagePath;
	/**
	 * Read once when the class is loaded, so GameUnit must already have its image scale by then,
	 * and later changes do not reach this value.
	 */
	protected static float PIXELSCALE = GameUnit.getImageScale().height;
	protected void onConfigureImagePaths(){
        super.onConfigureImagePaths();
        
        mBGImagePath = "ui_report_bg.png";
        // Set after the super call, so it replaces any OK button path the base configuration
        // chose.
        mOKButtonPath = null;
        mLVImagePath = "gameplay_levelup.png";
        mTodaysReportLabelFont = TextFormatManager.sharedManager().getTextFormat("mReportText");
        mNextLvReqLabelFont = TextFormatManager.sharedManager().getTextFormat("mReportText");
        mTodayMoneyLabelFont = TextFormatManager.sharedManager().getTextFormat("mReportText");
        mTodayScoreLabelFont = TextFormatManager.sharedManager().getTextFormat("mReportText");
        mTodayHappyCusLabelFont = TextFormatManager.sharedManager().getTextFormat("mReportText");
        mTodaySadCusLabelFont = TextFormatManager.sharedManager().getTextFormat("mReportText");
        mNextLvMoneyLabelFont = TextFormatManager.sharedManager().getTextFormat("mReportText");
        mNextLvScoreLabelFont = TextFormatManager.sharedManager().getTextFormat("mReportText");
    }
	public void setStageViewController(StageViewController svc, boolean lvup)
        
    {
		// The single-argument overload runs first, then _isLvUp is stored for showView to read.
		setStageViewController(svc);
        _isLvUp = lvup;
        
    }
	// Tapping anywhere on the report background dismisses it like the OK button
	public boolean ccTouchesBegan(MotionEvent event)
    {
        // A tap counts only on a visible, existing background; OKOnClick runs and the event is
        // still passed on to super.
        if( mBGImage != null && mBGImage.containsTouch(event) && mBGImage.getVisible() ) {
            
            OKOnClick();
        }
        return super.ccTouchesBegan(event);
    }
	/**
	 * Replaces the inherited button setup and does not call super, so only the level-up sprite is
	 * created; showView depends on it being non-null.
	 */
	public void setupButtons(){
	    if( mLVImagePath != null ) {
            mLVImage = new DCSprite(mLVImagePath);
            mLVImage.setAnchorPoint(0.5f, 0.5f);
            mLVImage.setPosition(posFromXIB(78.0f, 47.0f));
            addChild(mLVImage, 15);
        }
	}
	protected void setupInfoLabels(){
    	if( mTodaysReportLabelFont != null )
        {
            mTodaysReportLabel = CCLabel_iPhone.makeLabel("Today's Report", mTodaysReportLabelFont);
            mTodaysReportLabel.setAnchorPoint(0.5f, 0.5f);
            // Reads the background's y scale, so setupBackgroundSprite must have created mBGImage
            // before this runs; the same holds for each label below.
            mTodaysReportLabel.setScale(mBGImage.getScaleY());
            mTodaysReportLabel.setPosition(posFromXIB(240.0f, 60.0f));
            mTodaysReportLabel.addshadow(CGPoint.ccp(0, -1), ccColor3B.ccGRAY);
            addChild(mTodaysReportLabel, 2);
        }
        
    	if( mNextLvReqLabelFont != null )
        {
            mNextLvReqLabel = CCLabel_iPhone.makeLabel("Next Level Requirements", mNextLvReqLabelFont);
            mNextLvReqLabel.setAnchorPoint(0.5f, 0.5f);
            mNextLvReqLabel.setScale(mBGImage.getScaleY());
            mNextLvReqLabel.setPosition(posFromXIB(258.0f, 204.0f));
            mNextLvReqLabel.addshadow(CGPoint.ccp(0, -1), ccColor3B.ccGRAY);
            addChild(mNextLvReqLabel, 3);
        }
    	
    	
    	if( mTodayMoneyLabelFont != null )
        {
            // Starts at "0" and is overwritten by setReportAttributesValues.
            mTodayMoneyLabel = CCLabel_iPhone.makeLabel("0", mTodayMoneyLabelFont);
            mTodayMoneyLabel.setAnchorPoint(0.5f, 0.5f);
            mTodayMoneyLabel.setScale(mBGImage.getScaleY());
            mTodayMoneyLabel.setPosition(posFromXIB(141.0f, 108.0f));
            addChild(mTodayMoneyLabel,4);
        }
    	
    	
    	if( mTodayScoreLabelFont != null )
        {
            mTodayScoreLabel = CCLabel_iPhone.makeLabel("0", mTodayScoreLabelFont);
            mTodayScoreLabel.setAnchorPoint(0.5f, 0.5f);
            mTodayScoreLabel.setScale(mBGImage.getScaleY());
            mTodayScoreLabel.setPosition(posFromXIB(352.0f, 108.0f));
            addChild(mTodayScoreLabel,5);
        }
    	
    	
    	
    	if( mTodayHappyCusLabelFont != null )
        {
            mTodayHappyCusLabel = CCLabel_iPhone.makeLabel("0", mTodayHappyCusLabelFont);
            mTodayHappyCusLabel.setAnchorPoint(0.5f, 0.5f);
            mTodayHappyCusLabel.setScale(mBGImage.getScaleY());
            mTodayHappyCusLabel.setPosition(posFromXIB(141.0f, 158.0f));
            addChild(mTodayHappyCusLabel,6);
        }
    	
    	
    	
    	if( mTodaySadCusLabelFont != null )
        {
            mTodaySadCusLabel = CCLabel_iPhone.makeLabel("0", mTodaySadCusLabelFont);
            mTodaySadCusLabel.setAnchorPoint(0.5f, 0.5f);
            mTodaySadCusLabel.setScale(mBGImage.getScaleY());
            mTodaySadCusLabel.setPosition(posFromXIB(352.0f, 158.0f));
            addChild(mTodaySadCusLabel,7);
        }
    	
    	if( mNextLvMoneyLabelFont != null )
        {
            mNextLvMoneyLabel = CCLabel_iPhone.makeLabel("0", mNextLvMoneyLabelFont);
            mNextLvMoneyLabel.setAnchorPoint(0.5f, 0.5f);
            mNextLvMoneyLabel.setScale(mBGImage.getScaleY());
            mNextLvMoneyLabel.setPosition(posFromXIB(240.0f, 236.0f));
            addChild(mNextLvMoneyLabel,8);
        }
    	
    	if( mNextLvScoreLabelFont != null )
        {
            mNextLvScoreLabel = CCLabel_iPhone.makeLabel("0", mNextLvScoreLabelFont);
            mNextLvScoreLabel.setAnchorPoint(0.5f, 0.5f);
            mNextLvScoreLabel.setScale(mBGImage.getScaleY());
            mNextLvScoreLabel.setPosition(posFromXIB(240.0f, 274.0f));
            addChild(mNextLvScoreLabel,10);
        }
    }
	public void setupBackgroundSprite() {
        super.setupBackgroundSprite();
       
        mBGImage.setPosition( posFromXIB(240.0f , 148.0f) );

    }
	
	// Converts coordinates from the 480-wide XIB layout into screen pixels, centred horizontally
	public CGPoint posFromXIB(float x, float y)
	{
		float pixelX=(STAGESIZE.width-480.0f*GameUnit.getImageScale().height)/2+GameUnit.getImageScale().height*x;
		float pixelY=STAGESIZE.height-GameUnit.getImageScale().height*y;
		return CGPoint.ccp(pixelX, pixelY);
	}
	
	 public void setViewScale(float s)
	    {
	        for (CCNode c : this.children_)
	        {
	        	c.setScale(s);
	        }
	    }
	 public void showView()
	 {
		 SoundEngine.sharedManager().playSoundEffect("report.ogg");
		 // The badge is shown or hidden from the flag stored through setStageViewController before
		 // the view scales and animates.
		 if(_isLvUp)
		 {
			 mLVImage.setVisible(true);
		 }
		 else
		 {
			 mLVImage.setVisible(false);
		 }
		 // Runs after the visibility change and resets every child, the badge included, to the
		 // image scale.
		 setViewScale(GameUnit.getImageScale().height);
		 stopAllActions();
		 CCScaleAppear();
	 }
	 public void hideView()
	 {
		 // Stops any running appear animation before the disappear animation starts.
		 stopAllActions();
		 CCScaleDisappear();
	 }
	 /**
	  * Each label is written only if it was built, and the floats are truncated by the cast
	  * (todayScore 12.7 shows "12"). A negative next-level value shows "coming soon", so -1 gives
	  * that text while 0 shows "0"; isLvUp and level are not read here.
	  */
	 public void setReportAttributesValues(boolean isLvUp, int level, int todayMoney, float todayScore, int todayHappyCus, int todaySadCus, int nextLvMoney, float nextLvScore) {
	        
	        if( mTodayMoneyLabel != null ) {
	        	mTodayMoneyLabel.setString(String.valueOf(todayMoney));
	        }
	        
	        if( mTodayScoreLabel != null ) {
	            mTodayScoreLabel.setString(String.valueOf( (int)todayScore));
	        }
	        if( mTodayHappyCusLabel != null ) {
	            mTodayHappyCusLabel.setString(String.valueOf(todayHappyCus));
	        }
	        
	        if( mTodaySadCusLabel != null ) {
	            mTodaySadCusLabel.setString(String.valueOf(todaySadCus));
	        }
	        
	        if( mNextLvMoneyLabel != null ) {
	            mNextLvMoneyLabel.setString( nextLvMoney>=0 ? String.valueOf( nextLvMoney ) :  "coming soon");
	        }
	        
	        if( mNextLvScoreLabel != null ) {
	            mNextLvScoreLabel.setString( nextLvScore>=0.0f ? String.valueOf( (int)nextLvScore ) :  "coming soon");
	        }
	    }
}
