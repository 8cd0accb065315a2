/*
 * Restyles the inherited help page with white description text, its own arrow and close button
 * images, 12-point fonts, and a layout fixed to the device screen edges. posFromXIB turns design
 * coordinates into screen points by scaling x with the image width scale and measuring y down from
 * the top of the stage.
 */
package com.dalmevia.MyCarSalon;

import com.dreamcortex.dcgt.gamesystem.GameUnit;
import com.dreamcortex.dcgt.help.CCHelpPage;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class FruitCCHelpPage extends CCHelpPage {

	public FruitCCHelpPage() {
		super();

		desc.setColor(ccColor3B.ccc3(255, 255, 255)); 
		desc2.setColor(ccColor3B.ccc3(255, 255, 255));
	}
	
	@Override
	public void onConfigureImagePaths ()
	{
		super.onConfigureImagePaths();
		
		leftButtonPath = "btn_left.png";
		rightButtonPath = "btn_right.png";
		closeButtonPath = "btn_circleclose.png";

		descFont.fontSize = 12;
		fontSize = 12;
	}

	public void setupPositions ()
	{
		CGSize stageSize = GameUnit.getDeviceScreenSize();
		
		helpBg.setPosition(CGPoint.make(stageSize.width / 2.0f, stageSize.height / 2.0f));
		
		leftButton.setAnchorPoint(0, 0.5f);
		leftButton.setPosition(CGPoint.make(0, stageSize.height / 2.0f));
		
		rightButton.setAnchorPoint(1, 0.5f);                                       
		rightButton.setPosition(CGPoint.make(stageSize.width, stageSize.height / 2.0f));
		
		closeButton.setAnchorPoint(1, 1);
		closeButton.setPosition(stageSize.width, stageSize.height);

		// Both descriptions sit 30 units from an edge, scaled by the background's vertical scale.
		// At scale 2 the first is 60 points below the top and the second is 60 points above the
		// bottom.
		desc.setPosition(CGPoint.make(stageSize.width / 2.0f, stageSize.height - helpBg.getScaleY() * 30));
		desc2.setPosition(CGPoint.make(stageSize.width / 2.0f, helpBg.getScaleY() * 30));
	}

	public CGPoint posFromXIB(float XIBX, float XIBY)
	{
		float pixelX = XIBX * GameUnit.getImageScale().width;
		float pixelY = STAGESIZE.height - (GameUnit.getImageScale().height * XIBY);
		return CGPoint.ccp(pixelX, pixelY);
	}
}
