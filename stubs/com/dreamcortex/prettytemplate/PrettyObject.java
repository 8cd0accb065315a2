// Stand-in for the game-template engine (not in the repository): an object of the stage (car,
// staff, facility, obstacle, effect). It walks along waypoints at walkPPS pixels a second of stage
// time, shows a bubble, and hands touches to the stage.
package com.dreamcortex.prettytemplate;

import com.dreamcortex.dcgraphicengine.DCSprite;
import com.dreamcortex.dcgt.gamesystem.GAMEOBJECT_BUBBLESTYLE;
import com.dreamcortex.dcgt.gamesystem.GameObject;
import com.dreamcortex.dcgt.gamesystem.GameUnit;
import com.dreamcortex.dcgt.gamesystem.Signal;
import com.dreamcortex.iPhoneToAndroid.NSDictionary;

import java.util.Vector;

import org.cocos2d.types.CGPoint;

public class PrettyObject extends GameObject {
    protected NSDictionary dna;
    protected int mDnaID, mID, mLevel = 1;
    protected PrettyStage mStage;
    /** Where the object was put, in map units. */
    protected CGPoint unit = CGPoint.zero();
    protected float walkPPS = 60;
    protected final Vector<CGPoint> waypoints = new Vector<CGPoint>();
    protected float lastUpdateTime = -1;
    protected Signal reachDestSignal = new Signal();
    protected final Signal updateZSignal = new Signal(), spriteChangeSignal = new Signal();
    protected DCSprite bubbleSprite;
    protected CGPoint bubbleOffset = CGPoint.zero();

    public PrettyObject() {
    }

    /** An object of a data entry at a map unit. */
    protected PrettyObject(NSDictionary dna, int dnaID, int id, int level, CGPoint unit, String image) {
        this.dna = dna;
        mDnaID = dnaID;
        mID = id;
        mLevel = level;
        this.unit = unit;
        initSpriteWithFile(image);
        mSprite.setPosition(GameUnit.pixelFromUnit(unit));
    }

    public void initSpriteWithFile(String file) {
        mSprite = new DCSprite(file);
        mSprite.touchDelegate = this;
    }

    public void setSpriteWithFile(String file) {
        mSprite.setTextureWithFilename(file);
        spriteChangeSignal.dispatchWithSender(this);
    }

    public int getId() {
        return mID;
    }

    public int getDnaID() {
        return mDnaID;
    }

    public int getLevel() {
        return mLevel;
    }

    public void addWaypoint(CGPoint p) {
        waypoints.add(p);
    }

    public void addWaypointArray(Vector<CGPoint> points) {
        waypoints.addAll(points);
    }

    /** The listeners of the next arrival; each arrival calls them once. */
    public Signal reachDestSignal() {
        return reachDestSignal;
    }

    public Signal updateZSignal() {
        return updateZSignal;
    }

    public Signal spriteChangeSignal() {
        return spriteChangeSignal;
    }

    protected float walkSpeed() {
        return walkPPS;
    }

    /** Walks by the stage time gone since the last update. */
    public void update(float stageTime) {
        float dt = lastUpdateTime < 0 ? 0 : Math.max(0, stageTime - lastUpdateTime);
        lastUpdateTime = stageTime;
        if (waypoints.isEmpty() || mSprite == null)
            return;
        float step = walkSpeed() * dt;
        while (step > 0 && !waypoints.isEmpty()) {
            CGPoint pos = mSprite.getPosition(), to = waypoints.get(0);
            float d = CGPoint.ccpDistance(pos, to);
            if (d <= step) {
                mSprite.setPosition(to);
                waypoints.remove(0);
                step -= d;
            } else {
                mSprite.setPosition(pos.x + (to.x - pos.x) * step / d, pos.y + (to.y - pos.y) * step / d);
                step = 0;
            }
        }
        updateZSignal.dispatchWithSender(this);
        if (waypoints.isEmpty()) {
            Signal arrived = reachDestSignal;
            reachDestSignal = new Signal();
            arrived.dispatchWithSender(this);
        }
    }

    protected DCSprite bubbleSprite() {
        return bubbleSprite;
    }

    protected void setBubbleWithFile(String file) {
        if (bubbleSprite == null) {
            bubbleSprite = new DCSprite(file);
            bubbleSprite.setVisible(false);
            mSprite.addChild(bubbleSprite, 10);
        } else {
            bubbleSprite.setTextureWithFilename(file);
        }
    }

    /** The renderer draws nothing: a bubble's animation style shows nowhere. */
    protected void setBubbleStyle(GAMEOBJECT_BUBBLESTYLE style) {
    }

    protected void setBubbleOffsetInPixel(CGPoint offset) {
        bubbleOffset = offset;
    }

    protected void showBubble() {
        bubbleSprite.setPosition(mSprite.getContentSize().width / 2 + bubbleOffset.x, mSprite.getContentSize().height / 2 + bubbleOffset.y);
        bubbleSprite.setVisible(true);
    }

    public void hideBubble() {
        if (bubbleSprite != null)
            bubbleSprite.setVisible(false);
    }

    protected void displayBubble(String file, GAMEOBJECT_BUBBLESTYLE style) {
    }

    /** What the purchase view shows; only obstacles and facilities are on sale. */
    public String getName() {
        return dna == null ? "" : (String) dna.getData("name");
    }

    public String getDescription() {
        return dna == null ? "" : (String) dna.getData("desc");
    }

    public String getPurchaseTitle() {
        return "";
    }

    public String getPurchaseImage() {
        return mSprite.getFile();
    }

    public int getPurchaseMoney() {
        return 0;
    }

    public int getPurchaseGamePoints() {
        return 0;
    }

    @Override
    public boolean touchBegan(CGPoint scenePoint) {
        return mStage != null && mStage.objectTouched(this);
    }
}
