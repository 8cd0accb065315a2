/*
 * Tests entering the stage and one day of business. The first test checks the prepare state, the
 * boost buttons, the music, and that the map button returns to the menu. The second sends the
 * first parked car to its station and checks the money, the score, the customer count and the
 * labels. It then runs the clock to evening to check the time label and the dim filter.
 * waitingAtParking is shared with the other tests.
 */
package com.dalmevia.MyCarSalon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dreamcortex.dcgt.FACILITY_USER_STATE;
import com.dreamcortex.dcgt.STAGE_STATE;
import com.dreamcortex.prettytemplate.PrettyFacilityUser;
import com.dreamcortex.dcgt.storage.dcprofile.DCProfileManager;
import com.dreamcortex.sound.SoundEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    private final GameDriver game = new GameDriver();

    @Test
    public void playOpensTheStageInPrepareAndTheMapReturnsToTheMenu() {
        game.play();

        assertNotNull(DCProfileManager.sharedManager().getCurrentProfile());
        assertTrue(game.activity.mStageViewController instanceof FruitStageViewController);
        FruitPrettyStage stage = (FruitPrettyStage) game.activity.mStageViewController.mStage;
        assertEquals(STAGE_STATE.STAGE_PREPARE, stage.getStageState());
        assertTrue(stage.topMenuBar instanceof FruitCCStageMenuBar);
        FruitCCStageMenuBar bar = (FruitCCStageMenuBar) stage.topMenuBar;
        assertNotNull(bar.mStaffBoostBtn);
        assertNotNull(bar.mWildCardBtn);
        assertNotNull(bar.mSpawnBoostBtn);
        assertEquals("prepare.mp3", SoundEngine.sharedManager().getCurrentBGM());

        // The map button returns to the menu and clears the stage controller.
        View map = game.activity.findViewById(R.id.ui_prepare_map_button);
        assertEquals(View.VISIBLE, map.getVisibility());
        game.click(map);
        assertTrue(game.activity.mMenuView instanceof FruitCCMenuView);
        assertEquals(null, game.activity.mStageViewController);
    }

    /**
     * Finds the first car at the facility with DNA ID 1 that is waiting for its next station, or
     * returns null.
     */
    static PrettyFacilityUser waitingAtParking(FruitPrettyStage stage) {
        for (PrettyFacilityUser car : stage.mFacilityUserArray)
            if (car.getFacility() != null && car.getFacility().getDnaID() == 1
                    && car.getFacilityUserState() == FACILITY_USER_STATE.FACILITY_USER_WAIT_FOR_NEXT_FACILITY)
                return car;
        return null;
    }

    @Test
    public void aDayOfBusiness() {
        FruitPrettyStage stage = game.play();
        game.tapButton("Next Day");
        assertEquals(STAGE_STATE.STAGE_STARTED, stage.getStageState());
        // A day starts with 400 money.
        assertEquals(400, stage.getMoney());

        assertTrue(game.idleUntil(10, () -> waitingAtParking(stage) != null));
        PrettyFacilityUser car = waitingAtParking(stage);
        // The station is recorded before the drag, since sendToStation moves the car.
        int station = car.getNextFacilityDNAID();
        game.sendToStation(car);
        assertEquals(station, car.getFacility().getDnaID());
        assertTrue(game.idleUntil(10, () -> car.getFacilityUserState() == FACILITY_USER_STATE.FACILITY_USER_USING_SERVICE));
        // A served car leaves the stage's car list within 30 seconds.
        assertTrue(game.idleUntil(30, () -> !stage.mFacilityUserArray.contains(car)));

        assertTrue(stage.getMoney() > 400);
        // todayMoney is the gain over the starting 400.
        assertEquals(stage.getMoney() - 400, stage.todayMoney);
        assertTrue(stage.todayScore > 0);
        // A car served promptly counts as one perfect customer.
        assertEquals(1, stage.todayPerfectFacilityUser);
        assertNotNull(GameDriver.find(stage.topMenuBar, "" + stage.getMoney()));
        // The score label shows one decimal place.
        assertNotNull(GameDriver.find(stage.topMenuBar, String.format("%.1f", stage.getScore())));
        // cars driving by are stage objects but no customers (the one obstacle aside)
        assertTrue(game.idleUntil(20, () -> stage.mStageObjectArray.size() > stage.mFacilityArray.size()
                + stage.mStaffArray.size() + stage.mFacilityUserArray.size() + 1));

        // Runs for up to 130 seconds until stageTime passes 125; the result itself is not checked.
        game.idleUntil(130, () -> stage.stageTime > 125);
        assertNotNull(GameDriver.find(stage.topMenuBar, "19:00"));
        View dim = game.activity.findViewById(R.id.stageview_dim_filter_view);
        assertEquals(View.VISIBLE, dim.getVisibility());
        // In the evening, the dim filter shows with an alpha of 0.3, within 0.011.
        assertEquals(0.3f, dim.getAlpha(), 0.011f);
    }
}
