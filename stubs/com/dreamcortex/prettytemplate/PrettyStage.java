// Stand-in for the game-template engine (not in the repository): a stage of the shop and its days.
// Its data entry (StageDNA.plist) gives the map, the layout each level adds, the requirements of
// each level and the car generators; the profile keeps the shop between plays. A day: prepare
// (buy and upgrade), start, cars come, are served and pay or time out, and at the end of the day
// a report, maybe a level up, and the next day. What the game's own stage replaces (each frame's
// update, the cars' and staff's ways, score and level) is only declared here.
package com.dreamcortex.prettytemplate;

import android.util.Log;

import com.dreamcortex.PathFindingSystem.PathFindingManager;
import com.dreamcortex.PathFindingSystem.PathMap;
import com.dreamcortex.dcgraphicengine.DCGraphicEngine;
import com.dreamcortex.dcgraphicengine.DCSprite;
import com.dreamcortex.dcgt.FACILITY_USER_STATE;
import com.dreamcortex.dcgt.GameSetting;
import com.dreamcortex.dcgt.STAGE_STATE;
import com.dreamcortex.dcgt.gamesystem.GameObject;
import com.dreamcortex.dcgt.gamesystem.GameUnit;
import com.dreamcortex.dcgt.stage.StageViewController;
import com.dreamcortex.dcgt.storage.dcprofile.DCProfileManager;
import com.dreamcortex.gamepointmanager.GamePointManager;
import com.dreamcortex.iPhoneToAndroid.NSDictionary;
import com.dreamcortex.iPhoneToAndroid.NSMutableArray;
import com.dreamcortex.iPhoneToAndroid.NSMutableDictionary;
import com.dreamcortex.iPhoneToAndroid.NSNumber;
import com.dreamcortex.sound.SoundEngine;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import org.cocos2d.types.CGPoint;

public abstract class PrettyStage {
    public static final String STAGE_DATA_KEY = "StageData", VERSION = "1.5.0";
    public static final int VIP_TAG = 102;

    public StageViewController stageViewController;
    public PrettyCCStageMenuBar topMenuBar;
    public float stageTime;
    public int todayMoney, todayNormalFacilityUser, todayPerfectFacilityUser, todayWastedFacilityUser;
    public float todayScore;
    protected int todayExp;
    protected boolean isPlayingAnimation, isSpawnBoostActive, isWildCardActive, isStaffBoostActive;
    protected float itemMoneyFactor = 1;
    protected int mDay = 1, mDnaID = 1, mLevel = 1, mMoney;
    protected float mExp, mScore, mMusicNoteTimer;
    public Vector<PrettyFacility> mFacilityArray;
    public Vector<PrettyFacilityUser> mFacilityUserArray;
    public Vector<PrettyFacilityUserGenerator> mFacilityUserGeneratorArray;
    public Vector<PrettyStaff> mStaffArray;
    public Vector<PrettyObject> mStageObjectArray;
    public Vector<GameObject> mMusicNoteArray;
    protected final List<PrettyObject> removedObjects = new ArrayList<PrettyObject>();
    protected boolean mIsEntryBlocked, mIsVIPDay, mPaused, mIsLevelUp;
    protected PathMap map;
    protected PrettyObject selectedObject;
    protected STAGE_STATE stageState = STAGE_STATE.STAGE_PREPARE;
    protected float mBackgroundCarTime;
    protected final Random random = new Random();

    protected NSDictionary stageDNA() {
        return PrettyManager.sharedManager().getDNA("StageDNA.plist", mDnaID);
    }

    /** Builds the stage (saved or new) and opens its prepare phase. */
    public void startStage() {
        PrettyConsumableItemController.sharedManager().setStage(this);
        initArrays();
        initMenuBar();
        loadMap((String) stageDNA().getData("map"));
        NSMutableArray generators = (NSMutableArray) stageDNA().getData("generators");
        for (int i = 0; i < generators.count(); i++) {
            PrettyFacilityUserGenerator g = GameSetting.create("PrettyFacilityUserGenerator", PrettyFacilityUserGenerator.class);
            g.init((NSDictionary) generators.objectAtIndex(i), this);
            mFacilityUserGeneratorArray.add(g);
        }
        loadStageFromProfile();
        stagePrepare();
    }

