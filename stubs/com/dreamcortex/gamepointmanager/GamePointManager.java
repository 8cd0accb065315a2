// Stand-in for the game-template engine (not in the repository): the game points (Car Coins),
// kept in the system profile; every change is shown wherever the balance is on screen.
package com.dreamcortex.gamepointmanager;

import com.dreamcortex.dcgt.RootActivity;
import com.dreamcortex.dcgt.storage.dcprofile.DCProfileManager;
import com.dreamcortex.iPhoneToAndroid.NSNumber;
import com.dreamcortex.iPhoneToAndroid.NSObject;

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
        refreshGamePoints();
    }

    /** Shows the new balance wherever it is on screen. */
    protected void refreshGamePoints() {
        RootActivity root = (RootActivity) NSObject.sharedActivity;
        if (root.mMenuView != null)
            root.mMenuView.updateProfileName();
        if (root.mInAppPurchaseView != null)
            root.mInAppPurchaseView.updateGamePoints();
        if (root.mStageViewController != null)
            root.mStageViewController.updateGamePointLabel();
    }

    /** Spends points where there are enough; returns whether it did. */
    public boolean spendGamePoint(int points) {
        if (points > gamePoint())
            return false;
        addGamePoint(-points);
        return true;
    }
}
