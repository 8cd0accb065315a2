/*
 * Exercises the stage's purchase views. It buys what the obstacle_04 sprite offers and upgrades a
 * facility first with money and then with coins. It also checks that a buy the money cannot cover
 * is refused and that coins convert to money on the transfer view. Each test starts a stage
 * through GameDriver.play and reads results from the stage, the current profile and the
 * GamePointManager singleton.
 */
package com.dalmevia.MyCarSalon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dreamcortex.dcgt.storage.dcprofile.DCProfileManager;
import com.dreamcortex.gamepointmanager.GamePointManager;
import com.dreamcortex.prettytemplate.PrettyFacility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    private final GameDriver game = new GameDriver();

    @Test
    public void buyAnObstacleAndUpgradeAStationWithMoneyOrCoins() {
        FruitPrettyStage stage = game.play();
        // Money is fixed at 1000 so the costs can be traced: 1000 - 300 = 700 for the obstacle
        // offer, then 700 - 250 = 450 for the level 2 upgrade.
        stage.setMoney(1000);

        game.tapImage("obstacle_04.png");
        FruitCCStagePurchaseView view = (FruitCCStagePurchaseView) game.activity.mStageViewController.mPurchaseCCView;
        assertNotNull(GameDriver.find(view, "Scrap Heap"));
        assertNotNull(GameDriver.find(view, "300"));
        game.tapButton("OK");
        assertFalse(view.isShowing());
        assertEquals(700, stage.getMoney());
        // The buy is expected to leave facility 21 with dnaID 5 and to count one equipment
        // purchase in the current profile.
        PrettyFacility tires = stage.findFacilityByID(21);
        assertEquals(5, tires.getDnaID());
        assertEquals(1, DCProfileManager.sharedManager().getCurrentProfile().dict()
                .getNSNumber(FruitPrettyStage.TotalPurchaseEquipmentKey).intValue());

        PrettyFacility wash = stage.findFacilityByID(3);
        game.tap(wash.sprite());
        game.click(game.activity.findViewById(R.id.purchase_ok_button));
        assertEquals(2, wash.getLevel());
        assertEquals("dv_03_lv2.png", wash.sprite().getFile());
        assertEquals(450, stage.getMoney());

        // The level 3 offer is priced in coins, shown as 20 on the view, so paying changes only
        // the coin balance and the money stays at 450.
        game.tap(wash.sprite());
        assertNotNull(GameDriver.find(game.activity.mStageViewController.mPurchaseCCView, "20"));
        game.tapButton("OK");
        assertEquals(3, wash.getLevel());
        assertEquals(15, GamePointManager.sharedManager().gamePoint());
        assertEquals(450, stage.getMoney());
    }

    @Test
    public void tooLittleMoneyRefusesTheBuy() {
        FruitPrettyStage stage = game.play();
        // With 100 money the upgrade of facility 4 is refused: level and money stay, and the view
        // stays open until its close button clears mPurchaseCCView.
        stage.setMoney(100);
        PrettyFacility oil = stage.findFacilityByID(4);
        game.tap(oil.sprite());
        game.tapButton("OK");
        assertEquals(1, oil.getLevel());
        assertEquals(100, stage.getMoney());
        assertTrue(game.activity.mStageViewController.mPurchaseCCView.isShowing());
        game.tapImage("btn_circleclose.png");
        assertNull(game.activity.mStageViewController.mPurchaseCCView);
    }

    @Test
    public void coinsTurnIntoMoneyWhileThereAreAny() {
        FruitPrettyStage stage = game.play();
        game.tap(stage.findFacilityByID(4).sprite());
        // The transfer view opens from the purchase view of facility 4 and first shows the coin
        // balance, 20.
        game.click(game.activity.findViewById(R.id.purchase_transfer_point_button));
        FruitCCStageTransferPtView view = (FruitCCStageTransferPtView) game.activity.mStageViewController.mTransferCCView;
        assertNotNull(GameDriver.find(view, "20"));

        // One OK takes one coin, 20 to 19, leaves the stage money at 100, and the view updates to
        // the new balance.
        game.tapButton("OK");
        assertEquals(19, GamePointManager.sharedManager().gamePoint());
        assertEquals(100, stage.getMoney());
        assertNotNull(GameDriver.find(view, "19"));

        // With the coins brought to 0, OK must change nothing; the buy-coins button then opens the
        // in-app purchase view.
        GamePointManager.sharedManager().addGamePoint(-19);
        game.click(game.activity.findViewById(R.id.transfer_ok_button));
        assertEquals(100, stage.getMoney());
        assertEquals(0, GamePointManager.sharedManager().gamePoint());

        game.click(game.activity.findViewById(R.id.transfer_buy_point_button));
        assertTrue(game.activity.mInAppPurchaseView instanceof FruitCCInAppPurchase);
    }
}