    public void initArrays() {
        mFacilityArray = new Vector<PrettyFacility>();
        mFacilityUserArray = new Vector<PrettyFacilityUser>();
        mFacilityUserGeneratorArray = new Vector<PrettyFacilityUserGenerator>();
        mStaffArray = new Vector<PrettyStaff>();
        mStageObjectArray = new Vector<PrettyObject>();
        mMusicNoteArray = new Vector<GameObject>();
    }

    public void cleanArrays() {
    }

    public void initMenuBar() {
    }

    public void loadMap(String pMap) {
        map = new PathMap(pMap);
    }

    public void drawMapPath() {
    }

    // ---- objects

    protected <T extends PrettyObject> T place(T o) {
        mStageObjectArray.add(o);
        displayStageObject(o);
        return o;
    }

    public PrettyFacility addFacility(int pDNAID, int pID, int pLevel, CGPoint pPosition) {
        PrettyFacility f = GameSetting.create("PrettyFacility", PrettyFacility.class,
                new Class<?>[] {int.class, int.class, int.class, CGPoint.class}, pDNAID, pID, pLevel, pPosition);
        mFacilityArray.add(f);
        return place(f);
    }

    public PrettyStaff addStaff(int pDNAID, int pID, int pLevel, CGPoint pPosition) {
        PrettyStaff s = GameSetting.create("PrettyStaff", PrettyStaff.class,
                new Class<?>[] {int.class, int.class, int.class, CGPoint.class}, pDNAID, pID, pLevel, pPosition);
        mStaffArray.add(s);
        return place(s);
    }

    public PrettyObstacle addObstacle(int pDNAID, int pID, CGPoint pPosition, int upgradeToFacilityDNAID, int upgradeLevelPrerequisite) {
        return place(new PrettyObstacle(pDNAID, pID, pPosition, upgradeToFacilityDNAID, upgradeLevelPrerequisite));
    }

    /** A car of the given DNA at a map unit, its signals joined to the stage. */
    public PrettyFacilityUser addFacilityUser(int pDNAID, CGPoint pPosition) {
        PrettyFacilityUser u = GameSetting.create("PrettyFacilityUser", PrettyFacilityUser.class,
                new Class<?>[] {int.class, CGPoint.class}, pDNAID, pPosition);
        u.updateZSignal().addListener(this, method("updateObjectZ", GameObject.class));
        u.touchBeganSignal().addListener(this, method("facilityUserOnClick", PrettyFacilityUser.class));
        u.dragMoveSignal().addListener(this, method("facilityUserOnDrag", PrettyFacilityUser.class));
        u.dragEndSignal().addListener(this, method("facilityUserOnDragEnd", PrettyFacilityUser.class));
        u.removeSignal().addListener(this, method("facilityUserOnRemove", PrettyFacilityUser.class));
        u.timeoutSignal().addListener(this, method("facilityUserOnTimeout", PrettyFacilityUser.class));
        u.finishedAllServiceSignal().addListener(this, method("facilityUserOnFinishedAllService", PrettyFacilityUser.class));
        u.spriteChangeSignal().addListener(this, method("onSpriteChange", PrettyObject.class));
        mFacilityUserArray.add(u);
        place(u);
        if (u.getVIP_pic() != null)
            displayVIP(u);
        return u;
    }

    protected Method method(String name, Class<?> param) {
        try {
            return getClass().getMethod(name, param);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(name, e);
        }
    }

    /** Takes an object off the stage; it leaves the object list after the frame's updates. */
    protected void removeObject(PrettyObject o) {
        o.sprite().removeFromParentAndCleanup(true);
        mFacilityArray.remove(o);
        mStaffArray.remove(o);
        mFacilityUserArray.remove(o);
        removedObjects.add(o);
    }

