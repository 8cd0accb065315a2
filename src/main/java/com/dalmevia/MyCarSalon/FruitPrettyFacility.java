/*
 * Extends the template facility with layout taken from this facility's DNA entry in
 * FacilityDNA.plist. The constructor scales the snap distance, converts the staff and user offsets
 * into points, and for "MusicPlayer" and "Blocker" facilities adds a two-digit capacity label to
 * the sprite under tag 1. showFacilityUpgrade finds that label by the tag and rewrites it after
 * the superclass upgrade. The other methods limit when the facility becomes available, mirror the
 * staff position for two facility IDs, and place bubbles using per-DNA or shared default offsets.
 */
package com.dalmevia.MyCarSalon;

import com.dreamcortex.dcgt.gamesystem.GAMEOBJECT_BUBBLESTYLE;
import com.dreamcortex.dcgt.gamesystem.GameUnit;
import com.dreamcortex.iPhoneToAndroid.NSDictionary;
import com.dreamcortex.iPhoneToAndroid.NSNumber;
import com.dreamcortex.prettytemplate.FACILITY_STATE;
import com.dreamcortex.prettytemplate.PrettyFacility;
import com.dreamcortex.prettytemplate.PrettyManager;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class FruitPrettyFacility extends PrettyFacility {

	public FruitPrettyFacility(int pDNAID, int pID, int pLevel, CGPoint pPosition) {
		super(pDNAID, pID, pLevel, pPosition);

		// Scales the snap distance by the image-scale width so that it follows the scaled artwork.
		snapDistance *= GameUnit.getImageScale().width;
		
		NSDictionary dnaDict = (NSDictionary)PrettyManager.sharedManager().getDNADict("FacilityDNA.plist").getData(String.format("DNADict/%d", mDnaID));

		// DNA offsets are in tenths of a unit: with a unit width of 40, a staffX of 5 becomes 5 *
		// 40 / 10 = 20 points.
		staffPosOffset = CGPoint.make(dnaDict.getNSNumber("offsets/staffX").floatValue() * GameUnit.UNIT_SIZE.width / 10.0f, dnaDict.getNSNumber("offsets/staffY").floatValue() * GameUnit.UNIT_SIZE.height / 10.0f);

		facilityUserPosOffset = CGPoint.make(dnaDict.getNSNumber("offsets/facilityUserX").floatValue() * GameUnit.UNIT_SIZE.width / 10.0f, dnaDict.getNSNumber("offsets/facilityUserY").floatValue() * GameUnit.UNIT_SIZE.height / 10.0f);
		
		if (specialFacilityType.equals("MusicPlayer")) 
		{
			// The count is zero-padded to two digits, so 3 shows as "03".
			CCLabel MusicPlayerCount = CCLabel.makeLabel(String.format("%02d", getMaxUserCount()), "Times New Roman", 10);
			MusicPlayerCount.setPosition(47, 45);
			MusicPlayerCount.setScale(1);
			MusicPlayerCount.setColor(ccColor3B.ccWHITE);
			// Tag 1 is how showFacilityUpgrade finds this label again, so the tag must stay unique
			// among the sprite's children.
			sprite().addChild(MusicPlayerCount, 1, 1);
		}
		
		if (specialFacilityType.equals("Blocker")) 
		{
			CCLabel blockerCount = CCLabel.makeLabel(String.format("%02d", getMaxUserCount()), "Times New Roman", 10);
			blockerCount.setPosition(25, 27);
			blockerCount.setScale(1);
			blockerCount.setColor(ccColor3B.ccWHITE);
			sprite().addChild(blockerCount, 1, 1);
		}
		
	}

	@Override
	public void showFacilityUpgrade()
	{
		super.showFacilityUpgrade();
		
		// The null check skips a sprite that has no tagged label, which avoids a cast on a missing
		// child. The label is refreshed from the maxUserCount field after the superclass call, so
		// any change that call makes is shown.
		if (specialFacilityType.equals("MusicPlayer") && sprite().getChildByTag(1) != null)
		{
			CCLabel MusicPlayerCount = (CCLabel)sprite().getChildByTag(1);
			MusicPlayerCount.setString(String.format("%02d", maxUserCount));
		}
		
		if (specialFacilityType.equals("Blocker") && sprite().getChildByTag(1) != null)
		{
			CCLabel blockerCount = (CCLabel)sprite().getChildByTag(1);
			blockerCount.setString(String.format("%02d", maxUserCount));
		}
	}
	
	public void checkAndSetAvailable(float stageTime) {
		// The facility becomes available only when it has no users and its sprite runs no actions.
		// Otherwise the state is left as it is.
		if (facilityUserArray.size() == 0 && sprite().numberOfRunningActions() == 0) {
			
			// Facility DNA 8 never becomes available here
			if (getDnaID() != 8)
				facilityState = FACILITY_STATE.FACILITY_AVAILABLE;
				
		}
	}
	
	public CGPoint getStaffPos() {
		if (this.getId() == 11 || this.getId() == 13) { // Staff offset is mirrored horizontally for these facilities
			// Subtracts the x offset and adds the y offset. FruitPrettyStaff also treats these two
			// IDs specially, serving facing left.
			return CGPoint.make(sprite().getPosition().x - staffPosOffset.x, sprite().getPosition().y + staffPosOffset.y);
		} else {
			return super.getStaffPos();
		}
	}
	
	public void displayBubble(String bubbleFile, GAMEOBJECT_BUBBLESTYLE style) {
		
		setBubbleWithFile(bubbleFile);
		setBubbleStyle(style);
			
		NSDictionary dnaDict = (NSDictionary)PrettyManager.sharedManager().getDNADict("FacilityDNA.plist").getData(String.format("DNADict/%d", mDnaID));
			
		float additionalOffsetY = 0.0f;
			
		// The fallback depends only on whether bubbleX is present. Without it, the shared
		// Bubbles/offsetX and offsetY defaults apply. With it, bubbleY must be present too.
		// additionalOffsetY is always 0 in this method.
		if (dnaDict.getData("offsets/bubbleX") == null) {
			setBubbleOffsetInPixel(CGPoint.make(((NSNumber)PrettyManager.sharedManager().getDNADict("FacilityDNA.plist").getData("Bubbles/offsetX")).floatValue(), ((NSNumber)PrettyManager.sharedManager().getDNADict("FacilityDNA.plist").getData("Bubbles/offsetY")).floatValue() + additionalOffsetY));
		} else {
			setBubbleOffsetInPixel(CGPoint.make(((NSNumber)dnaDict.getData("offsets/bubbleX")).floatValue(), ((NSNumber)dnaDict.getData("offsets/bubbleY")).floatValue() + additionalOffsetY));
		}
			
		// Shows the bubble only after the file, style and offset are set, so it appears in its
		// final form.
		showBubble();
	}
}
