/*
 * Tests the coin store and the coin messages that the Muneris store sends. The first test opens
 * the store from the menu and checks its four packages and the starting 20 coins. It then taps a
 * package, which ends in a dismissal with no coins, and reports a purchase through the private
 * static purchaseCallback reached by reflection. The second test hands ProductMessages to the
 * private static messageCallback and checks the coin total, the labels in the store and the menu,
 * the sound, and the alert shown for a message with text.
 */
package com.dalmevia.MyCarSalon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.dreamcortex.dcgt.inapp.InAppPurchaseManager;
import com.dreamcortex.gamepointmanager.GamePointManager;
import com.dreamcortex.sound.SoundEngine;

import java.lang.reflect.Field;
import java.util.Arrays;

import muneris.android.Muneris;
import muneris.android.virtualstore.Product;
import muneris.android.virtualstore.ProductMessage;
import muneris.android.virtualstore.ProductMessageCallback;
import muneris.android.virtualstore.ProductPackage;
import muneris.android.virtualstore.ProductPackageBundle;
import muneris.android.virtualstore.PurchaseStatusCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CoinStoreTest {
    private final GameDriver game = new GameDriver();

    @Test
    public void theStoreOffersFourPackagesAndAPurchaseEndsUnpaid() throws Exception {
        game.launch();
        game.tapButton("Buy Car Coins");
        FruitCCInAppPurchase store = (FruitCCInAppPurchase) game.activity.mInAppPurchaseView;
        for (String pack : new String[] {"+ 100", "+ 210", "+ 460", "+ 1250"})
            assertNotNull(GameDriver.find(store, pack));
        // "20" is the player's coin count shown inside the store.
        assertNotNull(GameDriver.find(store, "20"));
        assertNull(GameDriver.find(store, "Free Car Coins"));

        // Clearing the list leaves only this purchase's events to compare.
        Muneris.events.clear();
        game.tapButton("+ 460");
        // The purchase manager is locked while the purchase runs and unlocked within one second.
        assertTrue(InAppPurchaseManager.sharedManager().isLocked());
        game.idle(1);
        assertFalse(InAppPurchaseManager.sharedManager().isLocked());
        assertEquals(Arrays.asList("MunerisInApp {Package Dismissed=package3 Car Coins}"), Muneris.events);
        // The dismissed purchase leaves the coins at 20.
        assertEquals(20, GamePointManager.sharedManager().gamePoint());

        // Only a test answers paid: the purchase is reported, the points come with the store's message.
        Field callback = Muneris.class.getDeclaredField("purchaseCallback");
        callback.setAccessible(true);
        ((PurchaseStatusCallback) callback.get(null)).onProductPackagePurchase(new ProductPackage("package3"), null);
        assertEquals("MunerisInApp {Package Purchased=460 Car Coins}", Muneris.events.get(1));

        game.tapImage("btn_circleclose.png");
        // The close button hides the store.
        assertFalse(store.isShowing());
    }

    /**
     * Builds a message with one bundle of the "coins" product; text may be null, in which case no
     * alert text is expected.
     */
    private static ProductMessage message(String source, String text, int quantity) {
        return new ProductMessage(source, text, Arrays.asList(new ProductPackageBundle(new Product("coins"), quantity)));
    }

    /** Plays the store's part: hands a message to the callback that the game registered. */
    private static void deliver(ProductMessage message) throws Exception {
        // The callback is read from a static field, so the game must have registered it first,
        // which the launch does.
        Field callback = Muneris.class.getDeclaredField("messageCallback");
        callback.setAccessible(true);
        ((ProductMessageCallback) callback.get(null)).onProductMessageReceive(message);
    }

    @Test
    public void storeMessagesCreditCoins() throws Exception {
        game.launch();
        deliver(message("iap", null, 460));
        // 20 starting coins plus 460 gives 480, which the layer shows.
        assertEquals(480, GamePointManager.sharedManager().gamePoint());
        assertNotNull(GameDriver.find(GameDriver.layer(), "480"));

        game.tapButton("Buy Car Coins");
        deliver(message("gift", "Thanks for playing!", 5));
        // 480 plus the 5-coin gift gives 485, and with the store open, both the store and the menu
        // labels update.
        assertEquals(485, GamePointManager.sharedManager().gamePoint());
        assertNotNull(GameDriver.find(game.activity.mInAppPurchaseView, "485"));
        assertNotNull(GameDriver.find(game.activity.mMenuView, "485"));
        assertTrue(SoundEngine.sharedManager().effectsPlayed.contains("moneyUp.wav"));
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        // A message with text shows that text in an alert.
        assertEquals("Thanks for playing!", org.robolectric.Shadows.shadowOf(alert).getMessage().toString());

        deliver(message("gift", null, 15));
        // A gift with no text still credits coins: 485 plus 15 gives 500.
        assertEquals(500, GamePointManager.sharedManager().gamePoint());
        assertNotNull(GameDriver.find(game.activity.mMenuView, "500"));
    }
}