    public void displayStageObject(PrettyObject o) {
        o.mStage = this;
        DCGraphicEngine.sharedManager().layer().addChild(o.sprite(), zOrder(o.sprite()));
    }

    /** Lower on the screen is nearer: drawn over what is higher. */
    protected static int zOrder(DCSprite s) {
        return Math.round(DCGraphicEngine.screenSize().height * 10 - s.getPosition().y * 10);
    }

    public void updateObjectZ(GameObject o) {
        if (o.sprite().getParent() != null)
            o.sprite().getParent().reorderChild(o.sprite(), zOrder(o.sprite()));
    }

    public void onSpriteChange(PrettyObject o) {
        updateObjectZ(o);
    }

    /** A touch on a facility or an obstacle: on sale in the prepare phase, used in a day. */
    public boolean objectTouched(PrettyObject o) {
        if (mPaused || isPlayingAnimation)
            return false;
        if (stageState == STAGE_STATE.STAGE_PREPARE && (o instanceof PrettyObstacle || o instanceof PrettyFacility)) {
            selectedObject = o;
            stageViewController.showPurchaseView();
            return true;
        }
        if (stageState != STAGE_STATE.STAGE_PREPARE && o instanceof PrettyFacility) {
            facilityOnClick((PrettyFacility) o);
            return true;
        }
        return false;
    }

    public PrettyFacility findFacilityByID(int id) {
        for (PrettyFacility f : mFacilityArray)
            if (f.getId() == id)
                return f;
        return null;
    }

    public PrettyFacility findFacilityByDNAID(int dna) {
        for (PrettyFacility f : mFacilityArray)
            if (f.getDnaID() == dna)
                return f;
        return null;
    }

    /** A facility of the DNA with a free slot, else one with a queue, else any; null if none. */
    public PrettyFacility findAvailableFacilityByDNAID(int dna) {
        PrettyFacility queue = null;
        for (PrettyFacility f : mFacilityArray) {
            if (f.getDnaID() == dna && f.getFacilityUserArray().size() < f.getMaxUserCount())
                return f;
            if (f.getDnaID() == dna && f.getFacilityUserQueueAble() && queue == null)
                queue = f;
        }
        return queue != null ? queue : findFacilityByDNAID(dna);
    }

    public abstract PrettyStaff findNearestStaffFromFacility(PrettyFacility facility);

    /** A walk on a path map to a point, calling listener(object) on arrival if one is named. */
    protected void walk(PrettyObject o, PathMap pathMap, CGPoint dest, String listener, Class<?> param) {
        o.addWaypointArray(GameUnit.pixelArrayFromUnitArray(PathFindingManager.sharedManager().findPathForMap(pathMap,
                GameUnit.unitFromPixel(o.sprite().getPosition()), GameUnit.unitFromPixel(dest))));
        o.addWaypoint(dest);
        if (listener != null)
            o.reachDestSignal().addListener(this, method(listener, param));
    }

    // ---- cars and facilities

    public Vector<Integer> generateFacilityCycle2() {
        Vector<Integer> cycle = new Vector<Integer>();
        cycle.add(stageDNA().getNSNumber("entryFacilityDNAID").intValue());
        List<Integer> services = new ArrayList<Integer>();
        for (PrettyFacility f : mFacilityArray)
            if (f.isServiceStation() && !services.contains(f.getDnaID()))
                services.add(f.getDnaID());
        if (!services.isEmpty())
            cycle.add(services.get(random.nextInt(services.size())));
        cycle.add(stageDNA().getNSNumber("payFacilityDNAID").intValue());
        return cycle;
    }

    public void facilityUserPrepareForNextFacility(PrettyFacilityUser u) {
        if (u.getNextFacilityDNAID() == 0)
            facilityUserExit(u);
        else
            u.startWaitingForNextFacility(stageTime);
    }

