/*
 * Extends the template facility user with drag control, outdoor waiting and bubble placement. A
 * user starts undraggable and becomes draggable on entering a facility. A robot-driven drag,
 * flagged by mRobotDragging, stops player drag callbacks from reaching the superclass. A user with
 * no facility whose next facility is DNA 1 waits outdoors under a looping hint bubble. Bubble
 * offsets come from FacilityUserDNA.plist, with adjustments for HD and for facility DNA 1, and
 * timeOut turns off touch on the sprite and its bubble.
 */
package com.dalmevia.MyCarSalon;

import com.dreamcortex.dcgt.FACILITY_USER_STATE;
import com.dreamcortex.dcgt.gamesystem.GAMEOBJECT_BUBBLESTYLE;
import com.dreamcortex.dcgt.gamesystem.GameUnit;
import com.dreamcortex.iPhoneToAndroid.NSDictionary;
import com.dreamcortex.iPhoneToAndroid.NSNumber;
import com.dreamcortex.prettytemplate.PrettyFacility;
import com.dreamcortex.prettytemplate.PrettyFacilityUser;
import com.dreamcortex.prettytemplate.PrettyManager;

import org.cocos2d.types.CGPoint;

public class FruitPrettyFacilityUser extends PrettyFacilityUser {

	/**
	 * Added to the current stage time to form the outdoor-wait deadline.
	 */
	public static final float USER_WAITING_OUTDOOR_TIME = 5.0f;
	
	/**
	 * Set by robotDragStart and cleared by robotDragEnd. While it is true, dragStart and dragEnd
	 * do nothing.
	 */
	public boolean mRobotDragging;
	
	public FruitPrettyFacilityUser(int pDNAID, CGPoint pPosition) {
		super(pDNAID, pPosition);

		dragEnable(false);
		sprite().setTouchPriorityOffset(1048576);

		// Walk speed in points per second is scaled by the image-scale width to match the artwork.
		walkPPS *= GameUnit.getImageScale().width;		
	}

	@Override
	public void enterFacility(PrettyFacility pFacility, float stageTime) {
		// Dragging, turned off in the constructor, is turned on from the first facility entry
		// onward.
		dragEnable(true);
		super.enterFacility(pFacility, stageTime);
	}
	
	@Override
	public boolean startWaitingForNextFacility(float stageTime) {
		boolean returnValue = true;
		
		int nextFacilityDNAID = getNextFacilityDNAID();
		
		// Applies only to a user not at any facility whose next DNA is 1. With stageTime 30, the
		// timer becomes 35. This branch always returns true.
		if (nextFacilityDNAID == 1 && getFacility() == null) {
			
			setStateTimer(FruitPrettyFacilityUser.USER_WAITING_OUTDOOR_TIME + stageTime);	
			setFacilityUserState(FACILITY_USER_STATE.FACILITY_USER_WAIT_FOR_NEXT_FACILITY);
			
			// The hint bubble file comes from the next facility's entry in FacilityDNA.plist, not
			// from the user's own DNA.
			displayBubble((String)PrettyManager.sharedManager().getDNADict("FacilityDNA.plist").getData(String.format("DNADict/%d/userBubbleHint", nextFacilityDNAID)), GAMEOBJECT_BUBBLESTYLE.GAMEOBJECT_BUBBLESTYLE_LOOPSCALE);
			
		} else {
			returnValue = super.startWaitingForNextFacility(stageTime);
		}
		
		return returnValue;
	}
	
	@Override
	public boolean startWaitingForNextFacilityHurry(float stageTime) {
		return super.startWaitingForNextFacilityHurry(stageTime);
	}
	
	@Override
	public int getNextFacilityDNAID() {
		return super.getNextFacilityDNAID();
	}

	@Override
	public void startServiceAtFacility(PrettyFacility pFacility) {
		super.startServiceAtFacility(pFacility);
	}

	@Override
	public void finishedServiceAtFacility(PrettyFacility pFacility) {
		super.finishedServiceAtFacility(pFacility);
	}
	
	protected void robotDragStart() {
		mRobotDragging = true;
	}
	
	protected void robotDragEnd() {
		mRobotDragging = false;
	}
	
	@Override
	public void dragStart(CGPoint touchOffset) {
		if (!mRobotDragging) {
			super.dragStart(touchOffset);
		}
	}
	
	@Override
	public void dragEnd() {
		if (!mRobotDragging) {
			super.dragEnd();
		}
	}
	
	@Override
	public void timeOut() {
		super.timeOut();		
		
		// After a timeout, neither the sprite nor its bubble responds to touches.
		sprite().setUserInteractionEnabled(false);
		bubbleSprite().setUserInteractionEnabled(false);
	}
	
	@Override
	public void displayBubble(String bubbleFile, GAMEOBJECT_BUBBLESTYLE style) {
		// A null or empty file name leaves the bubble unchanged.
		if (bubbleFile != null && !bubbleFile.matches("")) {
			
			setBubbleWithFile(bubbleFile);
			setBubbleStyle(style);
			
			NSDictionary dnaDict = (NSDictionary)PrettyManager.sharedManager().getDNADict("FacilityUserDNA.plist").getData("DNADict/" + Integer.toString(mDnaID));
			
			float additionalOffsetY = 0.0f;
			// Adds 20 pixels in HD. At facility DNA 1 it subtracts 0.8 units in pixels, and the
			// two adjustments combine when both apply.
			if (GameUnit.isUsingHD()) {
				additionalOffsetY = 20.0f;
			}
			
			if (mFacility != null &&  mFacility.getDnaID() == 1) {
				additionalOffsetY -= GameUnit.pixelLengthFromUnitLength(0.8f);
			}
			
			if (dnaDict.getData("offsets/bubbleX") == null) {
				setBubbleOffsetInPixel(CGPoint.make(((NSNumber)PrettyManager.sharedManager().getDNADict("FacilityUserDNA.plist").getData("Bubbles/offsetX")).floatValue(), ((NSNumber)PrettyManager.sharedManager().getDNADict("FacilityUserDNA.plist").getData("Bubbles/offsetY")).floatValue() + additionalOffsetY));
			} else {
				setBubbleOffsetInPixel(CGPoint.make(((NSNumber)dnaDict.getData("offsets/bubbleX")).floatValue(), ((NSNumber)dnaDict.getData("offsets/bubbleY")).floatValue() + additionalOffsetY));
			}
			
			showBubble();
		}
	}
	
	protected void finalize() throws Throwable
	{
		// Stops the money effect's actions before the reference is dropped.
		if (moneyItemEffect != null) {
			moneyItemEffect.stopAllActions();
		}
		
		moneyItemEffect = null;

		super.finalize();
	}
	
	@Override
	public boolean canDrag() {
		
		// A user whose next facility is DNA 2 can never be dragged, whatever the superclass
		// allows.
		if (getNextFacilityDNAID() == 2) {
			return false;
		}
		return super.canDrag();
	}
}
