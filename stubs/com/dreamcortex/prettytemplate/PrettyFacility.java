// Stand-in for the game-template engine (not in the repository): a service station. Its data
// entry (FacilityDNA.plist) gives each level's slots (maxUserCount), service time, profit, score,
// exp and price; cars take its slots or queue for it, staff serve where it needs staff, and the
// special types (MusicPlayer, Blocker) run a timed effect a charge at a time.
package com.dreamcortex.prettytemplate;

import com.dreamcortex.iPhoneToAndroid.NSDictionary;
import com.dreamcortex.iPhoneToAndroid.NSNumber;

import java.util.Vector;

import org.cocos2d.types.CGPoint;

public class PrettyFacility extends PrettyObject {
    protected FACILITY_STATE facilityState = FACILITY_STATE.FACILITY_AVAILABLE;
    protected Vector<PrettyFacilityUser> facilityUserArray = new Vector<PrettyFacilityUser>();
    protected Vector<PrettyFacilityUser> facilityUserQueueArray = new Vector<PrettyFacilityUser>();
    protected CGPoint facilityUserPosOffset = CGPoint.zero(), staffPosOffset = CGPoint.zero();
    protected int maxUserCount;
    protected float snapDistance;
    protected String specialFacilityType;
    protected PrettyStaff staff;
    protected float serviceStartedTimer;

    public PrettyFacility(int dnaID, int id, int level, CGPoint unit) {
        this(PrettyManager.sharedManager().getDNA("FacilityDNA.plist", dnaID), dnaID, id, level, unit);
    }

    private PrettyFacility(NSDictionary dna, int dnaID, int id, int level, CGPoint unit) {
        super(dna, dnaID, id, level, unit, String.format((String) dna.getData("image"), level));
        specialFacilityType = dna.getData("specialFacilityType") == null ? "" : (String) dna.getData("specialFacilityType");
        snapDistance = dna.getNSNumber("snapDistance").floatValue();
        maxUserCount = levelValue("maxUserCount").intValue();
    }

    /** A value of this level's entry (levels/<level - 1>/key), or null past the last level. */
    protected NSNumber levelValue(int level, String key) {
        return (NSNumber) dna.getData("levels/" + (level - 1) + "/" + key);
    }

    protected NSNumber levelValue(String key) {
        return levelValue(mLevel, key);
    }

    protected boolean flag(String key) {
        return dna.getData(key) != null && dna.getNSNumber(key).boolValue();
    }

    public boolean needStaff() {
        return flag("needStaff");
    }

    public boolean getAutoSummonUser() {
        return flag("autoSummonUser");
    }

    public boolean getFacilityUserQueueAble() {
        return flag("queueAble");
    }

    public boolean canFacilityUserEnter(PrettyFacilityUser user) {
        return facilityUserArray.contains(user) || facilityUserArray.size() < maxUserCount;
    }

    /** Takes a slot for the user (on its way in, or in). */
    public void facilityUserEnter(PrettyFacilityUser user) {
        facilityUserQueueArray.remove(user);
        if (!facilityUserArray.contains(user))
            facilityUserArray.add(user);
    }

    public void facilityUserLeft(PrettyFacilityUser user) {
        facilityUserArray.remove(user);
        facilityUserQueueArray.remove(user);
    }

    protected void checkAndSetAvailable(float stageTime) {
    }

    public FACILITY_STATE getFacilityState() {
        return facilityState;
    }

    public Vector<PrettyFacilityUser> getFacilityUserArray() {
        return facilityUserArray;
    }

    public Vector<PrettyFacilityUser> getFacilityUserQueueArray() {
        return facilityUserQueueArray;
    }

    public int getMaxUserCount() {
        return maxUserCount;
    }

    /** Uses one charge of a special facility. */
    public void useCharge() {
        maxUserCount--;
    }

    public float getServiceTime() {
        float time = levelValue("serviceTime").floatValue();
        return mStage != null && mStage.isStaffBoostActive && needStaff() ? time / 2 : time;
    }