    public void facilityUserWalkToNextFacility(PrettyFacilityUser u) {
    }

    /** Takes a slot of the facility and walks there. */
    public void facilityUserWalkToFacility(PrettyFacilityUser u, PrettyFacility f) {
        if (f == null)
            return;
        f.facilityUserEnter(u);
        u.setFacility(f);
        u.startWalking();
        walk(u, map, f.getFacilityUserPos(), "facilityUserReachedFacility", PrettyFacilityUser.class);
    }

    /** Joins the facility's queue (its facility from then on), waiting with patience for a free slot. */
    public void facilityUserWalkToFacilityQueue(PrettyFacilityUser u, PrettyFacility f) {
        if (f == null)
            return;
        if (u.getFacility() != null)
            u.getFacility().facilityUserLeft(u);
        u.setFacility(f);
        if (!f.getFacilityUserQueueArray().contains(u))
            f.getFacilityUserQueueArray().add(u);
        u.startWaitingForService(stageTime);
        u.hideBubble();
        CGPoint spot = f.getFacilityUserPos();
        walk(u, map, CGPoint.make(spot.x + GameUnit.UNIT_SIZE.width * 3 * f.getFacilityUserQueueArray().size(), spot.y), null, null);
    }

    public void facilityQueueShiftNext(PrettyFacility f) {
        if (!f.getFacilityUserQueueArray().isEmpty() && f.getFacilityUserArray().size() < f.getMaxUserCount())
            facilityUserWalkToNextFacility(f.getFacilityUserQueueArray().remove(0));
    }

    public void facilityUserReachedFacility(PrettyFacilityUser u) {
        facilityUserArrivedFacility(u);
    }

    public void facilityUserArrivedFacility(PrettyFacilityUser u) {
        if (u.getFacility() != null)
            facilityUserEnterFacility(u, u.getFacility());
    }

    public void facilityUserEnterFacility(PrettyFacilityUser u, PrettyFacility f) {
        f.facilityUserEnter(u);
        u.enterFacility(f, stageTime);
        facilityTryToStartService(f);
    }

    /** Serves the waiting cars: at once, or when a staff member who can serve it gets there. */
    public void facilityTryToStartService(PrettyFacility f) {
        if (f.isServing() || f.waitingUsers().isEmpty())
            return;
        if (!f.needStaff()) {
            f.startService(stageTime);
            return;
        }
        PrettyStaff s = f.getStaff();
        if (s == null) {
            s = findNearestStaffFromFacility(f);
            if (s == null)
                return;
            f.setStaff(s);
            summonStaffToFacility(s, f);
        } else if (s.isAvailable()) {
            summonStaffToFacility(s, f);
        }
    }

    public void summonStaffToFacility(PrettyStaff staff, PrettyFacility facility) {
    }

    public void staffReachedDestination(PrettyStaff s) {
        PrettyFacility f = s.getFacility();
        if (f == null)
            return;
        if (f.isServing() || f.waitingUsers().isEmpty()) {
            s.finishWork();
            if (f.getStaff() == s)
                f.setStaff(null);
            return;
        }
        s.workForFacility(f);
        f.startService(stageTime);
    }

    public void facilityOnFinishedServingFacilityUser(PrettyFacility f) {
        for (PrettyFacilityUser u : new Vector<PrettyFacilityUser>(f.getFacilityUserArray())) {
            if (u.getFacilityUserState() == FACILITY_USER_STATE.FACILITY_USER_USING_SERVICE) {
                u.setProfit(u.getProfit() + f.getServiceProfit() * itemMoneyFactor);
                u.setScore(u.getScore() + f.getServiceScore());
                u.finishedServiceAtFacility(f);
                facilityUserPrepareForNextFacility(u);
            }
        }
    }

