/*
 * Checks that a stage's state survives quitting to the menu and playing again. It also checks that
 * stage data marked with version 1.0.0 is rewritten before the stage loads. The second test builds
 * that old data by hand with oldStages and item and stores it under PrettyStage.STAGE_DATA_KEY of
 * a fresh profile. It then presses PLAY and reads back day, money, object placement and the
 * version saved afterwards.
 */
package com.dalmevia.MyCarSalon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dreamcortex.dcgt.storage.dcprofile.DCProfileManager;
import com.dreamcortex.iPhoneToAndroid.NSDictionary;
import com.dreamcortex.iPhoneToAndroid.NSMutableArray;
import com.dreamcortex.iPhoneToAndroid.NSMutableDictionary;
import com.dreamcortex.iPhoneToAndroid.NSNumber;
import com.dreamcortex.prettytemplate.PrettyObstacle;
import com.dreamcortex.prettytemplate.PrettyStage;

import org.cocos2d.types.CGPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SavedGameTest {
    private final GameDriver game = new GameDriver();

    @Test
    public void quittingAndPlayingAgainRestoresTheShop() {
        FruitPrettyStage stage = game.play();
        game.tapButton("Next Day");
        // Three seconds of play are run before stageTime is sampled, so the restored stage must
        // come back at that same clock rather than at zero.
        game.idle(3);
        float time = stage.stageTime;
        game.tapImage("ui_gamemenu_pause.png");
        game.tapButton("Quit");

        FruitPrettyStage again = game.play();
        assertEquals(400, again.getMoney());
        assertEquals(1, again.getDay());
        assertEquals(time, again.stageTime, 0.001f);
        // The restored stage must rebuild as many facilities as the one that was quit, and
        // pressing Next Day again must leave its money at 400.
        assertEquals(stage.mFacilityArray.size(), again.mFacilityArray.size());
        assertNotNull(GameDriver.find(GameDriver.layer(), "03"));
        game.tapButton("Next Day");
        assertEquals(400, again.getMoney());
    }

    /**
     * One saved object entry as the stage data holds it: numbers wrapped in NSNumber under ID,
     * dnaID, x and y, with level always 1.
     */
    private static NSMutableDictionary item(int id, int dna, int x, int y) {
        NSMutableDictionary d = new NSMutableDictionary();
        d.setObject(new NSNumber(id), "ID");
        d.setObject(new NSNumber(dna), "dnaID");
        d.setObject(new NSNumber(1), "level");
        d.setObject(new NSNumber(x), "x");
        d.setObject(new NSNumber(y), "y");
        return d;
    }

    /** A profile saved by version 1.0.0: one parking, and staff 34 where that version put it. */
    static NSMutableDictionary oldStages(String version) {
        // Each change list holds item entries, and the obstacle list is left empty, so the
        // obstacle with id 27 found after loading cannot come from this dictionary.
        NSMutableArray facilities = new NSMutableArray(), staffs = new NSMutableArray(), obstacles = new NSMutableArray();
        facilities.addObject(item(1, 1, 40, 14));
        staffs.addObject(item(34, 4, 22, 16));
        NSMutableDictionary changes = new NSMutableDictionary(), stage = new NSMutableDictionary(), stages = new NSMutableDictionary();
        changes.setObject(facilities, "addFacilities");
        changes.setObject(staffs, "addStaffs");
        changes.setObject(obstacles, "addObstacles");
        stage.setObject(changes, "changes");
        stage.setObject(new NSNumber(3), "day");
        stage.setObject(new NSNumber(700), "money");
        stage.setObject(new NSNumber(0), "score");
        stage.setObject(new NSNumber(0), "exp");
        stage.setObject(new NSNumber(0), "stageTime");
        // The stage entry sits under key 1 beside the version string; the test passes 1.0.0 and
        // expects 1.5.0 saved there after loading.
        stages.setObject(stage, "1");
        stages.setObject(version, "version");
        return stages;
    }

    @Test
    public void aProfileOfVersionOneIsMigratedBeforeItLoads() {
        game.launch();
        // A new profile named Old is made current before its dictionary is seeded, so PLAY reads
        // this data and not another profile's.
        DCProfileManager.sharedManager().setCurrentProfileIndex(DCProfileManager.sharedManager().createProfile("Old").index);
        DCProfileManager.sharedManager().getCurrentProfile().dict().setObject(oldStages("1.0.0"), PrettyStage.STAGE_DATA_KEY);
        game.tapButton("PLAY");

        FruitPrettyStage stage = game.stage();
        assertEquals(3, stage.getDay());
        assertEquals(700, stage.getMoney());
        assertTrue(stage.findObject(27) instanceof PrettyObstacle);
        // Staff 34 was saved at 22,16; its sprite is expected at 220,120 after the load.
        CGPoint staff = stage.findObject(34).sprite().getPosition();
        assertEquals(220, staff.x, 0.01f);
        assertEquals(120, staff.y, 0.01f);
        NSDictionary saved = (NSDictionary) DCProfileManager.sharedManager().getCurrentProfile().dict().getData(PrettyStage.STAGE_DATA_KEY);
        assertEquals("1.5.0", saved.getData("version"));
    }
}
