/*
 * Drives the wild card facility button, whose effect sprite comes from the stage's top menu bar
 * and is cropped as the active item's time runs down. The constructor hides the effect and records
 * its full texture height and y. Each update then shows only the remaining share of the image
 * while an item delegate exists. Any enable change hides it again, and new items are created as
 * FruitWildCardFacility.
 */
package com.dalmevia.MyCarSalon;

import com.dreamcortex.dcgraphicengine.DCSprite;
import com.dreamcortex.prettytemplate.PrettyConsumableItem;
import com.dreamcortex.prettytemplate.PrettyStage;
import com.dreamcortex.prettytemplate.WildCardFacilityBtn;

import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.types.CGRect;

public class FruitWildCardFacilityBtn extends WildCardFacilityBtn
{
	/**
	 * Uses the image sprite held by the stage's top menu bar, not the btn passed to the
	 * constructor.
	 */
	protected DCSprite mImageBtn = ((FruitCCStageMenuBar)mStage.topMenuBar).mWildCardImageBtn;
	
	public boolean getBtnEnable()
	{
		return mBtnEnable;
	}
	
	// Effect
	protected DCSprite mEffectImage = ((FruitCCStageMenuBar)mStage.topMenuBar).mWildCardEffectImage;
	/**
	 * Captured once in the constructor, before update starts cropping the texture rect, so every
	 * crop is measured from the full image.
	 */
	protected float mEffectImageOrginalHeight;
	protected float mEffectImageOrginalY;	
	
	public FruitWildCardFacilityBtn(DCSprite btn, CCBitmapFontAtlas countLabel, PrettyStage pStage)
	{
		this(btn, countLabel, pStage, "WildcardFacility");
	}
	
	public FruitWildCardFacilityBtn(DCSprite btn, CCBitmapFontAtlas countLabel, PrettyStage pStage, String pNameInDict)
	{
		super(btn, countLabel, pStage, pNameInDict);
		
		mEffectImage.setVisible(false);
		mEffectImageOrginalHeight = mEffectImage.getTextureRect().size.height;
		mEffectImageOrginalY = mEffectImage.getTextureRect().origin.y;
		// A bottom-centre anchor keeps the sprite's base fixed while update shrinks its height, so
		// the effect drains from the top.
		mEffectImage.setAnchorPoint(0.5f, 0.0f);
		mEffectImage.setOpacity(200);
	}
	
	public void update()
	{
		super.update();
		if(mItemDelegate != null)
		{
			mEffectImage.setVisible(true);
			
			// The fraction of the item's time left at the current stage time scales the visible
			// height.
			float percentage = mItemDelegate.getRemainPercentage(mStage.stageTime);
			CGRect rect = mEffectImage.getTextureRect();
			rect.size.height = mEffectImageOrginalHeight * percentage;
			// Height 100 at 0.25 remaining gives height 25 and origin y 75 past the original y,
			// showing the lower quarter of the texture.
			rect.origin.y = mEffectImageOrginalY + mEffectImageOrginalHeight * (1.0f - percentage);
			mEffectImage.setTextureRect(rect);
		}
	}
	
	public void setBtnEnable(boolean enable)
	{
		super.setBtnEnable(enable);		
		// Hidden on every enable change, and update shows it again only while a delegate exists.
		mEffectImage.setVisible(false);
	}
	
	@Override
    public PrettyConsumableItem createItemInstance()
    {
    	return new FruitWildCardFacility(mStage, this);
    }
    	
	@Override
	public String getItemKey() 
	{
		// This key differs in case from the "WildcardFacility" name used by the three-argument
		// constructor.
		return "WildCardFacility";
	}	
	
	@Override
	protected void finalize() throws Throwable 
	{
		// Drops references to the shared sprites before the superclass finalizer runs.
		mCountLabel = null;
		mBtn = null;
		
		mEffectImage = null;
		mImageBtn = null;
		
		super.finalize();
	}
}