    /** In a day: a special facility uses a charge, another one serves its waiting cars. */
    public void facilityOnClick(PrettyFacility f) {
        String type = f.getSpecialFacilityType();
        boolean day = stageState != STAGE_STATE.STAGE_PREPARE;
        if (type.equals("MusicPlayer")) {
            if (day && f.getFacilityState() == FACILITY_STATE.FACILITY_AVAILABLE && f.getMaxUserCount() > 0) {
                f.useCharge();
                f.startService(stageTime);
            }
        } else if (type.equals("Blocker")) {
            if (day && !mIsEntryBlocked && !f.isServing() && f.getMaxUserCount() > 0) {
                f.useCharge();
                mIsEntryBlocked = true;
                startBlockerAction(f);
                f.startService(stageTime);
            }
        } else {
            facilityTryToStartService(f);
        }
    }

    public void startBlockerAction(PrettyFacility facility) {
    }

    public void facilityUserExit(PrettyFacilityUser u) {
    }

    public void facilityUserOnClick(PrettyFacilityUser u) {
    }

    public void facilityUserOnDrag(PrettyFacilityUser u) {
    }

    /**
     * A dropped car enters the facility under it when that is its next facility (any service
     * station for a wild card) and has a free slot; otherwise it goes back.
     */
    public void facilityUserOnDragEnd(PrettyFacilityUser u) {
        if (u.isLeaving())
            return;
        for (PrettyFacility f : mFacilityArray) {
            boolean wanted = f.getDnaID() == u.getNextFacilityDNAID() || (u.isWildCard && f.isServiceStation());
            if (wanted && f.canFacilityUserEnter(u) && !f.getFacilityUserArray().contains(u)
                    && CGPoint.ccpDistance(u.sprite().getPosition(), f.sprite().getPosition()) <= f.snapDistance) {
                if (u.getFacility() != null)
                    u.getFacility().facilityUserLeft(u);
                SoundEngine.sharedManager().playSoundEffect("dragSuccess.ogg");
                facilityUserEnterFacility(u, f);
                return;
            }
        }
        u.restorePositionBeforeDraggingImmediate();
        SoundEngine.sharedManager().playSoundEffect("dragCancel.ogg");
    }

    public void facilityUserOnRemove(PrettyFacilityUser u) {
        if (u.getFacility() != null)
            u.getFacility().facilityUserLeft(u);
        removeObject(u);
    }

    public void facilityUserOnTimeout(PrettyFacilityUser u) {
        addScore(-u.getTimeoutScore());
        todayScore -= u.getTimeoutScore();
        todayWastedFacilityUser++;
        facilityUserExit(u);
    }

    public void displayVIP(PrettyFacilityUser u) {
    }

    public void removeVIP() {
        DCGraphicEngine.sharedManager().layer().removeChildByTag(VIP_TAG, true);
    }

    public boolean hasDialogue(String key) {
        return stageDNA().getData("dialogues/" + key) != null;
    }

    /** Tells the stage's dialogue text; the renderer draws nothing. */
    public void showDialogue(String key, String selector) {
        Log.i("PrettyStage", (String) stageDNA().getData("dialogues/" + key));
    }

    protected void showBackgroundCar() {
    }

    // ---- money, score, level

    public int getMoney() {
        return mMoney;
    }

    public void setMoney(int money) {
        mMoney = money;
        topMenuBar.setMoneyDisplay("" + money);
    }

    public int addMoney(int pMoney) {
        setMoney(mMoney + pMoney);
        return mMoney;
    }

    public float getScore() {
        return mScore;
    }

    public abstract float setScore(float score);

    public float addScore(float pScore) {
        return setScore(mScore + pScore);
    }

    public void setExp(int exp) {
        mExp = exp;
        topMenuBar.setExpDisplay("" + exp);
    }

    public int getLevel() {
        return mLevel;
    }

    public abstract int setLevel(int level);

    public int getDay() {
        return mDay;
    }