    public float getServiceProfit() {
        return levelValue("profit").floatValue();
    }

    public float getServiceScore() {
        return levelValue("score").floatValue();
    }

    public float getServiceFinishedExp() {
        return levelValue("exp").floatValue();
    }

    public float getServiceStartedTimer() {
        return serviceStartedTimer;
    }

    public String getSpecialFacilityType() {
        return specialFacilityType;
    }

    public PrettyStaff getStaff() {
        return staff;
    }

    public void setStaff(PrettyStaff staff) {
        this.staff = staff;
    }

    public CGPoint getStaffPos() {
        return CGPoint.make(sprite().getPosition().x + staffPosOffset.x, sprite().getPosition().y + staffPosOffset.y);
    }

    public CGPoint getStaffPosOffset() {
        return staffPosOffset;
    }

    /** Where a user in the facility stands. */
    public CGPoint getFacilityUserPos() {
        return CGPoint.make(sprite().getPosition().x + facilityUserPosOffset.x, sprite().getPosition().y + facilityUserPosOffset.y);
    }

    /** Users waiting in the facility; those not yet arrived are still walking. */
    public Vector<PrettyFacilityUser> waitingUsers() {
        Vector<PrettyFacilityUser> waiting = new Vector<PrettyFacilityUser>();
        for (PrettyFacilityUser u : facilityUserArray)
            if (u.getFacility() == this && u.isWaitingForService())
                waiting.add(u);
        return waiting;
    }

    /** Starts serving the waiting users (a special facility serves nobody but runs its time). */
    public void startService(float stageTime) {
        facilityState = FACILITY_STATE.FACILITY_SERVICE_STARTED;
        serviceStartedTimer = stageTime;
        for (PrettyFacilityUser u : waitingUsers())
            u.startServiceAtFacility(this);
    }

    public boolean isServing() {
        return facilityState == FACILITY_STATE.FACILITY_SERVICE_STARTED;
    }

    @Override
    public void update(float stageTime) {
        super.update(stageTime);
        if (mStage == null)
            return;
        if (isServing()) {
            if (stageTime >= serviceStartedTimer + getServiceTime()) {
                facilityState = FACILITY_STATE.FACILITY_SERVICE_FINISHED;
                if (staff != null) {
                    staff.finishWork();
                    staff = null;
                }
                mStage.facilityOnFinishedServingFacilityUser(this);
            }
            return;
        }
        checkAndSetAvailable(stageTime);
        if (!facilityUserQueueArray.isEmpty() && facilityUserArray.size() < maxUserCount)
            mStage.facilityQueueShiftNext(this);
        if (staff == null || staff.isAvailable())
            mStage.facilityTryToStartService(this);
    }

    public boolean hasNextLevel() {
        return levelValue(mLevel + 1, "maxUserCount") != null;
    }

    /** Goes up a level: the next level's slots, service and look. */
    public void upgrade() {
        mLevel++;
        maxUserCount = levelValue("maxUserCount").intValue();
        showFacilityUpgrade();
    }

    protected void showFacilityUpgrade() {
        setSpriteWithFile(String.format((String) dna.getData("image"), mLevel));
    }

    @Override
    public String getPurchaseTitle() {
        return "Upgrade to level " + (mLevel + 1);
    }

    @Override
    public String getPurchaseImage() {
        return String.format((String) dna.getData("image"), hasNextLevel() ? mLevel + 1 : mLevel);
    }

    /** The price of the next level; a facility at its last level is not on sale. */
    @Override
    public int getPurchaseMoney() {
        return hasNextLevel() ? levelValue(mLevel + 1, "cost").intValue() : 0;
    }

    @Override
    public int getPurchaseGamePoints() {
        NSNumber points = hasNextLevel() ? levelValue(mLevel + 1, "gamePoint") : null;
        return points == null ? 0 : points.intValue();
    }

    /** Whether cars come to it for a service of their cycle (a station between parking and pay). */
    public boolean isServiceStation() {
        return flag("serviceStation");
    }
}
