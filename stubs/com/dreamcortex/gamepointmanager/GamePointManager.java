// Stand-in for the game-template engine (not in the repository): the game points (Car Coins),
// kept in the system profile.
package com.dreamcortex.gamepointmanager;

import com.dreamcortex.dcgt.storage.dcprofile.DCProfileManager;
import com.dreamcortex.iPhoneToAndroid.NSNumber;

public class GamePointManager {
    private static final String KEY = "GamePoint";
    private static GamePointManager instance;

    public static GamePointManager sharedManager() {
        if (instance == null)
            instance = new GamePointManager();
        return instance;
    }

    public int gamePoint() {
        NSNumber n = DCProfileManager.sharedManager().getSystemProfile().dict().getNSNumber(KEY);
        return n == null ? 0 : n.intValue();
    }

    public void addGamePoint(int points) {
        DCProfileManager.sharedManager().getSystemProfile().dict().setObject(NSNumber.numberWithInt(gamePoint() + points), KEY);
        DCProfileManager.sharedManager().saveAllProfiles();
    }

    /** Spends points where there are enough; returns whether it did. */
    public boolean spendGamePoint(int points) {
        if (points > gamePoint())
            return false;
        addGamePoint(-points);
        return true;
    }
}
