/*
 * Spawn-boost button that takes its image and effect sprites from the stage's FruitCCStageMenuBar
 * and, while an item is active, crops the effect sprite to show the time left. The constructor
 * records the effect texture's original height and y, and update scales from those on each call.
 * setBtnEnable hides the effect. createItemInstance makes a FruitSpawnBoost tied to this button.
 */
package com.dalmevia.MyCarSalon;

import com.dreamcortex.dcgraphicengine.DCSprite;
import com.dreamcortex.prettytemplate.PrettyConsumableItem;
import com.dreamcortex.prettytemplate.PrettyStage;
import com.dreamcortex.prettytemplate.SpawnBoostBtn;

import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.types.CGRect;

public class FruitSpawnBoostBtn extends SpawnBoostBtn
{
	protected DCSprite mImageBtn;
	protected DCSprite mEffectImage;
	protected float mEffectImageOrginalHeight;
	protected float mEffectImageOrginalY;
	
	public boolean getBtnEnable()
	{
		return mBtnEnable;
	}
	
	public FruitSpawnBoostBtn(DCSprite btn, CCBitmapFontAtlas countLabel, PrettyStage pStage)
	{
		this(btn,countLabel,pStage,"SpawnBoost");
	}
	
	public FruitSpawnBoostBtn(DCSprite btn, CCBitmapFontAtlas countLabel, PrettyStage pStage, String pNameInDict)
	{
		super(btn,countLabel,pStage,pNameInDict);
		
		// topMenuBar must be a FruitCCStageMenuBar, or this cast throws ClassCastException.
		mImageBtn = ((FruitCCStageMenuBar)mStage.topMenuBar).mSpawnBoostImageBtn;
		mEffectImage = ((FruitCCStageMenuBar)mStage.topMenuBar).mSpawnBoostEffectImage;
		
		mEffectImage.setVisible(false);
		
		// The originals are taken once, before any cropping, so each update scales from the full
		// texture instead of compounding earlier crops.
		mEffectImageOrginalHeight = mEffectImage.getTextureRect().size.height;
		
		mEffectImageOrginalY = mEffectImage.getTextureRect().origin.y;
		
		// Anchoring at bottom center keeps the sprite's bottom edge fixed as its height shrinks.
		mEffectImage.setAnchorPoint(0.5f, 0);
		
		mEffectImage.setOpacity(200);
	}
	
	public void update()
	{
		super.update();
		
		// The effect shows only while an item delegate is set.
		if(mItemDelegate != null)
		{
			mEffectImage.setVisible(true);
			
			float percentage = mItemDelegate.getRemainPercentage(mStage.stageTime);
			
			CGRect rect = mEffectImage.getTextureRect();
			
			// Crop the effect image from the top as the remaining time runs out
			rect.size.height = mEffectImageOrginalHeight * percentage;
			
			// With height 100 and 25% left, the rect starts 75 past its original y and keeps 25, so
			// only the last quarter of the texture is drawn.
			rect.origin.y = mEffectImageOrginalY + mEffectImageOrginalHeight * (1 - percentage);
			

			mEffectImage.setTextureRect(rect);
		}
	}
	
	public void setBtnEnable(boolean enable)
	{
		super.setBtnEnable(enable);
		
		mEffectImage.setVisible(false);
	}
	@Override
	public PrettyConsumableItem createItemInstance() 
	{
		return new FruitSpawnBoost(mStage, this);
	}

	@Override
	public String getItemKey() 
	{
		// This key matches the default pNameInDict passed by the three-argument constructor.
		return "SpawnBoost";
	}
	
	@Override
	protected void finalize() throws Throwable {
		// References are dropped before the superclass finalizer runs.
		mCountLabel = null;
		mBtn = null;
		mEffectImage = null;
		mImageBtn = null;
		
		super.finalize();
	}
}
