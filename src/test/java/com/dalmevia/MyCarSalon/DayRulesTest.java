/*
 * Tests stage rules that need no play. Lifetime totals are added to at day's end: money grows by
 * today's money, and customers by the normal plus perfect count. The report shows "Coming soon"
 * when given -1 requirements. Saved stage data is migrated to 1.5.0 only when it comes from 1.0.0
 * or 1.4.0, and other versions are left unchanged.
 */
package com.dalmevia.MyCarSalon;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.dreamcortex.dcgt.storage.dcprofile.DCProfileManager;
import com.dreamcortex.iPhoneToAndroid.NSDictionary;
import com.dreamcortex.iPhoneToAndroid.NSMutableArray;
import com.dreamcortex.iPhoneToAndroid.NSMutableDictionary;
import com.dreamcortex.iPhoneToAndroid.NSNumber;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DayRulesTest {
    private final GameDriver game = new GameDriver();

    @Test
    public void theDayEndAddsToTheLifetimeTotals() {
        FruitPrettyStage stage = game.play();
        NSMutableDictionary profile = DCProfileManager.sharedManager().getCurrentProfile().dict();
        // Preset totals of 100 money and 4 customers, plus a day of 120 money and 2 + 1 customers.
        profile.setObject(new NSNumber(100), FruitPrettyStage.TotalMoneyKey);
        profile.setObject(new NSNumber(4), FruitPrettyStage.TotalCustomersKey);
        stage.todayMoney = 120;
        stage.todayNormalFacilityUser = 2;
        stage.todayPerfectFacilityUser = 1;
        stage.stageEnd();
        // 100 + 120 gives 220 money, and 4 + 2 + 1 gives 7 customers.
        assertEquals(220, profile.getNSNumber(FruitPrettyStage.TotalMoneyKey).intValue());
        assertEquals(7, profile.getNSNumber(FruitPrettyStage.TotalCustomersKey).intValue());
    }

    @Test
    public void theReportSaysComingSoonPastTheLastLevel() {
        game.play();
        FruitStageViewController svc = (FruitStageViewController) game.activity.mStageViewController;
        // With -1 and -1f as the last two arguments, the required money and score read "Coming
        // soon".
        svc.setReportView(10, 1.5f, 2, 1, -1, -1f);
        // A tenth of a second lets the report's text update run.
        game.idle(0.1f);
        assertEquals("Coming soon", ((TextView) game.activity.findViewById(R.id.report_req_money)).getText().toString());
        assertEquals("Coming soon", ((TextView) game.activity.findViewById(R.id.report_req_score)).getText().toString());
        svc.setReportView(10, 1.5f, 2, 1, 1500, 40f);
        game.idle(0.1f);
        assertEquals("1500", ((TextView) game.activity.findViewById(R.id.report_req_money)).getText().toString());
        // Real values show as "1500" and, for the float, "40.0".
        assertEquals("40.0", ((TextView) game.activity.findViewById(R.id.report_req_score)).getText().toString());
    }

    /**
     * Reads the y of the last entry in the path "1/changes/addStaffs"; the array must not be
     * empty.
     */
    private static int staffY(NSMutableDictionary stages) {
        NSMutableArray staffs = (NSMutableArray) stages.getData("1/changes/addStaffs");
        return ((NSDictionary) staffs.objectAtIndex(staffs.count() - 1)).getNSNumber("y").intValue();
    }

    @Test
    public void versionsOneAndOneFourAreMigratedAndOthersAreLeft() {
        FruitPrettyStage stage = game.play();
        for (String version : new String[] {"1.0.0", "1.4.0"}) {
            // SavedGameTest builds the stage data as saved by the given version.
            NSMutableDictionary stages = SavedGameTest.oldStages(version);
            stage.updateStageProfile(stages, version, "1.5.0");
            assertEquals("1.5.0", stages.getData("version"));
            assertEquals(20, staffY(stages));
            // After migration, the version reads 1.5.0, the last staff's y is 20 and the first
            // obstacle's ID is 27.
            assertEquals(27, ((NSDictionary) ((NSMutableArray) stages.getData("1/changes/addObstacles")).objectAtIndex(0))
                    .getNSNumber("ID").intValue());
        }
        NSMutableDictionary other = SavedGameTest.oldStages("1.2.0");
        stage.updateStageProfile(other, "1.2.0", "1.5.0");
        assertEquals("1.2.0", other.getData("version"));
        // Version 1.2.0 data keeps its version and its staff y of 16.
        assertEquals(16, staffY(other));
    }
}
