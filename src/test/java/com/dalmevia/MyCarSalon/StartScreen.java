package com.dalmevia.MyCarSalon;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start command: launches the game under Robolectric and prints the main menu's screen. */
@RunWith(RobolectricTestRunner.class)
public class StartScreen {
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(StartScreen.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void showMainMenu() {
        GameDriver game = new GameDriver();
        game.launch();
        System.out.println(game.screen());
    }
}
