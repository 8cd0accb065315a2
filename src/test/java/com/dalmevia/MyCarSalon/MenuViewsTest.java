/*
 * Tests the main menu's side views: the settings toggles and how they carry over to a second
 * launch, turning the help pages, and the privacy button's event.
 */
package com.dalmevia.MyCarSalon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dreamcortex.dcgt.help.CCHelpPage;
import com.dreamcortex.sound.SoundEngine;

import muneris.android.Muneris;

import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuViewsTest {
    private final GameDriver game = new GameDriver();

    /**
     * Returns the first top-level child of the scene layer that has this type, or null; it does
     * not look deeper and does not check visibility.
     */
    private static <T> T shown(Class<T> type) {
        for (CCNode n : GameDriver.layer().getChildren())
            if (type.isInstance(n))
                return type.cast(n);
        return null;
    }

    @Test
    public void settingsToggleSoundAndMusicAndKeepThemAcrossStarts() {
        game.launch();
        game.tapImage("btn_icon_system.png");
        FruitCCSettingView settings = shown(FruitCCSettingView.class);
        assertNotNull(GameDriver.find(settings, "Sound On"));

        game.tapButton("Sound On");
        game.tapButton("Music On");
        assertNotNull(GameDriver.find(settings, "Sound Off"));
        assertNotNull(GameDriver.find(settings, "Music Off"));
        assertFalse(SoundEngine.sharedManager().sfxEnabled);
        assertFalse(SoundEngine.sharedManager().bgmEnabled);
        // With music off, no music track plays, so the name is empty.
        assertEquals("", SoundEngine.sharedManager().getPlayingMusicTrack());

        game.tapImage("btn_circleclose.png");
        // The close button removes the settings view from the layer.
        assertEquals(null, shown(FruitCCSettingView.class));

        // A second launch in the same test keeps sound and music off.
        game.launch();
        assertFalse(SoundEngine.sharedManager().sfxEnabled);
        game.tapImage("btn_icon_system.png");
        assertNotNull(GameDriver.find(shown(FruitCCSettingView.class), "Music Off"));
        assertEquals("", SoundEngine.sharedManager().getPlayingMusicTrack());
        game.tapButton("Music Off");
        // Turning the music back on resumes the menu track.
        assertEquals("menu.ogg", SoundEngine.sharedManager().getPlayingMusicTrack());
    }

    @Test
    public void helpPagesTurnAndClose() {
        game.launch();
        game.tapImage("btn_icon_help.png");
        FruitCCHelpPage help = shown(FruitCCHelpPage.class);
        // The label counts from 1, while getPage counts from 0.
        assertNotNull(GameDriver.find(help, "1 / " + CCHelpPage.PAGES.length));

        game.tapImage("btn_right.png");
        assertEquals(1, help.getPage());
        game.tapImage("btn_left.png");
        // Right turns to page 1, and left turns back to page 0.
        assertEquals(0, help.getPage());
        game.tapImage("btn_circleclose.png");
        assertEquals(null, shown(FruitCCHelpPage.class));
    }

    @Test
    public void privacyButtonReportsItsEvent() {
        game.launch();
        // Clearing the events first means the check finds only this tap's event.
        Muneris.events.clear();
        game.tapImage("btn_icon_web.png");
        assertTrue(Muneris.events.contains("privacypolicy"));
    }
}