    /** The money needed for the next level; 0 at the last level. */
    public int getLevelUpMoney() {
        NSNumber n = stageDNA().getNSNumber("levels/" + (mLevel - 1) + "/money");
        return n == null ? 0 : n.intValue();
    }

    public float getLevelUpScore() {
        NSNumber n = stageDNA().getNSNumber("levels/" + (mLevel - 1) + "/score");
        return n == null ? 0 : n.floatValue();
    }

    public int getGamePointToMoneyRate() {
        return stageDNA().getNSNumber("gamePointToMoney").intValue();
    }

    public void stageLevelUp() {
    }

    /** Adds what the data gives the stage at a level (objects already there are kept). */
    public void applyChangesToStage(int level) {
        NSDictionary changes = (NSDictionary) stageDNA().getData("levels/" + (level - 1) + "/changes");
        if (changes != null)
            addObjects(changes);
    }

    protected void addObjects(NSDictionary changes) {
        for (NSDictionary d : items(changes, "addFacilities")) {
            if (findFacilityByID(number(d, "ID")) == null) {
                PrettyFacility f = addFacility(number(d, "dnaID"), number(d, "ID"), number(d, "level"), unit(d));
                if (d.getData("maxUserCount") != null)
                    f.maxUserCount = number(d, "maxUserCount");
            }
        }
        for (NSDictionary d : items(changes, "addStaffs"))
            if (findObject(number(d, "ID")) == null)
                addStaff(number(d, "dnaID"), number(d, "ID"), number(d, "level"), unit(d));
        for (NSDictionary d : items(changes, "addObstacles"))
            if (findObject(number(d, "ID")) == null)
                addObstacle(number(d, "dnaID"), number(d, "ID"), unit(d), number(d, "upgradeToFacilityDNAID"),
                        number(d, "upgradeLevelPrerequisite"));
    }

    public PrettyObject findObject(int id) {
        for (PrettyObject o : mStageObjectArray)
            if (o.getId() == id && !(o instanceof PrettyFacilityUser) && !removedObjects.contains(o))
                return o;
        return null;
    }

    protected static List<NSDictionary> items(NSDictionary d, String key) {
        List<NSDictionary> list = new ArrayList<NSDictionary>();
        NSMutableArray a = (NSMutableArray) d.getData(key);
        for (int i = 0; a != null && i < a.count(); i++)
            list.add((NSDictionary) a.objectAtIndex(i));
        return list;
    }

    protected static int number(NSDictionary d, String key) {
        return d.getData(key) == null ? 1 : d.getNSNumber(key).intValue();
    }

    protected static CGPoint unit(NSDictionary d) {
        return CGPoint.make(d.getNSNumber("x").floatValue(), d.getNSNumber("y").floatValue());
    }

    // ---- buying

    public PrettyObject getSelectedObject() {
        return selectedObject;
    }

    /**
     * Buys the selected object: an obstacle (from its level on) becomes its facility, a facility
     * goes up a level. Money or game points are spent; where they are short nothing is bought.
     */
    public void purchaseOKCallBack() {
        PrettyObject item = selectedObject;
        if (item == null)
            return;
        int points = item.getPurchaseGamePoints(), money = item.getPurchaseMoney();
        boolean onSale = item instanceof PrettyObstacle ? ((PrettyObstacle) item).getUpgradeLevelPrerequisite() <= mLevel
                : ((PrettyFacility) item).hasNextLevel();
        if (!onSale || (points > 0 ? points > GamePointManager.sharedManager().gamePoint() : money > mMoney)) {
            SoundEngine.sharedManager().playSoundEffect("dragCancel.ogg");
            return;
        }
        if (points > 0)
            GamePointManager.sharedManager().spendGamePoint(points);
        else
            addMoney(-money);
        if (item instanceof PrettyObstacle) {
            PrettyObstacle obstacle = (PrettyObstacle) item;
            removeObject(obstacle);
            addFacility(obstacle.getUpgradeToFacilityDNAID(), obstacle.getId(), 1, obstacle.unit);
        } else {
            facilityUpgrade((PrettyFacility) item);
        }
        selectedObject = null;
        stageViewController.hidePurchaseView();
        saveStageAllDataToProfile();
    }

