/*
 * Sets the inherited loading view's image and bitmap-font paths, and scales its background and
 * title by the image height scale. The title goes to design point (250, 70) through posFromXIB,
 * which scales x by the width scale and measures y down from the top of the device screen.
 */
package com.dalmevia.MyCarSalon;

import android.app.Activity;

import com.dreamcortex.dcgt.gamesystem.GameUnit;
import com.dreamcortex.prettytemplate.PrettyCCLoadingView;

import org.cocos2d.types.CGPoint;

public class FruitCCLoadingView extends PrettyCCLoadingView {

	public FruitCCLoadingView(Activity activity) {
		super(activity);
		iBg.setScale(GameUnit.getImageScale().height);
	}
	
	@Override
	public void setPosition() {
		super.setPosition();
		// The title can be null, and in that case its placement and scaling are skipped.
		if (iTitle != null)
		{
			iTitle.setPosition(posFromXIB(250, 70));
			iTitle.setScale(GameUnit.getImageScale().height);
		}
	}
		
	@Override
	public CGPoint posFromXIB(float XIBX, float XIBY)
	{
		float pixelX = XIBX * GameUnit.getImageScale().width;
		float pixelY = GameUnit.getDeviceScreenSize().height - (GameUnit.getImageScale().height * XIBY);
		return CGPoint.ccp(pixelX, pixelY);
	}
	
	@Override
	protected void onConfigureImagePaths ()
	{
		super.onConfigureImagePaths();
		
		loadingBarBgPath = "ui_loadingbar_base.png";
		loadingBarPath = "UI_loadingBar.png";
		bgPath = "ui_titlescreen_bg.jpg";
		titlePath = "ui_titlescreen_title.png";
		
		loadingCharPath = "arial16.fnt";   
		loadingIconPath = "user_icon.png";
	}
	@Override
	protected void onConfigureSoundPaths() {
		super.onConfigureSoundPaths();
		// do nothing, use default sound settings
	}
}
