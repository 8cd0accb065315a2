/*
 * Checks the stage's consumable boosts and two of its facilities by playing the game through a
 * GameDriver that taps images and lets simulated time pass. Each test begins from a day already
 * under way (startedDay). It then checks the boost counter in the current profile, the background
 * music the SoundEngine reports, the menu bar's button and effect sprite, and the stage's car and
 * music-note lists. The timing checks rely on idle advancing the main looper by exact seconds, so
 * each assertion sits just before or just after the duration it tests.
 */
package com.dalmevia.MyCarSalon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dreamcortex.dcgraphicengine.DCSprite;
import com.dreamcortex.dcgt.FACILITY_USER_STATE;
import com.dreamcortex.dcgt.storage.dcprofile.DCProfileManager;
import com.dreamcortex.prettytemplate.PrettyConsumableItem;
import com.dreamcortex.prettytemplate.PrettyFacility;
import com.dreamcortex.prettytemplate.PrettyFacilityUser;
import com.dreamcortex.sound.SoundEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BoostsAndStationsTest {
    /**
     * JUnit builds a new instance for each test, so every test gets its own driver and launches
     * the game itself.
     */
    private final GameDriver game = new GameDriver();

    /**
     * Plays to the prepare phase, starts the day, then lets one second pass so the day is running
     * before the test taps anything.
     */
    private FruitPrettyStage startedDay() {
        FruitPrettyStage stage = game.play();
        game.tapButton("Next Day");
        game.idle(1);
        return stage;
    }

    @Test
    public void aBoostRunsForItsTimeWithItsMusicThenTheStageMusicReturns() {
        FruitPrettyStage stage = startedDay();
        FruitCCStageMenuBar bar = (FruitCCStageMenuBar) stage.topMenuBar;

        game.tapImage("sp_power_up.png");
        // After one tap, the profile's StaffBoostCountKey reads 2.
        assertEquals(2, DCProfileManager.sharedManager().getCurrentProfile().dict().getNSNumber("StaffBoostCountKey").intValue());
        assertEquals("PPS_Consumables_Lightning_v1.mp3", SoundEngine.sharedManager().getCurrentBGM());
        assertFalse(bar.mStaffBoostBtn.getBtnEnable());
        // Stops at the boost's midpoint, so the effect's progress can be measured.
        game.idle(PrettyConsumableItem.DURATION / 2);
        DCSprite effect = bar.mStaffBoostEffectImage;
        assertTrue(effect.getVisible());
        // The effect's texture rect shrinks as the boost runs: at half of DURATION, its shown
        // height is half its content height, within 2 units.
        assertEquals(effect.getContentSize().height / 2, effect.getTextureRect().size.height, 2);
        game.tapImage("sp_power_up.png");
        // A second tap while the boost runs and its button is disabled spends nothing, so the
        // count is still 2.
        assertEquals(2, DCProfileManager.sharedManager().getCurrentProfile().dict().getNSNumber("StaffBoostCountKey").intValue());

        // The other half of DURATION plus one second carries the time past the boost's end,
        // whatever rounding idle does.
        game.idle(PrettyConsumableItem.DURATION / 2 + 1);
        assertEquals(stage.getBGM(), SoundEngine.sharedManager().getCurrentBGM());
        assertFalse(effect.getVisible());
        assertTrue(bar.mStaffBoostBtn.getBtnEnable());
        // After the boost ends, the bar shows the remaining count as the label "2".
        assertNotNull(GameDriver.find(bar, "2"));
    }

    @Test
    public void wildCardAndSpawnBoostChangeTheCarsToCome() {
        FruitPrettyStage stage = startedDay();
        game.tapImage("sp_wildcard.png");
        game.tapImage("sp_instant2.png");
        int cars = stage.mFacilityUserArray.size();
        // Taking the size first makes the check about a car added after the taps; the wait is
        // capped at ten seconds.
        assertTrue(game.idleUntil(10, () -> stage.mFacilityUserArray.size() > cars));
        // lastElement is the newest car, the one spawned after the wildcard was bought.
        PrettyFacilityUser wild = stage.mFacilityUserArray.lastElement();
        assertTrue(wild.isWildCard);
        // After both taps, the current music is the track set by the second boost.
        assertEquals("PPS_Consumables_Money_v1.mp3", SoundEngine.sharedManager().getCurrentBGM());
    }

    @Test
    public void theMusicPlayerHoldsWaitingCarsAndTheBlockerClosesTheEntry() {
        FruitPrettyStage stage = startedDay();
        // The facility with ID 7 is the one tapped as the music player.
        PrettyFacility music = stage.findFacilityByID(7);
        game.tap(music.sprite());
        assertNotNull(GameDriver.find(music.sprite(), "02"));
        // While the player runs, the music track's volume is 0.
        assertEquals(0f, SoundEngine.sharedManager().getVolumeMusicTrack(), 0f);
        game.idle(2);
        assertFalse(stage.mMusicNoteArray.isEmpty());
        game.idle(10);
        // Notes appear within two seconds and are gone ten seconds later, when the music volume is
        // back at 0.8.
        assertTrue(stage.mMusicNoteArray.isEmpty());
        assertEquals(0.8f, SoundEngine.sharedManager().getVolumeMusicTrack(), 0f);

        // The facility with ID 9 is tapped as the blocker.
        PrettyFacility blocker = stage.findFacilityByID(9);
        game.tap(blocker.sprite());
        assertNotNull(GameDriver.find(blocker.sprite(), "02"));
        // While the blocker is active, its sprite uses the lv2 image.
        assertEquals("dv_09_lv2.png", blocker.sprite().getFile());
        int cars = stage.mFacilityUserArray.size();
        game.idle(14);
        // No car joins during the 14 seconds, so the entry is closed.
        assertEquals(cars, stage.mFacilityUserArray.size());
        game.idle(1.5f);
        // After 1.5 more seconds, the sprite is back to the lv1 image and cars may arrive again.
        assertEquals("dv_09_lv1.png", blocker.sprite().getFile());
        assertTrue(game.idleUntil(15, () -> stage.mFacilityUserArray.size() > cars));
        assertNull(GameDriver.find(blocker.sprite(), "03"));
    }

    @Test
    public void onDayTwoACarAtTheParkingHurriesOnlyAfterTheMusic() {
        // stageNextDay and stagePrepare move the stage to day two's prepare phase before the day
        // is started with the button.
        FruitPrettyStage stage = game.play();
        stage.stageNextDay();
        stage.stagePrepare();
        game.tapButton("Next Day");
        // Up to 20 seconds are allowed for a car to stop at the parking.
        assertTrue(game.idleUntil(20, () -> PlayTest.waitingAtParking(stage) != null));
        PrettyFacilityUser car = PlayTest.waitingAtParking(stage);
        // The car waits ten seconds unserved before the music starts.
        game.idle(10);
        game.tap(stage.findFacilityByID(7).sprite());
        game.idle(10.5f);
        // 10.5 seconds after the tap, the car is still only waiting.
        assertEquals(FACILITY_USER_STATE.FACILITY_USER_WAIT_FOR_NEXT_FACILITY, car.getFacilityUserState());
        game.idle(1);
        // One second later it has switched to the hurry state.
        assertEquals(FACILITY_USER_STATE.FACILITY_USER_WAIT_FOR_NEXT_FACILITY_HURRY, car.getFacilityUserState());
    }
}
