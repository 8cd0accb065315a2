/*
 * Launches from the splash screen and checks the main menu that loading leads to: its labels, the
 * 24 preloaded sounds, the loading bar at 100% and the menu music.
 */
package com.dalmevia.MyCarSalon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dreamcortex.sound.SoundEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void splashLoadsTheGameAndShowsTheMainMenu() {
        GameDriver game = new GameDriver();
        MyCarSalonActivity activity = game.launch();

        assertTrue(activity.mMenuView instanceof FruitCCMenuView);
        assertTrue(activity.mMenuView.isShowing());
        assertNotNull(GameDriver.find(GameDriver.layer(), "PLAY"));
        assertNotNull(GameDriver.find(GameDriver.layer(), "Buy Car Coins"));
        assertNotNull(GameDriver.find(GameDriver.layer(), "Create"));
        // "20" is the coin count shown on the menu.
        assertNotNull(GameDriver.find(GameDriver.layer(), "20"));
        // Loading preloads 24 sounds.
        assertEquals(24, SoundEngine.sharedManager().preloaded.size());
        assertEquals(100, game.loading.getProgress());
        assertEquals("Loading 100%", game.loading.getLabelText().toString());
        assertEquals("menu.ogg", SoundEngine.sharedManager().getCurrentBGM());
    }
}
