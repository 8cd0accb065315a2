// Stand-in for the game-template engine (not in the repository): the coin store's packages (the
// game's own manager fills them, see GameSetting.create), the lock of the store's buttons while a
// purchase runs, and the crediting of bought or given points.
package com.dreamcortex.dcgt.inapp;

import com.dreamcortex.dcgt.GameSetting;
import com.dreamcortex.gamepointmanager.GamePointManager;

import java.util.HashMap;

public class InAppPurchaseManager {
    private static InAppPurchaseManager instance;

    protected boolean amazonEnabled, googleCheckOutEnabled, payPalEnabled;
    protected String currency = "";
    protected final HashMap<Integer, InAppPurchasePackage> packages = new HashMap<Integer, InAppPurchasePackage>();
    protected boolean buttonsLocked;

    public InAppPurchaseManager() {
        initDefaultPackages();
    }

    public static InAppPurchaseManager sharedManager() {
        if (instance == null)
            instance = GameSetting.create("InAppPurchaseManager", InAppPurchaseManager.class);
        return instance;
    }

    public static void releaseManager() {
        instance = null;
    }

    protected void initDefaultPackages() {
    }

    protected void putInAppPurchasePackage(int id, InAppPurchasePackage p) {
        packages.put(id, p);
    }

    public InAppPurchasePackage getInAppPurchasePackage(int id) {
        return packages.get(id);
    }

    public String getCurrencyName() {
        return currency;
    }

    public void lockInAppButtons(boolean lock) {
        buttonsLocked = lock;
    }

    public boolean isLocked() {
        return buttonsLocked;
    }

    public void gamePointsDidBuy(int points) {
        GamePointManager.sharedManager().addGamePoint(points);
    }

    public void gamePointsDidReceive(int points) {
        GamePointManager.sharedManager().addGamePoint(points);
    }
}
