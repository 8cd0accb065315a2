// Stand-in for the game-template engine (not in the repository): a car. Its data entry
// (FacilityUserDNA.plist) gives its look, speed, patience and factors. It goes through a cycle of
// facilities; waiting too long makes it hurry, then leave (time out). A car waiting for its next
// facility can be dragged by touch.
package com.dreamcortex.prettytemplate;

import com.dreamcortex.dcgraphicengine.DCSprite;
import com.dreamcortex.dcgt.FACILITY_USER_STATE;
import com.dreamcortex.dcgt.gamesystem.GAMEOBJECT_BUBBLESTYLE;
import com.dreamcortex.dcgt.gamesystem.GameUnit;
import com.dreamcortex.dcgt.gamesystem.Signal;
import com.dreamcortex.iPhoneToAndroid.NSDictionary;

import java.util.Vector;

import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class PrettyFacilityUser extends PrettyObject {
    public boolean isWildCard;
    protected PrettyFacility mFacility;
    protected CCNode moneyItemEffect;
    protected Vector<Integer> facilityCycle = new Vector<Integer>();
    protected int cycleIndex;
    protected FACILITY_USER_STATE state = FACILITY_USER_STATE.FACILITY_USER_IDLE;
    protected float stateTimer, profit, score, timeoutScore, lastStageTime;
    protected boolean perfect = true, dragEnabled = true, dragging;
    protected CGPoint positionBeforeDragging, touchOffset;
    protected final Signal touchBeganSignal = new Signal(), dragMoveSignal = new Signal(), dragEndSignal = new Signal(),
            removeSignal = new Signal(), timeoutSignal = new Signal(), finishedAllServiceSignal = new Signal();

    public PrettyFacilityUser(int dnaID, CGPoint unit) {
        this(PrettyManager.sharedManager().getDNA("FacilityUserDNA.plist", dnaID), dnaID, unit);
    }

    private PrettyFacilityUser(NSDictionary dna, int dnaID, CGPoint unit) {
        super(dna, dnaID, dnaID, 1, unit, (String) dna.getData("image"));
        walkPPS = GameUnit.pixelLengthFromUnitLength(dna.getNSNumber("walkSpeed").floatValue());
        timeoutScore = dna.getNSNumber("timeoutScore").floatValue();
    }

    protected float number(String key) {
        return dna.getNSNumber(key).floatValue();
    }

    public Signal touchBeganSignal() {
        return touchBeganSignal;
    }

    public Signal dragMoveSignal() {
        return dragMoveSignal;
    }

    public Signal dragEndSignal() {
        return dragEndSignal;
    }

    public Signal removeSignal() {
        return removeSignal;
    }

    public Signal timeoutSignal() {
        return timeoutSignal;
    }

    public Signal finishedAllServiceSignal() {
        return finishedAllServiceSignal;
    }

    public void removeAllSignals() {
        for (Signal s : new Signal[] {touchBeganSignal, dragMoveSignal, dragEndSignal, removeSignal, timeoutSignal,
                finishedAllServiceSignal, updateZSignal, spriteChangeSignal, reachDestSignal})
            s.removeAllListeners();
    }

    public boolean isCharacter() {
        return dna.getData("isCharacter") == null || dna.getNSNumber("isCharacter").boolValue();
    }

    public String getVIP_pic() {
        return (String) dna.getData("VIP_pic");
    }

    public FACILITY_USER_STATE getFacilityUserState() {
        return state;
    }

    protected void setFacilityUserState(FACILITY_USER_STATE state) {
        this.state = state;
    }

    public boolean isLeaving() {
        return state == FACILITY_USER_STATE.FACILITY_USER_LEAVING;
    }

    public boolean isWaitingForService() {
        return state == FACILITY_USER_STATE.FACILITY_USER_WAIT_FOR_SERVICE
                || state == FACILITY_USER_STATE.FACILITY_USER_WAIT_FOR_SERVICE_HURRY;
    }

    public float getStateTimer() {
        return stateTimer;
    }

    public void setStateTimer(float t) {
        stateTimer = t;
    }

    public PrettyFacility getFacility() {
        return mFacility;
    }

    public void setFacility(PrettyFacility f) {
        mFacility = f;
    }

    public void setFacilityCycle(Vector<Integer> cycle) {
        facilityCycle = cycle;
        cycleIndex = 0;
    }

    /** The DNA of the next facility of the cycle, 0 once the cycle is done. */
    public int getNextFacilityDNAID() {
        return cycleIndex < facilityCycle.size() ? facilityCycle.get(cycleIndex) : 0;
    }

    public boolean getPerfect() {
        return perfect;
    }

    public float getProfit() {
        return profit;
    }

    public void setProfit(float p) {
        profit = p;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float s) {
        score = s;
    }

    public float getTimeoutScore() {
        return timeoutScore;
    }

    public void setTimeoutScore(float s) {
        timeoutScore = s;
    }

    public float getMoneyFactor() {
        return number("moneyFactor");
    }

    public float getScoreFactor() {
        return number("scoreFactor");
    }

    public float getFinishedExp() {
        return number("finishedExp");
    }

    /** Waits for the next facility of the cycle, showing its hint, for the car's patience. */
    public boolean startWaitingForNextFacility(float stageTime) {
        state = FACILITY_USER_STATE.FACILITY_USER_WAIT_FOR_NEXT_FACILITY;
        stateTimer = stageTime + number("patience");
        String hint = (String) PrettyManager.sharedManager().getDNADict("FacilityDNA.plist")
                .getData("DNADict/" + getNextFacilityDNAID() + "/userBubbleHint");
        if (hint != null)
            displayBubble(hint, GAMEOBJECT_BUBBLESTYLE.GAMEOBJECT_BUBBLESTYLE_NORMAL);
        return true;
    }

    protected boolean startWaitingForNextFacilityHurry(float stageTime) {
        state = FACILITY_USER_STATE.FACILITY_USER_WAIT_FOR_NEXT_FACILITY_HURRY;
        stateTimer = stageTime + number("hurryTime");
        perfect = false;
        return true;
    }

    public void startWaitingForService(float stageTime) {
        state = FACILITY_USER_STATE.FACILITY_USER_WAIT_FOR_SERVICE;
        stateTimer = stageTime + number("patience");
    }

    /** On the way to a facility or its queue: no patience is used up. */
    public void startWalking() {
        state = FACILITY_USER_STATE.FACILITY_USER_WALKING;
        hideBubble();
    }

    protected void enterFacility(PrettyFacility facility, float stageTime) {
        mFacility = facility;
        waypoints.clear();
        sprite().setPosition(facility.getFacilityUserPos());
        updateZSignal.dispatchWithSender(this);
        startWaitingForService(stageTime);
    }

    protected void startServiceAtFacility(PrettyFacility facility) {
        state = FACILITY_USER_STATE.FACILITY_USER_USING_SERVICE;
        hideBubble();
    }

    /** Moves on in the cycle; after the last facility the car has had all its services. */
    public void finishedServiceAtFacility(PrettyFacility facility) {
        cycleIndex++;
        state = FACILITY_USER_STATE.FACILITY_USER_IDLE;
        if (getNextFacilityDNAID() == 0)
            finishedAllServiceSignal.dispatchWithSender(this);
    }

    /** Leaves unhappy. */
    protected void timeOut() {
        state = FACILITY_USER_STATE.FACILITY_USER_LEAVING;
        waypoints.clear();
        reachDestSignal = new Signal();
        hideBubble();
        timeoutSignal.dispatchWithSender(this);
    }

    /** Goes out of the stage. */
    public void disappear() {
        state = FACILITY_USER_STATE.FACILITY_USER_LEAVING;
        sprite().removeFromParentAndCleanup(true);
        removeSignal.dispatchWithSender(this);
    }

    /**
     * A state runs out once the stage time of the previous update has passed its timer, so that
     * a timer the stage holds at the stage time after an update (day 1, the music) stays.
     */
    @Override
    public void update(float stageTime) {
        super.update(stageTime);
        float previous = lastStageTime;
        lastStageTime = stageTime;
        if (previous <= stateTimer)
            return;
        switch (state) {
        case FACILITY_USER_WAIT_FOR_NEXT_FACILITY:
            startWaitingForNextFacilityHurry(stageTime);
            break;
        case FACILITY_USER_WAIT_FOR_SERVICE:
            state = FACILITY_USER_STATE.FACILITY_USER_WAIT_FOR_SERVICE_HURRY;
            stateTimer = stageTime + number("hurryTime");
            perfect = false;
            break;
        case FACILITY_USER_WAIT_FOR_NEXT_FACILITY_HURRY:
        case FACILITY_USER_WAIT_FOR_SERVICE_HURRY:
            timeOut();
            break;
        default:
            break;
        }
    }

    protected void dragEnable(boolean enable) {
        dragEnabled = enable;
    }

    /** A car waiting (not walking) for its next facility can be dragged. */
    protected boolean canDrag() {
        return dragEnabled && waypoints.isEmpty() && (state == FACILITY_USER_STATE.FACILITY_USER_WAIT_FOR_NEXT_FACILITY
                || state == FACILITY_USER_STATE.FACILITY_USER_WAIT_FOR_NEXT_FACILITY_HURRY);
    }

    public boolean isDragging() {
        return dragging;
    }

    protected void dragStart(CGPoint touchOffset) {
        dragging = true;
        this.touchOffset = touchOffset;
        positionBeforeDragging = sprite().getPosition();
    }

    public void dragEnd() {
        dragging = false;
        dragEndSignal.dispatchWithSender(this);
    }

    public void restorePositionBeforeDraggingImmediate() {
        if (positionBeforeDragging != null)
            sprite().setPosition(positionBeforeDragging);
    }

    @Override
    public boolean touchBegan(CGPoint p) {
        touchBeganSignal.dispatchWithSender(this);
        if (!canDrag())
            return false;
        CGPoint pos = sprite().getPosition();
        dragStart(CGPoint.make(p.x - pos.x, p.y - pos.y));
        return true;
    }

    @Override
    public void touchMoved(CGPoint p) {
        if (dragging) {
            sprite().setPosition(p.x - touchOffset.x, p.y - touchOffset.y);
            dragMoveSignal.dispatchWithSender(this);
        }
    }

    @Override
    public void touchEnded(CGPoint p) {
        if (dragging)
            dragEnd();
    }

    /** The coins over a car that pays more while the spawn boost runs. */
    public void showMoneyItemEffect() {
        if (moneyItemEffect == null) {
            moneyItemEffect = new DCSprite("money_icon.png");
            sprite().addChild(moneyItemEffect, 11);
        }
        moneyItemEffect.setOpacity(255);
        moneyItemEffect.runAction(CCFadeOut.action(1));
    }
}
