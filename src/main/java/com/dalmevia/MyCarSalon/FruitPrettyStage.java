/*
 * Customizes the base stage for a car-service game. It adds a separate path map for staff, a list
 * of customers still waiting outdoors that slows spawning, music-player and blocker facilities
 * with count labels, VIP pop-ups, decorative background cars and per-profile statistics. Each
 * frame runs from updateUserInfo through updateStageObjects and updateGenerators while the stage
 * is started or ending. Customers created by addFacilityUser join mWaitingOutdoorArray and leave
 * it when they walk to their next facility or are removed, and the size of that list holds back
 * the generators. Profile totals are written in displayResult, stageNextDay, stageEnd and
 * purchaseOKCallBack, and each of these saves all profiles afterwards.
 */
package com.dalmevia.MyCarSalon;

import com.dreamcortex.PathFindingSystem.PathFindingManager;
import com.dreamcortex.PathFindingSystem.PathMap;
import com.dreamcortex.PathFindingSystem.Waypoint;
import com.dreamcortex.dcgraphicengine.DCGraphicEngine;
import com.dreamcortex.dcgraphicengine.DCSprite;
import com.dreamcortex.dcgt.CHANGE_STYLE;
import com.dreamcortex.dcgt.FACILITY_USER_STATE;
import com.dreamcortex.dcgt.GameSetting;
import com.dreamcortex.dcgt.MunerisWrapper;
import com.dreamcortex.dcgt.PROGRAM_STATE;
import com.dreamcortex.dcgt.STAGEVIEW_BTN_TYPE;
import com.dreamcortex.dcgt.STAGE_STATE;
import com.dreamcortex.dcgt.gamesystem.GameObject;
import com.dreamcortex.dcgt.gamesystem.GameUnit;
import com.dreamcortex.dcgt.storage.dcprofile.DCProfile;
import com.dreamcortex.dcgt.storage.dcprofile.DCProfileManager;
import com.dreamcortex.dcgt.storage.dcprofile.DCSystemProfile;
import com.dreamcortex.iPhoneToAndroid.NSDictionary;
import com.dreamcortex.iPhoneToAndroid.NSMutableArray;
import com.dreamcortex.iPhoneToAndroid.NSMutableDictionary;
import com.dreamcortex.iPhoneToAndroid.NSNumber;
import com.dreamcortex.prettytemplate.FACILITY_STATE;
import com.dreamcortex.prettytemplate.PrettyConsumableItemController;
import com.dreamcortex.prettytemplate.PrettyFacility;
import com.dreamcortex.prettytemplate.PrettyFacilityUser;
import com.dreamcortex.prettytemplate.PrettyFacilityUserGenerator;
import com.dreamcortex.prettytemplate.PrettyObject;
import com.dreamcortex.prettytemplate.PrettyObstacle;
import com.dreamcortex.prettytemplate.PrettyStaff;
import com.dreamcortex.prettytemplate.PrettyStage;
import com.dreamcortex.prettytemplate.STAFF_STATE;
import com.dreamcortex.sound.SoundEngine;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRepeat;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class FruitPrettyStage extends PrettyStage {

	/**
	 * Grid used only for staff path finding, rebuilt from "Staff_map.map" on every loadMap;
	 * customers are routed on the base map instead.
	 */
	protected PathMap mStaffMap;
	/**
	 * Customers added by addFacilityUser that have not yet walked into a facility; entries leave
	 * in facilityUserWalkToNextFacility and facilityUserOnRemove. While it holds two or more,
	 * updateGenerators keeps resetting spawn timers forward.
	 */
	protected Vector<PrettyFacilityUser> mWaitingOutdoorArray;

	/**
	 * Keys into the current profile's dictionary: stageEnd accumulates the money and customer
	 * totals, and purchaseOKCallBack counts equipment purchases.
	 */
	public static final String TotalMoneyKey = "TotalMoneyKey";
	public static final String TotalCustomersKey = "TotalCustomersServedKey";
	public static final String TotalPurchaseEquipmentKey = "TotalPurchaseEquimentKey";
	
	public static final String VIP_SHOWN_KEY = "VIPShownKey";
    public static final String GET_V1_4_0_RED_POCKET = "v1.4.0_chineseNewYearRedPocketKey";
    /**
     * Cleared in stagePrepare and set when a music player with uses left is clicked.
     */
    protected boolean UsedMusicPlayer;
	
	protected float backgroundCarSpawnTimer = 0.0f;
	
	public static final int BG_CAR_BASE_TIME = 2;
	public static final int BG_CAR_OFFSET_TIME = 5;
	
	/**
	 * Replaces the base menu bar with this game's bar; a z of 2^30 keeps it above the other layer
	 * children this class adds, whose largest z here is 10000000.
	 */
	public void initMenuBar()
	{
		topMenuBar = new FruitCCStageMenuBar();
		topMenuBar.setPosition(0.0f, 0.0f);
		topMenuBar.setStageViewController(stageViewController);

		DCGraphicEngine.sharedManager().layer()
				.addChild(topMenuBar, 1073741824);
	}
	
	/**
	 * Runs the base cleanup first, then empties and drops the outdoor waiting list; initArrays
	 * must run again before methods that use the list, since they dereference it directly.
	 */
	public void cleanArrays()
	{
		super.cleanArrays();
		
		if (mWaitingOutdoorArray != null)
		{
			mWaitingOutdoorArray.clear();
			mWaitingOutdoorArray = null;
		}
	}
	
	/**
	 * Recreates the outdoor waiting list after the base arrays are set up.
	 */
	public void initArrays()
	{
		super.initArrays();
		
		mWaitingOutdoorArray = new Vector<PrettyFacilityUser>();
	}
	
	
	/**
	 * Spawns a decorative car that drives from unit (47, 0) to (-2, 0) and disappears on arrival.
	 * It is built by reflection and placed only in the stage object list, not through
	 * addFacilityUser, so it never joins the outdoor waiting list.
	 */
	protected void showBackgroundCar()
	{
		int carID;
		
		Random rand = new Random();
		// nextInt(10) gives 0 to 9, so the DNA id is 1 to 10.
		carID = (rand.nextInt(10) + 1);
		
		Class<?>[] params = {int.class, CGPoint.class};
		PrettyFacilityUser facilityUser = null;
		
		try
		{
			// The class is resolved at run time through GameSetting, so the car is whatever class
			// that lookup returns; getConstructor requires it to offer a public (int, CGPoint)
			// constructor.
			Class<?> tmpClass = GameSetting.getClassByName("PrettyFacilityUser", "com.dreamcortex.prettytemplate.PrettyFacilityUser");
			
			Constructor<?> ctr = tmpClass.getConstructor(params);
			facilityUser = (PrettyFacilityUser) ctr.newInstance(carID, CGPoint.make(47, 0));
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (SecurityException e)
		{
			e.printStackTrace();
		}
		catch (InstantiationException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		catch (InvocationTargetException e)
		{
			e.printStackTrace();
		} 
		catch (NoSuchMethodException e)
		{
			e.printStackTrace();
		}

		try
		{
			Class<?>[] params2 = {GameObject.class};
			// For z
			facilityUser.updateZSignal()
					.addListener(this, getClass().getMethod("updateObjectZ", params2));
			// Dispatching once right away lets updateObjectZ set the car's draw order before it is
			// displayed.
			facilityUser.updateZSignal().dispatchWithSender(facilityUser);
			
			// The same parameter array is reused; each getMethod reads its current element, so the
			// handlers below are looked up with a PrettyFacilityUser parameter and the sprite
			// handler with PrettyObject.
			params2[0] = PrettyFacilityUser.class;
	
			// For touch event
			facilityUser.touchBeganSignal().addListener(this, getClass().getMethod("facilityUserOnClick", params2));
			facilityUser.dragMoveSignal().addListener(this, getClass().getMethod("facilityUserOnDrag", params2));
			facilityUser.dragEndSignal().addListener(this, getClass().getMethod("facilityUserOnDragEnd", params2));
	
			facilityUser.removeSignal().addListener(this, getClass().getMethod("facilityUserOnRemove", params2));
			facilityUser.timeoutSignal().addListener(this, getClass().getMethod("facilityUserOnTimeout", params2));
	
			facilityUser.finishedAllServiceSignal().addListener(this, getClass().getMethod("facilityUserOnFinishedAllService", params2));
	
			params2[0] = PrettyObject.class;
			
			// For Sprite Change
			facilityUser.spriteChangeSignal().addListener(this, getClass().getMethod("onSpriteChange", params2));
	
			// Being in the stage object list is what makes updateStageObjects update and move the
			// car each frame.
			mStageObjectArray.add(facilityUser);
			displayStageObject(facilityUser);
		
			facilityUser.addWaypoint(GameUnit.pixelFromUnit(CGPoint.make(-2, 0)));
			
			// The car calls its own disappear once it reaches the last waypoint at unit x -2.
			facilityUser.reachDestSignal().addListener(facilityUser, facilityUser.getClass().getMethod("disappear"));
			
		}
		catch (SecurityException e)
		{
			e.printStackTrace();
		}
		catch (NoSuchMethodException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Replaces the staff map on every call, then lets the base class load the customer map named
	 * by pMap.
	 */
	public void loadMap(String pMap)
	{
		// Staff map
		if (mStaffMap != null)
		{
			mStaffMap = null;
		}
		
		mStaffMap = new PathMap("Staff_map.map");

		super.loadMap(pMap);

	}
	
	/**
	 * Debug view: puts a red label with each staff map cell's path type at that cell, then lets
	 * the base class draw its own map.
	 */
	public void drawMapPath()
	{
		// Draw Staff map
		if (mStaffMap != null)
		{
			for (int y = 0; y < mStaffMap.getHeight(); y++)
			{
				for (int x = 0; x < mStaffMap.getWidth(); x++)
				{
					CCLabel pLabel = CCLabel.makeLabel(mStaffMap.pathTypeDesc(mStaffMap.getPathTypeAtPoint(x, y)), "arial", 16);

					pLabel.setPosition(GameUnit.pixelFromUnit(CGPoint.make(x, y)));
					pLabel.setColor(ccColor3B.ccRED);
					DCGraphicEngine.sharedManager().layer().addChild(pLabel, 10000000);
				}
			}
		}
		
		super.drawMapPath();
	}
	
	/**
	 * Sends the user to the back of the queue of an available facility with its next DNA id;
	 * unlike facilityUserWalkToNextFacility, it leaves the user in the outdoor waiting list.
	 */
	public void facilityUserWalkToNextFacilityQueue(PrettyFacilityUser facilityUser)
	{
		// run from the current position to the back of the targeted facility's queue
		if (facilityUser.getNextFacilityDNAID() == 2)
		{
			facilityUser.hideBubble();
		}
		facilityUserWalkToFacilityQueue(facilityUser, findAvailableFacilityByDNAID(facilityUser.getNextFacilityDNAID()));
	}
	

	/**
	 * Takes the user out of the outdoor waiting list, which lets generators spawn again, then
	 * sends it straight to an available facility of its next DNA id.
	 */
	public void facilityUserWalkToNextFacility(PrettyFacilityUser facilityUser)
	{
		// run from waiting position to the waiting position of targeted facility

		if (facilityUser.getNextFacilityDNAID() == 2)
		{
			facilityUser.hideBubble();
		}
		mWaitingOutdoorArray.remove(facilityUser);
		facilityUserWalkToFacility(facilityUser, findAvailableFacilityByDNAID(facilityUser.getNextFacilityDNAID()));
	}

	
	/**
	 * Routes staff over the staff map from their current cell to the facility's staff cell.
	 * gotoFacility is called first in both cases. staffReachedDestination then runs at once when
	 * start and destination match, and otherwise it is hooked to the staff's arrival signal.
	 */
	public void summonStaffToFacility(PrettyStaff staff, PrettyFacility facility)
	{
		CGPoint destUnit = GameUnit.unitFromPixel(facility.getStaffPos());
		CGPoint startUnit = GameUnit.unitFromPixel(staff.sprite().getPosition());
	
		Vector<Waypoint> waypointUnitList = PathFindingManager.sharedManager().findPathForMap(mStaffMap, startUnit,
				destUnit);
	
		staff.addWaypointArray(GameUnit.pixelArrayFromUnitArray(waypointUnitList));
		staff.gotoFacility(facility);
	
		// stop immediately, already arrived
		if (destUnit.x == startUnit.x && destUnit.y == startUnit.y)
		{
			staffReachedDestination(staff);
		}
		else
		{
			Class<?>[] params = {PrettyStaff.class};
	
			try
			{
				staff.reachDestSignal().addListener(this, getClass().getMethod("staffReachedDestination", params));
			}
			catch (SecurityException e)
			{
				e.printStackTrace();
			}
			catch (NoSuchMethodException e)
			{
				e.printStackTrace();
			}
	
		}
	}
	
	/**
	 * Releases the user's facility and lets its queue advance, cancels any drag, then routes the
	 * user on the customer map to unit (0, 10) and on to (-2, 10), where it disappears.
	 */
	public void facilityUserExit(PrettyFacilityUser facilityUser)
	{
		// remove user from facility, and the queue positions of the facility
	
		if (facilityUser.getFacility() != null)
		{
			facilityUser.getFacility().facilityUserLeft(facilityUser);
	
			if (facilityUser.getFacility().getFacilityUserQueueAble())
			{
				facilityQueueShiftNext(facilityUser.getFacility());
			}
	
			// Cleared only after both calls above, which read the facility through the user.
			facilityUser.setFacility(null);
		}
	
		// A user being dragged is snapped back to where the drag began and the drag is ended, so
		// the path below starts from that position.
		if (facilityUser.isDragging())
		{
			facilityUser.restorePositionBeforeDraggingImmediate();
			facilityUser.dragEnd();
		}
	
		Vector<Waypoint> waypointUnitList = PathFindingManager.sharedManager().findPathForMap(map, GameUnit.unitFromPixel(facilityUser.sprite().getPosition()), CGPoint.make(0, 10));
	
		facilityUser.addWaypointArray(GameUnit.pixelArrayFromUnitArray(waypointUnitList));
		facilityUser.addWaypoint(GameUnit.pixelFromUnit(CGPoint.make(-2, 10)));
		
		try
		{
			facilityUser.reachDestSignal().addListener(facilityUser, facilityUser.getClass().getMethod("disappear"));
		}
		catch (SecurityException e)
		{
			e.printStackTrace();
		}
		catch (NoSuchMethodException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Credits a user who finished every service by adding money, score and experience to the
	 * totals and to today's counters. With factor 1, profit 20 and money factor 1.5, addMoney gets
	 * round(30.0) = 30 and todayMoney grows by 30.
	 */
	public void facilityUserOnFinishedAllService(PrettyFacilityUser facilityUser)
	{
	
		float factor = 1;
	
		// Perfect and normal users are counted separately; stageEnd adds both to the profile's
		// customer total.
		if (facilityUser.getPerfect())
		{
			todayPerfectFacilityUser++;
		}
		else
		{
			todayNormalFacilityUser++;
		}
	
		addMoney(Math.round(facilityUser.getProfit() * factor * facilityUser.getMoneyFactor()));
		
		todayMoney += Math.round(facilityUser.getProfit() * factor * facilityUser.getMoneyFactor());
		
		addScore(facilityUser.getScore() * factor * facilityUser.getScoreFactor());
		
		todayScore += facilityUser.getScore() * factor * facilityUser.getScoreFactor();
	
		// Experience goes through setExp with the summed and rounded value.
		setExp(Math.round(mExp + facilityUser.getFinishedExp()));
		
		todayExp += Math.round(facilityUser.getFinishedExp());
		
	}
	
	
	/**
	 * Scales the user's timeout score by level before calling the base handler: 1.5 at level 11,
	 * 2.0 at 12, 2.5 at 13 and 2.75 at 14, while other levels keep it. A timeout score of 4 at
	 * level 13 becomes 10.
	 */
	public void facilityUserOnTimeout(PrettyFacilityUser facilityUser)
	{
		SoundEngine.sharedManager().playSoundEffect("car.wav");
		
		if ( mLevel == 11)
		{
			facilityUser.setTimeoutScore(facilityUser.getTimeoutScore()*1.5f);
		}
		if ( mLevel == 12 )
		{
			facilityUser.setTimeoutScore(facilityUser.getTimeoutScore()*2.0f);
		}
		if ( mLevel == 13 )
		{
			facilityUser.setTimeoutScore(facilityUser.getTimeoutScore()*2.5f);
		}
		if ( mLevel == 14 )
		{
			facilityUser.setTimeoutScore(facilityUser.getTimeoutScore()*2.75f);
		}
		
		super.facilityUserOnTimeout(facilityUser);
	}
	
	/**
	 * Runs each generator while the stage is started, or during the day's end only if the
	 * generator ignores day end. A new user either starts outside at the generator's entry cell
	 * and picks its next facility, or goes straight into a facility named by ID or DNA id when
	 * that facility has room.
	 */
	public void updateGenerators()
	{
		PrettyFacility facility = null;
		PrettyFacilityUser facilityUser = null;
		int facilityUserDNAID;

		for (PrettyFacilityUserGenerator generator : mFacilityUserGeneratorArray)
		{
			if ((stageState != STAGE_STATE.STAGE_ENDING) || generator.getIgnoreDayEnd())
			{
				// Two or more users waiting outdoors reset this generator's spawn timer to ten
				// time units past now, on every frame that holds, before the spawn check.
				if (mWaitingOutdoorArray.size() >= 2)
				{
					generator.resetSpawnTimer(stageTime + 10);
				}
				
				// generate facility User for appropriate generator
				if (generator.canGenerateFacilityUser(stageTime, mScore, mFacilityUserArray.size(), mIsEntryBlocked))
				{
					// On a VIP day the VIP variant picks the user's DNA id.
					if (mIsVIPDay)
						facilityUserDNAID = generator.generateVIPFacilityUser(stageTime);
					else
						facilityUserDNAID = generator.generateFacilityUser(stageTime);
					System.out.println(String.format("facility User Generator spawnTimer = %f User: %d",
							generator.getSpawnTimer(), facilityUserDNAID));

					// Zero for both IDs means no entry facility, so the user is placed on the map
					// at the entry cell.
					if ((generator.getEnterFacilityID() == 0) && (generator.getEnterFacilityDNAID() == 0))
					{
						// Let User get out of obstacle direct
						facilityUser = addFacilityUser(facilityUserDNAID, generator.getEnterCoordinate());

						if (facilityUser == null)
						{
							System.out.println(String.format("[Generate Facility User Error] FacilityUserDNAID = %d",
									facilityUserDNAID));
							// Returning here skips the remaining generators for this frame.
							return;
						}

						facilityUser.sprite().setPosition(GameUnit.pixelFromUnit(generator.getEnterCoordinate()));

						facilityUserPrepareForNextFacility(facilityUser);
					}
					else
					{
						// Let User get out of obstacle direct add it into specific facility
						if (generator.getEnterFacilityID() > 0)
						{
							// A positive facility ID takes priority over the DNA id.
							facility = findFacilityByID(generator.getEnterFacilityID());
						}
						else if (generator.getEnterFacilityDNAID() > 0)
						{
							facility = findFacilityByDNAID(generator.getEnterFacilityDNAID());
						}

						// A user is created only when the facility has fewer users than its
						// maximum; otherwise nothing is added even though a DNA id was drawn.
						if (facility != null && (facility.getMaxUserCount() > facility.getFacilityUserArray().size()))
						{
							facilityUser = addFacilityUser(facilityUserDNAID, CGPoint.make(0, 0));

							if (facilityUser == null)
							{
								System.out.println(String.format(
										"[Generate Facility User Error] FacilityUserDNAID = %d", facilityUserDNAID));
								return;
							}

							facilityUserEnterFacility(facilityUser, facility);
						}
					}
					
					// Users spawned while the wild card is active get the wild card flag.
					if (isWildCardActive && (facilityUser != null))
						facilityUser.isWildCard = true;
				}
			}
		}
	}

	/**
	 * Starts the looping preparation music at volume 0.8, runs the base preparation, sets the map
	 * button to call quitGame(Object), and refreshes the count label of each music player and
	 * blocker.
	 */
	public void stagePrepare()
	{
		PrettyFacility facility;
		
        SoundEngine.sharedManager().playMusicTrack("prepare.mp3");
	        SoundEngine.sharedManager().setVolumeMusicTrack(0.8f);
			SoundEngine.sharedManager().setMusicTrackLoop(true);

		super.stagePrepare();
		
		
		if (stageViewController != null)
			stageViewController.setPrepareViewButton(STAGEVIEW_BTN_TYPE.STAGEVIEW_BTN_MAP, this,
				"quitGame");
		
		for (int i = 0; i < mFacilityArray.size(); i++)
		{
			 facility = mFacilityArray.elementAt(i);
			 
			 			 
			 // The label with tag 1 shows the max user count as two digits, so 3 becomes "03"; it
			 // is skipped when the sprite has no such child.
			 if (facility.getSpecialFacilityType().equals("MusicPlayer"))
			 {
				 // Reset here; facilityOnClick sets it again when a music player is used.
				 UsedMusicPlayer = false;
				 CCLabel MusicPlayerCount ;
				// to update the facility count base on facility gained from the current profile
			     if (facility.sprite().getChildByTag(1) != null)
			     {
			    	 MusicPlayerCount = (CCLabel)facility.sprite().getChildByTag(1);
			    	 MusicPlayerCount.setString(String.format("%02d", facility.getMaxUserCount()));
			     }
			 }
			 
			 if (facility.getSpecialFacilityType().equals("Blocker"))
			 {
				 CCLabel blockerCount ;
				// to update the facility count base on facility gained from the current profile
			     if (facility.sprite().getChildByTag(1) != null)
			     {
			    	 blockerCount = (CCLabel)facility.sprite().getChildByTag(1);
			    	 blockerCount.setString(String.format("%02d", facility.getMaxUserCount()));
			     }
			 }
			 
		}
	}
	
	/**
	 * Button-target form; the sender is ignored.
	 */
	public void quitGame(Object sender)
	{
		quitGame();
	}
	
	/**
	 * Runs in this order: consumable events are stopped before their manager is released, signals
	 * are removed before the stage is saved, and the view returns to the main menu last.
	 */
	public void quitGame()
	{
		PrettyConsumableItemController.sharedManager().stopAndRemoveAllEvent();
		PrettyConsumableItemController.releaseManager();

		removeAllSignal();

		this.saveStageAllDataToProfile();

		if (stageViewController != null)
			stageViewController.dismissAndBackToProgramState(PROGRAM_STATE.PROGRAM_MAINMENU_STATE);
	}
	
	public PrettyFacility facilityUpgrade(PrettyFacility facility)
	{
	
		return super.facilityUpgrade(facility);
	}
	
	/**
	 * Picks where the user goes next. It returns true once the user is sent, or false when no
	 * facility of its next DNA id is available or the found one can neither take it nor queue it.
	 * The user leaves its current facility as soon as a target is found, before the branches
	 * below.
	 */
	public boolean facilityUserTrytoWalkToNextFacility(PrettyFacilityUser facilityUser)
	{
		// try to run from the current position to the front of the targeted facility (if full, to the back)
		// return false if no available next facility is found

		PrettyFacility facility = findAvailableFacilityByDNAID(facilityUser.getNextFacilityDNAID());

		if (facility != null)
		{
			if (facilityUser.getFacility() != null)
				facilityUser.getFacility().facilityUserLeft(facilityUser);

			// If others are already queued, the user joins the back of the queue even when it
			// could enter.
			if (facility.getFacilityUserQueueAble() && facility.getFacilityUserQueueArray().size() > 0)
			{
				facilityUserWalkToNextFacilityQueue(facilityUser);
				return true;
			}
			else if (facility.canFacilityUserEnter(facilityUser))
			{
				facilityUserWalkToNextFacility(facilityUser);
				return true;
			}
			else if (facility.getFacilityUserQueueAble())
			{
				facilityUserWalkToNextFacilityQueue(facilityUser);
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}

	}
	
	/**
	 * Returns the closest staff member that is available, has no facility and can serve the given
	 * one. It returns null when the facility is null, already staffed or has no sprite, or when no
	 * staff qualifies.
	 */
	public PrettyStaff findNearestStaffFromFacility(PrettyFacility facility)
	{
		PrettyStaff staff, nearestStaff;
		float fDistance, fNearestDistance;
		nearestStaff = null;
	
		if (facility == null)
		{
			return nearestStaff;
		}
	
		if (facility.getStaff() != null)
		{
			return nearestStaff;
		}
	
		if (facility.sprite() == null)
		{
			return nearestStaff;
		}
	
		// The first qualifying staff always wins through the null check below, so this starting
		// value never decides anything.
		fNearestDistance = 0;
	
		for (int i = 0; i < mStaffArray.size(); i++)
		{
			staff = mStaffArray.elementAt(i);
	
			if (staff.isAvailable() && staff.getFacility() == null)
			{
				if (staff.canServeFacility(facility) == true)
				{
					// The staff point is the facility position with the offset added in x, except
					// for facility IDs 11 and 13, where it is subtracted. For a facility at x 200
					// with offset 30, those two measure to x 170 and the others to x 230. The y
					// offset is added in both cases.
					if (facility.getId() == 11 || facility.getId() == 13 )
						// staff position on the left side
						fDistance = CGPoint.ccpDistance(
								staff.sprite().getPosition(),
								CGPoint.make(facility.sprite().getPosition().x - facility.getStaffPosOffset().x, facility
										.sprite().getPosition().y + facility.getStaffPosOffset().y));
					else
						// staff position on the right side
						fDistance = CGPoint.ccpDistance(
								staff.sprite().getPosition(),
								CGPoint.make(facility.sprite().getPosition().x + facility.getStaffPosOffset().x, facility
										.sprite().getPosition().y + facility.getStaffPosOffset().y));
	
					// Only a strictly smaller distance replaces the current pick, so on a tie the
					// earlier staff in mStaffArray is kept.
					if (nearestStaff == null || fDistance < fNearestDistance)
					{
						nearestStaff = staff;
						fNearestDistance = fDistance;
					}
				}
			}
		}
	
		return nearestStaff;
	}
	
	/**
	 * Per-frame pass over every stage object. It updates each one, sends waiting customers to
	 * facilities that auto-summon, and on day 1 or while a music player plays it holds waiting
	 * users' state timers at no earlier than the stage time. It also spawns music note sprites and
	 * attaches available staff with DNA id 6 to the facility with DNA id 2.
	 */
	public void updateStageObjects()
	{

		for (PrettyObject object : mStageObjectArray)
		{
			object.update(stageTime);
			
			if (object instanceof PrettyFacilityUser || object instanceof FruitPrettyFacilityUser)
			{
				PrettyFacilityUser facilityUser = (PrettyFacilityUser) object;

				if (facilityUser.isCharacter())
				{
					if (facilityUser.getFacilityUserState() == FACILITY_USER_STATE.FACILITY_USER_WAIT_FOR_NEXT_FACILITY || facilityUser.getFacilityUserState() == FACILITY_USER_STATE.FACILITY_USER_WAIT_FOR_NEXT_FACILITY_HURRY)
					{
						PrettyFacility facility = findFacilityByDNAID(facilityUser.getNextFacilityDNAID());

						if (facility != null)
						{
							// Only facilities flagged to auto-summon pull waiting users; at others
							// the users keep waiting.
							if ( facility.getAutoSummonUser() == true)
								facilityUserTrytoWalkToNextFacility(facilityUser);
						}
					}
				}
				
				// On day 1 the timer is never left behind the stage clock, so at stage time 50 a
				// timer of 42 is lifted to 50.
				if (mDay == 1)
				{
					facilityUser.setStateTimer(Math.max(facilityUser.getStateTimer(), stageTime));
				}
			}
			
			
			if (object instanceof PrettyFacility)
			{
				PrettyFacility tFacility = (PrettyFacility) object;
				
				if (tFacility.getSpecialFacilityType().equals("MusicPlayer"))
				{
					if (tFacility.getFacilityState() == FACILITY_STATE.FACILITY_SERVICE_STARTED)
					{
						// A new note spawns at most once every 0.5 time units, and only during the
						// first 11 units after the service started. With a service start of 20,
						// notes stop after stage time 31.
						if ((mMusicNoteTimer + 0.5f < stageTime)  && ( tFacility.getServiceStartedTimer()+11 > stageTime))
						{
							

							// Generate animation on MusicPlayer
							mMusicNoteTimer = stageTime;
							PrettyObject musicNote = new PrettyObject();
							Random rand = new Random();
							
							// nextInt(100) above 50 means 51 to 99, so the first image is chosen
							// 49 times in 100.
							if (rand.nextInt(100) > 50)
								musicNote.initSpriteWithFile("music_dot01.png");
							else
								musicNote.initSpriteWithFile("music_dot02.png");
							
							// The note starts at the right screen edge. Its y offset is a random
							// int modulo a quarter of the screen height and can be negative, so y
							// lies within a quarter height above or below the middle.
							musicNote.sprite().setPosition(
									CGPoint.make(GameUnit.getDeviceScreenSize().width,
											GameUnit.getDeviceScreenSize().height / 2 + Math.round(rand.nextInt()) % Math.round(GameUnit.getDeviceScreenSize().height / 4)));

							musicNote.sprite().setOpacityModifyRGB(false);
							musicNote.sprite().setOpacity(0);
							musicNote.sprite().setRotation(-30);
							musicNote.sprite().setUserInteractionEnabled(false);

							// The note rocks 60 degrees and back in 1.2 seconds, repeated four
							// times. Alongside, it fades in to half opacity over 0.5 seconds,
							// holds for 3 and fades out over 0.5, while it moves to x -20 over 4
							// seconds.
							CCSequence action3 = CCSequence.actions(
									CCRotateBy.action(0.6f,60.0f),CCRotateBy.action(0.6f,-60.0f));
							
							CCSequence action2 = CCSequence.actions(CCDelayTime.action(3f),
									CCFadeTo.action(0.5f, 0));
							CCSequence action1 = CCSequence.actions(CCFadeTo.action(0.5f, 128), action2);
							CCSpawn action0 = CCSpawn.actions(action1,CCRepeat.action(action3,4));
							
							musicNote.sprite().runAction(
									CCSpawn.actions(
											CCMoveTo.action(4,
													CGPoint.make(-20, musicNote.sprite().getPosition().y)),
											action0
											)
									);

							// added to the layer rather than to the facility
							DCGraphicEngine.sharedManager().layer().addChild(musicNote.sprite(), 500000);
							// Kept in mMusicNoteArray so facilityOnFinishedServingFacilityUser can
							// remove every note from the layer when the service ends.
							mMusicNoteArray.add(musicNote);
						}
				

						// While the music plays, plain waiting users have their timer held at the
						// stage time, and hurried users restart their wait from now.
						for (PrettyFacilityUser facilityUser : mFacilityUserArray)
						{
							if (facilityUser != null)
							{
								if (facilityUser.getFacilityUserState() == FACILITY_USER_STATE.FACILITY_USER_WAIT_FOR_NEXT_FACILITY)
								{
									facilityUser.setStateTimer(Math.max(facilityUser.getStateTimer(), stageTime));
								}
								else if (facilityUser.getFacilityUserState() == FACILITY_USER_STATE.FACILITY_USER_WAIT_FOR_NEXT_FACILITY_HURRY)
								{
									facilityUser.startWaitingForNextFacility(stageTime);
								}
								else if (facilityUser.getFacilityUserState() == FACILITY_USER_STATE.FACILITY_USER_WAIT_FOR_SERVICE)
								{
									facilityUser.setStateTimer(Math.max(facilityUser.getStateTimer(), stageTime));
								}
								else if (facilityUser.getFacilityUserState() == FACILITY_USER_STATE.FACILITY_USER_WAIT_FOR_SERVICE_HURRY)
								{
									facilityUser.startWaitingForService(stageTime);
								}
							}
						}
					}
				}

			}
			
			if (object instanceof PrettyStaff )
			{
				PrettyStaff tStaff = (PrettyStaff)object;
				PrettyFacility tFacility;
				
				// Available staff with DNA id 6 are assigned to the facility with DNA id 2 on
				// every frame they stay available, and service is tried whenever users are there.
				if (tStaff.getDnaID() == 6)
				{
					if ( tStaff.getStaffState() == STAFF_STATE.STAFF_AVAILABLE )
					{
						// try to attach the staff to the facility with DNA id 2 (if any)
						tFacility = findFacilityByDNAID(2);
						if ( tFacility != null)
						{
							tFacility.setStaff(tStaff);
							
							if (tFacility.getFacilityUserArray().size() > 0)
								facilityTryToStartService(tFacility);
						}
						
					}
				}
			}
		}

	}
	
	/**
	 * Drops the user from the outdoor waiting list before the base removal.
	 */
	public void facilityUserOnRemove(PrettyFacilityUser facilityUser)
	{
		mWaitingOutdoorArray.remove(facilityUser);
	
		super.facilityUserOnRemove(facilityUser);
	}
	
	/**
	 * Wraps the base creation. A new user joins the outdoor waiting list, cannot be touched until
	 * facilityUserArrivedFacility enables it, and gets its facility cycle from
	 * generateFacilityCycle2. When the base returns null, that null is passed on and nothing is
	 * added.
	 */
	public PrettyFacilityUser addFacilityUser(int pDNAID, CGPoint pPosition)
	{
		PrettyFacilityUser newFacilityUser = super.addFacilityUser(pDNAID, pPosition);
		
		if (newFacilityUser == null)
			return null;
		
		mWaitingOutdoorArray.add(newFacilityUser);
		newFacilityUser.sprite().setUserInteractionEnabled(false);
		newFacilityUser.setFacilityCycle(this.generateFacilityCycle2());
		
		
		return newFacilityUser;
	}
	
	public void facilityUserArrivedFacility(PrettyFacilityUser facilityUser)
	{
		facilityUser.sprite().setUserInteractionEnabled(true);
		super.facilityUserArrivedFacility(facilityUser);
		
	}
	
	/**
	 * For a music player or blocker clicked outside preparation, this plays the effect and
	 * rewrites the count label to one less than the current max, before the base click handling.
	 * The music player also mutes the music track and sets UsedMusicPlayer, but only when it is
	 * available and has uses left.
	 */
	public void facilityOnClick(PrettyFacility facility)
	{
		if (facility.getSpecialFacilityType().equals("MusicPlayer"))
		{
			if (facility.getFacilityState() == FACILITY_STATE.FACILITY_AVAILABLE && stageState != STAGE_STATE.STAGE_PREPARE)
			{	
				// change the facility maxcount
				if (facility.getMaxUserCount() > 0)
				{
					SoundEngine.sharedManager().playSoundEffect("MyCarSalon_musicbox1_v1.1.ogg");
					SoundEngine.sharedManager().setVolumeMusicTrack(0.0f);
					UsedMusicPlayer = true;
					
					 if (facility.sprite().getChildByTag(1) != null)
					 {
						 CCLabel MusicPlayerCount = (CCLabel)facility.sprite().getChildByTag(1);
						 MusicPlayerCount.setString(String.format("%02d", facility.getMaxUserCount()-1));
					 }
				}
			}
		}
		
		if (facility.getSpecialFacilityType().equals("Blocker"))
		{	
			if ( stageState != STAGE_STATE.STAGE_PREPARE )
			{
				SoundEngine.sharedManager().playSoundEffect("click.ogg");
				
				// The blocker label is lowered only while entry is not already blocked and uses
				// remain; with a max of 3 it shows "02".
				if (mIsEntryBlocked == false )
				{
					if (facility.getMaxUserCount() > 0)
					{					 
						 if (facility.sprite().getChildByTag(1) != null)
						 {
							 CCLabel blockerCount = (CCLabel)facility.sprite().getChildByTag(1);
							 blockerCount.setString( String.format("%02d",( facility.getMaxUserCount() - 1)) );
						 }
					}
				}
				
			}
		}
		
		
		super.facilityOnClick(facility);
	}
	
	/**
	 * Show money change with animation.
	 */
	public int addMoney(int pMoney)
	{
		// A positive amount shows as "+30", a negative one as "-5", and zero as "0" with the up
		// style; the base class then applies the amount.
		topMenuBar
				.showChangeMoney(
						pMoney > 0 ? String.format("+%d", pMoney) : String.format("%d", pMoney),
						pMoney >= 0 ? CHANGE_STYLE.CHANGE_STYLE_UP
								: CHANGE_STYLE.CHANGE_STYLE_DOWN);

		return super.addMoney(pMoney);
	}
	
	/**
	 * Add money but do not show money change with animation.
	 */
	protected int addMoneyWithoutAnimate(int pMoney)
	{
		return super.addMoney(pMoney);
	}

	/**
	 * Returns 0 and changes nothing.
	 */
	public int addBonusMoney(int pMoney)
	{
		return 0;
	}

	/**
	 * Scores of zero or more show with a plus sign and one decimal, so 0 shows "+0.0" and -2.5
	 * shows "-2.5"; the base class then applies the score.
	 */
	public float addScore(float pScore)
	{
		topMenuBar.showChangeScore(pScore >= 0.0f ? String.format("+%.1f", pScore)
				: String.format("%.1f", pScore), pScore >= 0.0f ? CHANGE_STYLE.CHANGE_STYLE_UP
				: CHANGE_STYLE.CHANGE_STYLE_DOWN);

		return super.addScore(pScore);
	}

	/**
	 * Returns 0 and adds no score.
	 */
	public float addBonusScore(float pScore)
	{
		return 0.0f;
	}
	
	/**
	 * After the base result display, updates the system profile's "stats" dictionary: total_score
	 * keeps the highest score, and money_earned adds today's money. A missing dictionary starts
	 * empty and a missing entry starts at zero.
	 */
	public void displayResult()
	{
		super.displayResult();
		
		DCSystemProfile sysProfile = DCProfileManager.sharedManager().getSystemProfile();

		if (sysProfile != null)
		{
			NSMutableDictionary statsDict = (NSMutableDictionary)sysProfile.dict().getData("stats");
			
			if (statsDict == null)
				statsDict = new NSMutableDictionary();
			
			float total_score = 0.0f;
			
			if (statsDict.getData("total_score") != null)
				total_score = ((NSNumber)statsDict.getData("total_score")).floatValue();
			
			// Only a higher score replaces the stored best, so 120 against a stored 150 leaves
			// 150.
			if (mScore > total_score)
				statsDict.setObject(new NSNumber(mScore), "total_score");
			
			int money_earned = 0;
			
			if (statsDict.getData("money_earned") != null)
				money_earned = ((NSNumber)statsDict.getData("money_earned")).intValue();
			
			money_earned += todayMoney;
			
			statsDict.setObject(new NSNumber(money_earned), "money_earned");
			
			
			// Written back because the dictionary may have been newly created above.
			sysProfile.dict().setObject(statsDict, "stats");

			DCProfileManager.sharedManager().saveAllProfiles();
		}
	}

	/**
	 * Freezes the scene for a VIP banner. Every layer child is paused and any earlier banner with
	 * tag 102 is removed. The new sprite is added after the pause, so its own actions still run.
	 * isPlayingAnimation makes updateUserInfo skip frames until removeVIP clears it.
	 */
	public void displayVIP(PrettyFacilityUser facilityUser)
	{
		int count = 0;
		CCNode tmpNode = null;

		// display VIP

		// stop scheduler for all schedule node objects and its children
		for ( count = 0; count < DCGraphicEngine.sharedManager().layer().getChildren().size(); count++)
		{
			tmpNode = DCGraphicEngine.sharedManager().layer().getChildren().get(count);
			tmpNode.pauseSchedulerAndActions();
		}

		if (DCGraphicEngine.sharedManager().layer().getChildByTag(102) != null)
		{
			DCGraphicEngine.sharedManager().layer().getChildByTag(102).stopAllActions();
			DCGraphicEngine.sharedManager().layer().removeChildByTag(102, true);
		}

        DCSprite VIPSprite = new DCSprite(facilityUser.getVIP_pic());

        // Starts at x equal to the screen width, at a y of half its scaled height.
        VIPSprite.setPosition(
	        		CGPoint.make(
	        				GameUnit.getDeviceScreenSize().width ,
	        				GameUnit.getImageScale().height*VIPSprite.getContentSize().height/2
	        			)
	        		);

        DCGraphicEngine.sharedManager().layer().addChild(VIPSprite,9999999, 102);


		// setup for VIP animation
		CCSequence action2 = CCSequence.actions(CCFadeOut.action(0.1f),CCCallFuncN.action(this, "removeVIP"));
		CCSequence action1 = CCSequence.actions(CCDelayTime.action(2.0f),action2);
        // Slides over 0.1 seconds to x = screen width minus half the scaled sprite width, waits 2
        // seconds, fades out in 0.1 seconds and then calls removeVIP.
        VIPSprite.runAction(CCSequence.actions(
        		(CCMoveTo.action(
        				0.1f, 
        				CGPoint.make(
        						GameUnit.getDeviceScreenSize().width - GameUnit.getImageScale().width*VIPSprite.getContentSize().width/2,
        						GameUnit.getImageScale().height*VIPSprite.getContentSize().height/2
        						)
        							)
        				),
        				action1
        				)
        				);

		// A user with ID 101 gets its own sound; all others share the generic VIP sound.
		if (facilityUser.getId() == 101)
		{
			SoundEngine.sharedManager().playSoundEffect("PetSalon_Obama_v1.wav");
		}
		else
		{
			SoundEngine.sharedManager().playSoundEffect("PetSalon_VIP_generic.ogg");
		}
		
		// The music stays muted during the banner, and removeVIP fades it back in.
		SoundEngine.sharedManager().setVolumeMusicTrack(0.0f);

		isPlayingAnimation = true;

		topMenuBar.setMenuBarEnable(false);
	}

	/**
	 * Undoes displayVIP after the base removal: it resumes every layer child, fades the music to
	 * 0.8 over one second, clears isPlayingAnimation and enables the menu bar.
	 */
	public void removeVIP()
	{
		int count = 0;
		CCNode tmpNode = null;

		super.removeVIP();

		for ( count = 0; count < DCGraphicEngine.sharedManager().layer().getChildren().size(); count++)
		{
			tmpNode = DCGraphicEngine.sharedManager().layer().getChildren().get(count);
			tmpNode.resumeSchedulerAndActions();
		}

		SoundEngine.sharedManager().fadeToVolumeMusicTrack(0.8f, 1.0f);

		isPlayingAnimation = false;
		topMenuBar.setMenuBarEnable(true);
	}
	
	/**
	 * After the base day change, raises total_shopdays in the system profile's stats to mDay when
	 * mDay is larger; profiles are saved only when that value changes.
	 */
	public void stageNextDay()
	{
		super.stageNextDay();
		
	    boolean update = false;
			
		DCSystemProfile sysProfile = DCProfileManager.sharedManager().getSystemProfile();

		if (sysProfile != null)
		{
			NSMutableDictionary statsDict = (NSMutableDictionary)sysProfile.dict().getData("stats");
				
			if (statsDict == null)
				statsDict = new NSMutableDictionary();
				
			int shopdays = 0;
				
			if (statsDict.getData("total_shopdays") != null)
				shopdays = ((NSNumber)statsDict.getData("total_shopdays")).intValue();
				
			if (mDay > shopdays)
			{
				statsDict.setObject(new NSNumber(mDay), "total_shopdays");
				update = true;
			}
				
			if (update)
			{
				sysProfile.dict().setObject(statsDict, "stats");
				DCProfileManager.sharedManager().saveAllProfiles();
			}			
		}
	}
	
	/**
	 * Level 14 always uses its own track. Other levels alternate by day, so day 2 plays gameplay1
	 * and day 3 plays gameplay2.
	 */
	public String getBGM()
	{
		if (mLevel == 14)
			return "MyCarSalon_CNY_Gameplay_v1.mp3";
		else
		{			
			if (mDay%2 == 0)
				return "MyCarSalon_gameplay1_v1.1.mp3";
			else
				return "MyCarSalon_gameplay2_v1.1.mp3";
		}
	}
	
	/**
	 * When the confirmed purchase is an obstacle, the equipment purchase count in the current
	 * profile goes up by one and profiles are saved, before the base callback runs.
	 */
	public void purchaseOKCallBack()
	{
		if (selectedObject instanceof PrettyObstacle)
		{
			int totalEquipmentPurchased = 0;
			
			DCProfile curProfile = DCProfileManager.sharedManager().getCurrentProfile();
			
			if (curProfile.dict() != null)
			{
				if (curProfile.dict().getData(TotalPurchaseEquipmentKey) != null)
				{
					totalEquipmentPurchased = ((NSNumber)curProfile.dict().getData(TotalPurchaseEquipmentKey)).intValue();					
				}
				
				totalEquipmentPurchased++;		
				
				curProfile.dict().setObject(new NSNumber(totalEquipmentPurchased), TotalPurchaseEquipmentKey);
				
				DCProfileManager.sharedManager().saveAllProfiles();
			}
		}

		super.purchaseOKCallBack();
	}
	
	
	/**
	 * Handles the end of a facility's service. It cleans up music notes or the blocker state and
	 * shows a dialogue tied to the facility's DNA id if one exists. It then pays each user being
	 * served and sends it on, and finally hands the facility to facilityOnClick when users were
	 * queued.
	 */
	public void facilityOnFinishedServingFacilityUser(PrettyFacility facility)
	{
		boolean hasQueueingFacilityUser = true;
		
		// For DNA id 2 with no system profile, only the base handling runs and everything below is
		// skipped.
		if (facility.getDnaID() == 2)
		{
			DCSystemProfile sysProfile = DCProfileManager.sharedManager().getSystemProfile();
		    
			if (sysProfile == null)
		    {
		    	System.out.println("impossible sys profile = null");
		    	
		    	super.facilityOnFinishedServingFacilityUser(facility);
		    	return;
		    }
		}
		

		if ( facility.getSpecialFacilityType().equals("MusicPlayer"))
		{
			// purge the animation
			for (GameObject musicNote : mMusicNoteArray)
			{
				DCGraphicEngine.sharedManager().layer().removeChild(musicNote.sprite(), true);
			}

			mMusicNoteArray.removeAllElements();
			
			// Brings back the music muted on click, fading to 0.8 over 2 seconds.
			SoundEngine.sharedManager().fadeToVolumeMusicTrack(.8f, 2);
		}
		
		if ( facility.getSpecialFacilityType().equals("Blocker"))
		{
			// Ending a blocker's service reopens the entry for generators, and removeBlockerAction
			// puts back the level-1 sprite.
			mIsEntryBlocked = false;

			removeBlockerAction(facility);

		}
		
		// The key joins the prefix and the DNA id, so DNA id 3 gives "servedFacility3".
		if (hasDialogue(String.format("%s%d", "servedFacility", facility.getDnaID())))
		{
			
			showDialogue(String.format("%s%d", "servedFacility", facility.getDnaID()), "hideDialogue");
		}
		
		// Measured before users are sent on, so it reflects the queue as it was when the service
		// finished.
		if (facility.getFacilityUserQueueAble() && facility.getFacilityUserQueueArray().size() > 0)
		{
			hasQueueingFacilityUser = true;
		}
		else
		{
			hasQueueingFacilityUser = false;
		}
		
		// Iterates over a copy so the loop is not disturbed if the calls below change the
		// facility's own user list.
		Vector<PrettyFacilityUser> userArray = new Vector<PrettyFacilityUser>(facility.getFacilityUserArray());
		
		for (int i=0; i<userArray.size();i++)
		{
			PrettyFacilityUser facilityUser = userArray.elementAt(i);
						
			if (facilityUser.getFacilityUserState() == FACILITY_USER_STATE.FACILITY_USER_USING_SERVICE)
			{
			
				// Profit from this facility is scaled by the item money factor, while the score is
				// added unscaled.
				facilityUser.setProfit(facilityUser.getProfit() + facility.getServiceProfit() * itemMoneyFactor);
				facilityUser.setScore(facilityUser.getScore() + facility.getServiceScore());
	
				facilityUser.finishedServiceAtFacility(facility);
				
				// With the spawn boost active, paid services show a money effect; the user is cast
				// to this game's user class here.
				if (isSpawnBoostActive && facility.getServiceProfit() > 0)
				{
					((FruitPrettyFacilityUser)facilityUser).showMoneyItemEffect();
				}
	
				setExp(Math.round(mExp + facility.getServiceFinishedExp()));
				
				todayExp += Math.round(facility.getServiceFinishedExp());
								
				facilityUserPrepareForNextFacility(facilityUser);
				
			}
		}
		
		// A facility that still had users queued is passed to facilityOnClick as if it were
		// tapped.
		if (hasQueueingFacilityUser)
			facilityOnClick(facility);

	}
	
	/**
	 * Users heading to the facility with DNA id 2 ignore drags; all others get the base drag
	 * handling.
	 */
	public void facilityUserOnDrag(PrettyFacilityUser facilityUser)
	{
		if (facilityUser.getNextFacilityDNAID() != 2)
		{
			super.facilityUserOnDrag(facilityUser);
		}
	}
	
	/**
	 * Per-frame callback, and nothing advances while an animation such as the VIP banner plays.
	 * The frame time is read from the user info under "DCGraphicEngine_UserInfo_DeltaTime".
	 */
	public void updateUserInfo(Object sender, NSDictionary userInfo)
	{
		if (isPlayingAnimation)
			return;

		float deltaTime = ((NSNumber) userInfo.objectForKey("DCGraphicEngine_UserInfo_DeltaTime")).floatValue();

		switch (stageState)
		{
		case STAGE_STARTED:
			stageTime += deltaTime;

			updateStageObjects();
			
			if ( stageViewController != null)
				stageViewController.setTime(stageTime);
			setTime(stageTime);


			// Once the day's time is reached the stage moves to ending. Generators and consumable
			// items skip this frame and resume in the ending state.
			if (stageTime >= GameSetting.TIME_OF_ONE_DAY)
			{
				stageState = STAGE_STATE.STAGE_ENDING;
				SoundEngine.sharedManager().setVolumeMusicTrack(0.8f);
				SoundEngine.sharedManager().playSoundEffect("dayEnd.ogg");
			}
			else
			{
				updateGenerators();
				
				PrettyConsumableItemController.sharedManager().update(stageTime);
				
			}
			
			break;
		// The clock keeps running while ending, but only generators flagged to ignore day end may
		// spawn. stageEnd is called on any frame where isStageEndable returns true.
		case STAGE_ENDING:
			stageTime += deltaTime;

			updateStageObjects();
	
			if ( stageViewController != null)
				stageViewController.setTime(stageTime);
				
			setTime(stageTime);
				
			updateGenerators();
			
			PrettyConsumableItemController.sharedManager().update(stageTime);
			
		    if (isStageEndable())
		    	stageEnd(); 
			
			break;
		default:
			break;
		}

	}
	
	/**
	 * Sorts the facilities by ID before the base start, then adds 400 money on day 1 when the
	 * clock is still under 0.1.
	 */
	@SuppressWarnings("unchecked")
	public void stageStart()
	{
		Vector<PrettyFacility> mFacilityArraySort = new Vector<PrettyFacility>();
		
		// Selection sort: each pass moves the lowest remaining ID to the new vector, so IDs 5, 2,
		// 9 become 2, 5, 9. Ties keep their order, and if every remaining ID is 9999 or more the
		// first entry is taken.
		while (mFacilityArray.size() > 0 ) 
		{
			// find the facility with the smallest ID
			int min_id = 9999;
			int min_index = 0;
			
			for (int j = 0 ; j < mFacilityArray.size(); j++)
			{
				if (mFacilityArray.elementAt(j).getId() < min_id )
				{
					min_index = j;
					min_id = mFacilityArray.elementAt(j).getId();
				} 				
			}
			mFacilityArraySort.add(mFacilityArray.elementAt(min_index));
			mFacilityArray.remove(min_index);
		}
		// The clone replaces the old vector, which the loop has emptied.
		mFacilityArray = (Vector<PrettyFacility>) mFacilityArraySort.clone();
		super.stageStart();
		
		if ( mDay == 1 )
		{
			// The time check limits the bonus to the very start of day 1.
			if (stageTime < 0.1)
				// add 400 money at the start of the first day
				setMoney(mMoney + 400);
		}
	}
	
	/**
	 * After the base load, rewrites each music player and blocker count label to its max user
	 * count, the same way stagePrepare does.
	 */
	public void loadStageFromProfile()
	{
		super.loadStageFromProfile();
		
		CCLabel MusicPlayerCount;
		
		for (PrettyFacility facility : mFacilityArray)
		{
			if (facility.getSpecialFacilityType().equals("MusicPlayer"))
			{
				 // to update the facility count base on facility gained from the current profile
				 if (facility.sprite().getChildByTag(1) != null)
				 {
					 MusicPlayerCount = (CCLabel)facility.sprite().getChildByTag(1);
					 MusicPlayerCount.setString(String.format("%02d", facility.getMaxUserCount()));
				 }
			}
			
			if (facility.getSpecialFacilityType().equals("Blocker"))
			{
				CCLabel BlockerCount;
				
				// to update the facility count base on facility gained from the current profile
				if (facility.sprite().getChildByTag(1) != null)
				{
					BlockerCount = (CCLabel)facility.sprite().getChildByTag(1);
					BlockerCount.setString(String.format("%02d", facility.getMaxUserCount()));
				}
			}
		}
	}
	
	
	/**
	 * Save separated data to profiles.
	 */
	public void stageEnd()
	{
	
		// The base stage end runs first. Then today's money and today's normal plus perfect
		// customers are added to the current profile's totals, so 8 normal and 2 perfect users add
		// 10 customers.
		super.stageEnd();
		
		int total_customer_count;
		int total_money_earned;
		
		DCProfile curProfile ;
				
		curProfile = DCProfileManager.sharedManager().getCurrentProfile();

		if (curProfile != null)
		{
			total_customer_count = 0;
			total_money_earned = 0;
			
			if (curProfile.dict().getData(TotalCustomersKey) != null)
			{
				total_customer_count = ((NSNumber)curProfile.dict().getData(TotalCustomersKey)).intValue();
			}
			
			if (curProfile.dict().getData(TotalMoneyKey) != null)
			{
				total_money_earned = ((NSNumber)curProfile.dict().getData(TotalMoneyKey)).intValue();
			}
			
			total_money_earned+= todayMoney;
			total_customer_count += todayNormalFacilityUser +  todayPerfectFacilityUser;
			curProfile.dict().setObject(new NSNumber(total_customer_count), TotalCustomersKey);
			curProfile.dict().setObject(new NSNumber(total_money_earned), TotalMoneyKey);
			
			DCProfileManager.sharedManager().saveAllProfiles();
		}
	}

	/**
	 * Sets the score directly and shows it with one decimal, so 12.5 shows as "12.5"; the display
	 * is skipped while the menu bar does not exist.
	 */
	public float setScore(float pScore)
	{
		mScore = pScore;

		if (topMenuBar != null)
			topMenuBar.setScoreDisplay(String.format("%.1f", mScore));

		return mScore;
	}

	/**
	 * Raises the level by one, resets experience to 0, applies the new level's stage changes,
	 * plays a sound and reports a "stage_level_up" event with the level and the stage DNA id.
	 */
	public void stageLevelUp()
	{
		Map<String, String> para;
		
		setLevel(mLevel + 1);
		setExp(0);
		applyChangesToStage(mLevel);

		SoundEngine.sharedManager().playSoundEffect("levelUp.ogg");

		para = new HashMap<String, String>();
		para.put("level", String.format("%d", mLevel));
		para.put("stage", String.format("%d", mDnaID));
		MunerisWrapper.reportAppEvent("stage_level_up", para);

	}
	
	/**
	 * Stores and shows the level; the display is skipped while the menu bar does not exist.
	 */
	public int setLevel(int pLevel)
	{
		mLevel = pLevel;

		if (topMenuBar != null)
			topMenuBar.setLevelDisplay(String.format("%d", mLevel));

		return mLevel;
	}
	
	/**
	 * Swaps the blocker back to its level-1 sprite; startBlockerAction switches it to the level-2
	 * sprite.
	 */
	public void removeBlockerAction(PrettyFacility facility)
	{
		facility.setSpriteWithFile("dv_09_lv1.png");
	}
	
	public void startBlockerAction(PrettyFacility facility)
	{
		facility.setSpriteWithFile("dv_09_lv2.png");
	}
	

	/**
	 * After the base creation, moves a blocker's sprite in its parent's draw order. The z is ten
	 * times the screen height minus the sprite's y, plus four scaled tiles times ten. With screen
	 * height 320, y 100 and image scale height 1, that gives 2200 + 40 = 2240. Other facility
	 * types are returned unchanged.
	 */
	public PrettyFacility addFacility(int pDNAID, int pID, int pLevel, CGPoint pPosition)
	{
		int nPointY;
		int nZPos;	
		
		PrettyFacility pFacility = super.addFacility(pDNAID, pID, pLevel, pPosition);

		if (pFacility.getSpecialFacilityType().equals("Blocker"))
		{
			nPointY = Math.round(DCGraphicEngine.screenSize().getHeight()*10.0f
					- (pFacility.sprite().getPosition().y)*10.0f);
			
			//move 4 tiles lower
			
			nZPos = (int)(nPointY + 4*GameUnit.getImageScale().height*10.0f);
			pFacility.sprite().getParent().reorderChild(pFacility.sprite(), nZPos);				
		}
		
		return pFacility;
	}
	
	/**
	 * Migrates a stage's saved dictionary. From 1.0.0 to 1.5.0 it appends one obstacle to stage
	 * "1"'s addObstacles, moves the staff entry with ID 34 and dnaID 4 to y 20, writes the new
	 * version and saves. From 1.4.0 to 1.5.0 it repeats the same steps, and other version pairs
	 * change nothing.
	 */
	public void updateStageProfile(NSMutableDictionary pStageDict, String pOldVersion,String pNewVersion)
	{
		if (pOldVersion.equals("1.0.0") && pNewVersion.equals("1.5.0"))
		{
			NSMutableDictionary tStageDNADict = (NSMutableDictionary)pStageDict.getData("1");
			
			if (tStageDNADict != null)
			{
				NSMutableDictionary changes = (NSMutableDictionary) tStageDNADict.objectForKey("changes");

				if (changes != null)
				{
					NSMutableArray obstacleArray = (NSMutableArray) changes.objectForKey("addObstacles");

					// The added obstacle has ID 27, dnaID 4, upgrade prerequisite level 1 and
					// upgrade target DNA id 9, at x 42 and y 10.
					NSMutableDictionary itemDict = new NSMutableDictionary();

					itemDict.setObject(new NSNumber(27.0), "ID");
					itemDict.setObject(new NSNumber(4.0), "dnaID");
					itemDict.setObject(new NSNumber(1.0), "upgradeLevelPrerequisite");
					itemDict.setObject(new NSNumber(9.0), "upgradeToFacilityDNAID");
					itemDict.setObject(new NSNumber(42.0), "x");
					itemDict.setObject(new NSNumber(10.0), "y");
					obstacleArray.addObject(itemDict);
					
					NSMutableArray staffArray = (NSMutableArray) changes.objectForKey("addStaffs");

					itemDict = new NSMutableDictionary();
					
					for (int i=0; i<staffArray.count(); i++)
					{
						itemDict = (NSMutableDictionary)staffArray.objectAtIndex(i);
						
						// Only the first match is rebuilt: its dnaID, ID, x and level are copied,
						// y is set to 20, and the entry is moved to the end of the array.
						if (itemDict.getNSNumber("ID").intValue() == 34 && 
								itemDict.getNSNumber("dnaID").intValue() == 4 )
						{
							NSMutableDictionary newItemDict = new NSMutableDictionary();
							
							newItemDict.setObject(NSNumber.numberWithInt(itemDict.getNSNumber("dnaID").intValue()), "dnaID");
							newItemDict.setObject(NSNumber.numberWithInt(itemDict.getNSNumber("ID").intValue()), "ID");
							newItemDict.setObject(NSNumber.numberWithInt(itemDict.getNSNumber("x").intValue()), "x");
							newItemDict.setObject(NSNumber.numberWithInt(itemDict.getNSNumber("level").intValue()), "level");
							newItemDict.setObject(new NSNumber(20.0), "y");
							
							staffArray.removeObjectAtIndex(i);							
							staffArray.addObject(newItemDict);
							break;
						}
					}
					
					// The version is written only when stage "1" and its changes dictionary both
					// exist.
					pStageDict.setObject(pNewVersion, "version");
					
					DCProfileManager.sharedManager().saveAllProfiles();

					System.out.println(String.format("profile updated from %s to %s", pOldVersion, pNewVersion));
				}
			}

		}
		if (pOldVersion.equals("1.4.0") && pNewVersion.equals("1.5.0"))
		{
			// same update as from 1.0.0
			this.updateStageProfile(pStageDict, "1.0.0", "1.5.0");
		}
		

	}
}
