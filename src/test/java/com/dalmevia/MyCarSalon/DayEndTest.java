/*
 * Plays a first day to its end and follows the report into day two. The test checks the figures in
 * the report's scene labels and Android text views, the level-up, and the totals written to the
 * current and system profiles. It then taps the report away and checks the new-day banner, the day
 * counter, the prepare state and the music once day two starts.
 */
package com.dalmevia.MyCarSalon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dreamcortex.dcgt.STAGE_STATE;
import com.dreamcortex.dcgt.storage.dcprofile.DCProfileManager;
import com.dreamcortex.iPhoneToAndroid.NSDictionary;
import com.dreamcortex.sound.SoundEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DayEndTest {
    private final GameDriver game = new GameDriver();

    /**
     * Reads the text of an Android TextView by its resource id.
     */
    private String text(int id) {
        return ((TextView) game.activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theDayEndsWithTheReportALevelUpAndTheNextDay() {
        FruitPrettyStage stage = game.play();
        game.tapButton("Next Day");
        // serveTheDay sends each parked car to its station until the stage reports STAGE_ENDED,
        // and fails after 600 half-second steps.
        assertTrue(game.serveTheDay());

        FruitCCStageReportView report = (FruitCCStageReportView) game.activity.mStageViewController.mReportCCView;
        assertTrue(report.isShowing());
        assertNotNull(GameDriver.find(report, "" + stage.todayMoney));
        // The served count shown is perfect plus normal customers.
        assertNotNull(GameDriver.find(report, "" + (stage.todayPerfectFacilityUser + stage.todayNormalFacilityUser)));
        assertEquals("" + stage.todayMoney, text(R.id.report_today_money));
        assertEquals("" + stage.todayWastedFacilityUser, text(R.id.report_sad_customer));
        // After the day, the report asks for 1500 money to reach the next level.
        assertEquals("1500", text(R.id.report_req_money));
        assertEquals(2, stage.getLevel());
        assertTrue(GameDriver.sprite(report, "gameplay_levelup.png").getVisible());
        // Day one's result raises the level to 2, which shows in both the scene and the Android
        // label.
        assertEquals("LEVEL2", ((TextView) game.activity.findViewById(R.id.stageview_level_label)).getText().toString());
        // The level-up icon starts GONE; its animation shows it and leaves it INVISIBLE at the end.
        game.idle(1.5f);
        assertEquals(View.INVISIBLE, game.activity.findViewById(R.id.report_lv_up_icon).getVisibility());
        NSDictionary profile = DCProfileManager.sharedManager().getCurrentProfile().dict();
        // On the first day, the lifetime money total equals the day's money.
        assertEquals(stage.todayMoney, profile.getNSNumber(FruitPrettyStage.TotalMoneyKey).intValue());
        NSDictionary stats = (NSDictionary) DCProfileManager.sharedManager().getSystemProfile().dict().getData("stats");
        // The system profile keeps its own stats, under "stats", apart from the player's profile.
        assertEquals(stage.todayMoney, stats.getNSNumber("money_earned").intValue());

        // Tapping the report's background closes it and begins the next day.
        game.tap(GameDriver.sprite(report, "ui_report_bg.png"));
        assertTrue(GameDriver.layer().getChildren().stream().anyMatch(n -> n instanceof FruitCCNewDay));
        assertEquals(2, stage.getDay());
        assertEquals(STAGE_STATE.STAGE_PREPARE, stage.getStageState());
        // total_shopdays reads 2 once day two begins.
        assertEquals(2, stats.getNSNumber("total_shopdays").intValue());
        assertEquals(0f, game.activity.findViewById(R.id.stageview_dim_filter_view).getAlpha(), 0f);
        // Stage object 34 is present once day two begins.
        assertNotNull(stage.findObject(34));

        game.idle(2);
        // The new-day banner is gone two seconds later.
        assertTrue(GameDriver.layer().getChildren().stream().noneMatch(n -> n instanceof FruitCCNewDay));
        game.tapButton("Next Day");
        // Starting day two switches to the gameplay music.
        assertEquals("MyCarSalon_gameplay1_v1.1.mp3", SoundEngine.sharedManager().getCurrentBGM());
    }
}
