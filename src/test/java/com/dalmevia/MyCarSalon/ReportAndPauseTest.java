/*
 * Drives a full game under Robolectric through GameDriver and checks two things. The daily report
 * and the pause menu each freeze the stage clock while shown. Each is checked for what it displays
 * and for how it is closed, resuming or leaving the stage.
 */
package com.dalmevia.MyCarSalon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dreamcortex.dcgt.stage.CCStageReportView;
import com.dreamcortex.dcgt.stage.StageViewController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportAndPauseTest {
    private final GameDriver game = new GameDriver();

    /**
     * Reads the current text of a TextView in the activity by resource id; the cast fails if the
     * id names another kind of view.
     */
    private String text(int id) {
        return ((TextView) game.activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theReportPausesTheDayUntilItIsClosed() {
        FruitPrettyStage stage = game.play();
        game.tapButton("Next Day");
        game.idle(2);
        StageViewController svc = game.activity.mStageViewController;

        // Tapping the middle of the game-menu bar opens the cocos-drawn report, which must pause
        // the stage while it shows.
        game.tapImage("ui_gamemenu_bar_middle.png");
        assertTrue(stage.isPausingGame());
        CCStageReportView report = svc.mReportCCView;
        assertTrue(report.isShowing());
        assertEquals("500", text(R.id.report_req_money));
        assertEquals("" + stage.todayMoney, text(R.id.report_today_money));
        // stageTime is sampled and two more seconds are idled; with the stage paused the clock
        // must not advance beyond a 0.001 tolerance.
        float time = stage.stageTime;
        game.idle(2);
        assertEquals(time, stage.stageTime, 0.001f);
        // A tap on the report's background sprite closes it and resumes the day.
        game.tap(GameDriver.sprite(report, "ui_report_bg.png"));
        assertFalse(stage.isPausingGame());
        assertFalse(report.isShowing());

        // The Android report button is a second route to the report: it fills the same money
        // fields plus the required score, and its OK button resumes the stage and leaves the
        // report view GONE.
        game.click(game.activity.findViewById(R.id.stageview_report_button));
        assertTrue(stage.isPausingGame());
        assertEquals("500", text(R.id.report_req_money));
        assertEquals("10.0", text(R.id.report_req_score));
        assertEquals("" + stage.todayMoney, text(R.id.report_today_money));
        game.click(game.activity.findViewById(R.id.report_ok_button));
        assertFalse(stage.isPausingGame());
        assertEquals(View.GONE, game.activity.findViewById(R.id.stageview_report_view).getVisibility());
    }

    @Test
    public void pauseResumesOrQuitsToTheMenu() {
        FruitPrettyStage stage = game.play();
        game.tapButton("Next Day");
        game.idle(1);

        game.tapImage("ui_gamemenu_pause.png");
        assertTrue(stage.isPausingGame());
        // Pause is detected by a node with the text Paused in the scene layer, and the activity's
        // banner flag is expected set while paused.
        assertNotNull(GameDriver.find(GameDriver.layer(), "Paused"));
        assertTrue(game.activity.bannerShown);
        game.tapButton("Resume");
        assertFalse(stage.isPausingGame());
        assertNull(GameDriver.find(GameDriver.layer(), "Paused"));

        game.tapImage("ui_gamemenu_pause.png");
        // Quit leaves the stage entirely: the menu view becomes the game's own menu class and the
        // stage view controller is dropped.
        game.tapButton("Quit");
        assertTrue(game.activity.mMenuView instanceof FruitCCMenuView);
        assertNull(game.activity.mStageViewController);
    }
}