    public PrettyFacility facilityUpgrade(PrettyFacility f) {
        f.upgrade();
        return f;
    }

    // ---- the day

    public STAGE_STATE getStageState() {
        return stageState;
    }

    public boolean isPausingGame() {
        return mPaused;
    }

    public void pauseGame() {
        mPaused = true;
    }

    public void resumeGame() {
        mPaused = false;
    }

    public void stagePrepare() {
        stageState = STAGE_STATE.STAGE_PREPARE;
        mPaused = false;
        stageViewController.showPrepareView();
        stageViewController.setLevel(mLevel);
        topMenuBar.setPrepareMode(true);
        setMoney(mMoney);
        setScore(mScore);
        setLevel(mLevel);
        setExp(Math.round(mExp));
        topMenuBar.setDayDisplay("" + mDay);
        setTime(stageTime);
    }

    public void stageStart() {
        if (stageState != STAGE_STATE.STAGE_PREPARE)
            return;
        stageState = STAGE_STATE.STAGE_STARTED;
        mIsLevelUp = false;
        stageViewController.setPauseButtonEnabled(true);
        topMenuBar.setPrepareMode(false);
        SoundEngine.sharedManager().playSoundEffect("dayStart.ogg");
        SoundEngine.sharedManager().playMusicTrack(getBGM());
        SoundEngine.sharedManager().setMusicTrackLoop(true);
        for (PrettyFacilityUserGenerator g : mFacilityUserGeneratorArray)
            g.resetSpawnTimer(stageTime - 1000);
        mBackgroundCarTime = stageTime + 5;
    }

    public abstract String getBGM();

    /** The clock of the working day, and the cars driving by. */
    public void setTime(float time) {
        float hours = GameSetting.WORKINGHOUR_START
                + Math.min(1, time / GameSetting.TIME_OF_ONE_DAY) * (GameSetting.WORKINGHOUR_END - GameSetting.WORKINGHOUR_START);
        topMenuBar.setTimeDisplay(String.format("%02d:%02d", (int) hours, (int) (hours * 60) % 60));
        mStageObjectArray.removeAll(removedObjects);
        removedObjects.clear();
        if (stageState != STAGE_STATE.STAGE_PREPARE && time >= mBackgroundCarTime) {
            showBackgroundCar();
            mBackgroundCarTime = time + 5 + random.nextInt(10);
        }
    }

    public boolean isStageEndable() {
        return mFacilityUserArray.isEmpty();
    }

    public void updateUserInfo(Object sender, NSDictionary userInfo) {
    }

    /** Ends the day: a level up where its requirements are met, the save, the report. */
    public void stageEnd() {
        stageState = STAGE_STATE.STAGE_ENDED;
        mIsLevelUp = (getLevelUpMoney() > 0 || getLevelUpScore() > 0) && mMoney >= getLevelUpMoney() && mScore >= getLevelUpScore();
        if (mIsLevelUp) {
            stageLevelUp();
            stageViewController.setLevel(mLevel);
        }
        saveStageAllDataToProfile();
        displayResult();
    }

    public void displayResult() {
        stageViewController.showReportView(mIsLevelUp);
    }

    public void stageNextDay() {
        mDay++;
        stageTime = 0;
        todayMoney = todayNormalFacilityUser = todayPerfectFacilityUser = todayWastedFacilityUser = todayExp = 0;
        todayScore = 0;
        saveStageAllDataToProfile();
    }

    public void quitGame() {
    }

    public void removeAllSignal() {
        for (PrettyObject o : mStageObjectArray)
            if (o instanceof PrettyFacilityUser)
                ((PrettyFacilityUser) o).removeAllSignals();
    }

    // ---- the profile

