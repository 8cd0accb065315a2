/*
 * Checks the coin bonus data that the system profile keeps under CoinBonusData. The first launch
 * grants 20 coins once and stores the first login day, and later launches set a flag for the day
 * reached. Restarts re-read the saved profiles, so changes to the stored first login day take
 * effect on the next launch.
 */
package com.dalmevia.MyCarSalon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.dreamcortex.dcgt.storage.dcprofile.DCProfileManager;
import com.dreamcortex.gamepointmanager.GamePointManager;
import com.dreamcortex.iPhoneToAndroid.NSDictionary;
import com.dreamcortex.iPhoneToAndroid.NSMutableDictionary;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeCoinsTest {
    private static NSMutableDictionary bonus() {
        return (NSMutableDictionary) DCProfileManager.sharedManager().getSystemProfile().dict().getData("CoinBonusData");
    }

    /**
     * Day number since the epoch: local midnight in milliseconds divided by 86400000, the
     * milliseconds in a day, matching the form stored as a string in firstLoginDateKey.
     */
    private static long today() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 86400000L;
    }

    /** Starts the game again (the saved file is read anew) after moving the first login back. */
    private static NSDictionary restartFirstLoggedInDaysAgo(long days) {
        // Moving firstLoginDateKey back and saving all profiles before launching makes the next
        // launch see a first login that many days ago.
        bonus().setObject(Long.toString(today() - days), "firstLoginDateKey");
        DCProfileManager.sharedManager().saveAllProfiles();
        new GameDriver().launch();
        return bonus();
    }

    @Test
    public void firstMenuGrantsTwentyCoinsOnceAndRecordsTheFirstLoginDay() {
        new GameDriver().launch();
        assertEquals(20, GamePointManager.sharedManager().gamePoint());
        assertEquals(Long.toString(today()), bonus().getData("firstLoginDateKey"));

        // A second launch on the same day keeps the balance at 20 and shows 20 in the scene layer.
        new GameDriver().launch();
        assertEquals(20, GamePointManager.sharedManager().gamePoint());
        assertNotNull(GameDriver.find(GameDriver.layer(), "20"));
    }

    @Test
    public void laterDaysSetTheirFlags() {
        new GameDriver().launch();
        assertNull(bonus().getData("Day2PPAKey"));

        // One day back sets Day2PPAKey and two days back sets Day3PPAKey; after4day appears only
        // at five days back, Day4PPAKey is still unset then, and the coins remain 20.
        assertEquals(1, restartFirstLoggedInDaysAgo(1).getNSNumber("Day2PPAKey").intValue());
        assertEquals(1, restartFirstLoggedInDaysAgo(2).getNSNumber("Day3PPAKey").intValue());
        assertNull(bonus().getData("after4day"));
        assertEquals(1, restartFirstLoggedInDaysAgo(5).getNSNumber("after4day").intValue());
        assertNull(bonus().getData("Day4PPAKey"));
        assertEquals(20, GamePointManager.sharedManager().gamePoint());
    }
}
