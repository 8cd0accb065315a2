/*
 * Checks stage rules one at a time: when a generator may spawn a car, how cars waiting outdoors
 * hold the generators, patience and timeouts, and queue cleanup when a car leaves. It also covers
 * which staff is summoned to a facility and how the dim filter follows the clock. Some tests run
 * whole days through GameDriver.idle. Others call stage methods such as stageNextDay,
 * stagePrepare, updateGenerators or setLevel directly to reach a state quickly.
 */
package com.dalmevia.MyCarSalon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dreamcortex.iPhoneToAndroid.NSMutableDictionary;
import com.dreamcortex.iPhoneToAndroid.NSNumber;
import com.dreamcortex.prettytemplate.PrettyFacility;
import com.dreamcortex.prettytemplate.PrettyFacilityUser;
import com.dreamcortex.prettytemplate.PrettyFacilityUserGenerator;
import com.dreamcortex.prettytemplate.PrettyStaff;

import org.cocos2d.types.CGPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StageRulesTest {
    private final GameDriver game = new GameDriver();

    @Test
    public void spawnIntervalFollowsTheScoreWithinItsLimits() {
        FruitPrettyStage stage = game.play();
        // Generator settings: interval 10, minimum 4, score effect 50, at most 3 users; the timer
        // is reset at time 100 before the checks.
        NSMutableDictionary data = new NSMutableDictionary();
        data.setObject(new NSNumber(10), "spawnInterval");
        data.setObject(new NSNumber(4), "minSpawnInterval");
        data.setObject(new NSNumber(50), "affectByScore");
        data.setObject(new NSNumber(3), "maxFacilityUserCount");
        FruitPrettyFacilityUserGenerator g = new FruitPrettyFacilityUserGenerator();
        g.init(data, stage);
        g.resetSpawnTimer(100);

        // With score 300 the next spawn falls between 113.5 and 114.5, with score 1000 between
        // 103.5 and 104.5, so a higher score shortens the wait down to the minimum of 4.
        assertFalse(g.canGenerateFacilityUser(113.5f, 300, 0, false));
        assertTrue(g.canGenerateFacilityUser(114.5f, 300, 0, false));
        assertFalse(g.canGenerateFacilityUser(103.5f, 1000, 0, false));
        assertTrue(g.canGenerateFacilityUser(104.5f, 1000, 0, false));
        // A true fourth argument refuses the spawn even long after the timer, and a user count
        // equal to the cap of 3 refuses it too.
        assertFalse(g.canGenerateFacilityUser(200, 300, 0, true));
        assertFalse(g.canGenerateFacilityUser(200, 300, 3, false));
        // The cap is changed in the same dictionary after init, and a count of 50 is then expected
        // to pass, so a cap of 0 imposes no limit.
        data.setObject(new NSNumber(0), "maxFacilityUserCount");
        assertTrue(g.canGenerateFacilityUser(200, 300, 50, false));
    }

    @Test
    public void twoCarsWaitingOutdoorsHoldTheGenerators() {
        FruitPrettyStage stage = game.play();
        game.tapButton("Next Day");
        // Waits up to 3 seconds for the first car, then lists that same car twice as waiting
        // outdoors to make two waiting cars.
        assertTrue(game.idleUntil(3, () -> stage.mFacilityUserArray.size() == 1));
        stage.mWaitingOutdoorArray.add(stage.mFacilityUserArray.get(0));
        stage.mWaitingOutdoorArray.add(stage.mFacilityUserArray.get(0));
        PrettyFacilityUserGenerator g = stage.mFacilityUserGeneratorArray.get(0);
        // The timer is set far in the past so the generator would be due; with two cars waiting,
        // updateGenerators must instead push it to stageTime + 10 and spawn nothing.
        g.resetSpawnTimer(-1000);

        stage.updateGenerators();
        assertEquals(stage.stageTime + 10, g.getSpawnTimer(), 0.001f);
        assertEquals(1, stage.mFacilityUserArray.size());
    }

    @Test
    public void onDayOneNoCarRunsOutOfPatience() {
        FruitPrettyStage stage = game.play();
        game.tapButton("Next Day");
        // After 60 seconds of day 1 cars are on the stage but none is counted as wasted.
        game.idle(60);
        assertFalse(stage.mFacilityUserArray.isEmpty());
        assertEquals(0, stage.todayWastedFacilityUser);
    }

    @Test
    public void aCarThatLeavesAQueueFreesItsPlace() {
        FruitPrettyStage stage = game.play();
        // stageNextDay and stagePrepare move the stage past day 1 before the day starts.
        stage.stageNextDay();
        stage.stagePrepare();
        game.tapButton("Next Day");
        PrettyFacility parking = stage.findFacilityByID(1);
        assertTrue(game.idleUntil(60, () -> !parking.getFacilityUserQueueArray().isEmpty()));
        PrettyFacilityUser car = parking.getFacilityUserQueueArray().get(0);
        // Each car parked at facility 1 gets a state timer 60 seconds ahead, keeping its places
        // taken so the queued car stays in the queue until it leaves.
        for (PrettyFacilityUser parked : parking.getFacilityUserArray())
            parked.setStateTimer(stage.stageTime + 60);
        assertTrue(game.idleUntil(35, () -> car.isLeaving()));
        assertFalse(parking.getFacilityUserQueueArray().contains(car));
        // Iterates over a copy because sending a car on may change the facility's list; the car
        // that left must not show up among the parked ones afterwards.
        for (PrettyFacilityUser parked : new java.util.ArrayList<PrettyFacilityUser>(parking.getFacilityUserArray()))
            game.sendToStation(parked);
        assertTrue(game.idleUntil(30, () -> !parking.getFacilityUserArray().isEmpty()));
        assertFalse(parking.getFacilityUserArray().contains(car));
    }

    /** From day 2 on a car left waiting times out: its timeout score, scaled at levels 11 to 14. */
    private float scoreLostByATimeout(int level) {
        FruitPrettyStage stage = game.play();
        stage.stageNextDay();
        stage.stagePrepare();
        stage.setLevel(level);
        game.tapButton("Next Day");
        // The score is taken once the day starts and again at the first wasted car, so the
        // returned difference is what that timeout cost.
        float score = stage.getScore();
        assertTrue(game.idleUntil(60, () -> stage.todayWastedFacilityUser == 1));
        return score - stage.getScore();
    }

    @Test
    public void aCarLeftWaitingTimesOutAndCostsScoreScaledByLevel() {
        assertEquals(2f, scoreLostByATimeout(1), 0.001f);
        assertEquals(3f, scoreLostByATimeout(11), 0.001f);
        assertEquals(5.5f, scoreLostByATimeout(14), 0.001f);
    }

    @Test
    public void theNearestFreeStaffWhoCanServeIsSummoned() {
        FruitPrettyStage stage = game.play();
        PrettyFacility wash = stage.findFacilityByID(3);
        PrettyStaff mechanic = stage.mStaffArray.get(0);
        // A staff added at 27,11 is expected nearer facility 3 than the first staff, so it is the
        // one found.
        PrettyStaff near = stage.addStaff(1, 40, 1, CGPoint.make(27, 11));
        assertSame(near, stage.findNearestStaffFromFacility(wash));

        // A second facility of dnaID 3 at 34,15 with a staff at 32,15 to its left checks that a
        // staff on that side is found too.
        PrettyFacility mirrored = stage.addFacility(3, 11, 1, CGPoint.make(34, 15));
        PrettyStaff left = stage.addStaff(1, 41, 1, CGPoint.make(32, 15));
        assertSame(left, stage.findNearestStaffFromFacility(mirrored));

        // Once the near staff is heading to facility 3 it is no longer free, so the first staff is
        // chosen; once the facility has a staff no one is found, nor for facility 1.
        near.gotoFacility(wash);
        assertSame(mechanic, stage.findNearestStaffFromFacility(wash));
        wash.setStaff(mechanic);
        assertNull(stage.findNearestStaffFromFacility(wash));
        assertNull(stage.findNearestStaffFromFacility(stage.findFacilityByID(1)));
    }

    @Test
    public void theEveningDimsTheScreen() {
        game.play();
        FruitStageViewController svc = (FruitStageViewController) game.activity.mStageViewController;
        View dim = game.activity.findViewById(R.id.stageview_dim_filter_view);
        // updateDImFilter takes a stage time and a flag: alpha is 0 at time 100, 0.15 at 118.75
        // and 0.3 at 140, while the true flag with time 0 gives 0.29.
        svc.updateDImFilter(100, false);
        assertEquals(0f, dim.getAlpha(), 0.001f);
        svc.updateDImFilter(118.75f, false);
        assertEquals(0.15f, dim.getAlpha(), 0.001f);
        svc.updateDImFilter(140, false);
        assertEquals(0.3f, dim.getAlpha(), 0.001f);
        svc.updateDImFilter(0, true);
        assertEquals(0.29f, dim.getAlpha(), 0.001f);
    }
}