    /** The stage as the profile keeps it: numbers of the day, and every object under "changes". */
    public void saveStageAllDataToProfile() {
        NSMutableDictionary stage = new NSMutableDictionary(), changes = new NSMutableDictionary();
        NSMutableArray facilities = new NSMutableArray(), staffs = new NSMutableArray(), obstacles = new NSMutableArray();
        for (PrettyObject o : mStageObjectArray) {
            if (removedObjects.contains(o) || o instanceof PrettyFacilityUser)
                continue;
            NSMutableDictionary item = new NSMutableDictionary();
            item.setObject(NSNumber.numberWithInt(o.getId()), "ID");
            item.setObject(NSNumber.numberWithInt(o.getDnaID()), "dnaID");
            item.setObject(NSNumber.numberWithInt(o.getLevel()), "level");
            item.setObject(new NSNumber(o.unit.x), "x");
            item.setObject(new NSNumber(o.unit.y), "y");
            if (o instanceof PrettyFacility) {
                item.setObject(NSNumber.numberWithInt(((PrettyFacility) o).getMaxUserCount()), "maxUserCount");
                facilities.addObject(item);
            } else if (o instanceof PrettyStaff) {
                staffs.addObject(item);
            } else if (o instanceof PrettyObstacle) {
                item.setObject(NSNumber.numberWithInt(((PrettyObstacle) o).getUpgradeToFacilityDNAID()), "upgradeToFacilityDNAID");
                item.setObject(NSNumber.numberWithInt(((PrettyObstacle) o).getUpgradeLevelPrerequisite()), "upgradeLevelPrerequisite");
                obstacles.addObject(item);
            }
        }
        changes.setObject(facilities, "addFacilities");
        changes.setObject(staffs, "addStaffs");
        changes.setObject(obstacles, "addObstacles");
        stage.setObject(changes, "changes");
        stage.setObject(NSNumber.numberWithInt(mLevel), "level");
        stage.setObject(NSNumber.numberWithInt(mDay), "day");
        stage.setObject(NSNumber.numberWithInt(mMoney), "money");
        stage.setObject(new NSNumber(mScore), "score");
        stage.setObject(new NSNumber(mExp), "exp");
        stage.setObject(new NSNumber(stageState == STAGE_STATE.STAGE_ENDED ? 0 : stageTime), "stageTime");
        NSMutableDictionary stages = stagesDict();
        stages.setObject(VERSION, "version");
        stages.setObject(stage, "" + mDnaID);
        DCProfileManager.sharedManager().getCurrentProfile().dict().setObject(stages, STAGE_DATA_KEY);
        DCProfileManager.sharedManager().saveAllProfiles();
    }

    protected NSMutableDictionary stagesDict() {
        NSMutableDictionary stages = (NSMutableDictionary) DCProfileManager.sharedManager().getCurrentProfile().dict().getData(STAGE_DATA_KEY);
        return stages == null ? new NSMutableDictionary() : stages;
    }

    /** The saved stage (brought up to this version first), or the first level's stage. */
    public void loadStageFromProfile() {
        NSMutableDictionary stages = stagesDict();
        if (stages.getData("version") != null && !VERSION.equals(stages.getData("version")))
            updateStageProfile(stages, (String) stages.getData("version"), VERSION);
        NSDictionary stage = (NSDictionary) stages.getData("" + mDnaID);
        if (stage == null) {
            mMoney = stageDNA().getNSNumber("startMoney").intValue();
            applyChangesToStage(1);
            return;
        }
        mLevel = number(stage, "level");
        mDay = number(stage, "day");
        mMoney = stage.getNSNumber("money").intValue();
        mScore = stage.getNSNumber("score").floatValue();
        mExp = stage.getNSNumber("exp").floatValue();
        stageTime = stage.getNSNumber("stageTime").floatValue();
        addObjects((NSDictionary) stage.getData("changes"));
    }

    public void updateStageProfile(NSMutableDictionary pStageDict, String pOldVersion, String pNewVersion) {
    }
}
