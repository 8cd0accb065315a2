// Stand-in for the game-template engine (not in the repository): makes cars come to the shop.
// Its entry in the stage data gives the spawn interval, the cars it picks from and where they
// enter; whether a car comes now is the game's own rule.
package com.dreamcortex.prettytemplate;

import com.dreamcortex.iPhoneToAndroid.NSDictionary;
import com.dreamcortex.iPhoneToAndroid.NSMutableArray;
import com.dreamcortex.iPhoneToAndroid.NSNumber;

import java.util.Random;

import org.cocos2d.types.CGPoint;

public abstract class PrettyFacilityUserGenerator {
    protected NSDictionary data;
    protected PrettyStage mStage;
    protected float spawnTimer;
    protected final Random random = new Random();

    public void init(NSDictionary data, PrettyStage stage) {
        this.data = data;
        mStage = stage;
    }

    protected float number(String key) {
        return data.getData(key) == null ? 0 : data.getNSNumber(key).floatValue();
    }

    /** The spawn boost halves the interval. */
    protected float getSpawnInterval() {
        return number("spawnInterval") / (mStage.isSpawnBoostActive ? 2 : 1);
    }

    protected float getMinSpawnInterval() {
        return number("minSpawnInterval") / (mStage.isSpawnBoostActive ? 2 : 1);
    }

    protected float getAffectByScore() {
        return number("affectByScore");
    }

    protected int getMaxFacilityUserCount() {
        return (int) number("maxFacilityUserCount");
    }

    public float getSpawnTimer() {
        return spawnTimer;
    }

    public void resetSpawnTimer(float t) {
        spawnTimer = t;
    }

    public abstract boolean canGenerateFacilityUser(float stageTime, float currentScore, int currentUserCount, boolean blocked);

    protected int pick(String key, float stageTime) {
        spawnTimer = stageTime;
        NSMutableArray dnas = (NSMutableArray) data.getData(key);
        return ((NSNumber) dnas.objectAtIndex(random.nextInt(dnas.count()))).intValue();
    }

    public int generateFacilityUser(float stageTime) {
        return pick("facilityUsers", stageTime);
    }

    public int generateVIPFacilityUser(float stageTime) {
        return pick("VIPFacilityUsers", stageTime);
    }

    public CGPoint getEnterCoordinate() {
        return CGPoint.make(number("enterX"), number("enterY"));
    }

    public int getEnterFacilityID() {
        return (int) number("enterFacilityID");
    }

    public int getEnterFacilityDNAID() {
        return (int) number("enterFacilityDNAID");
    }

    public boolean getIgnoreDayEnd() {
        return number("ignoreDayEnd") != 0;
    }
}
