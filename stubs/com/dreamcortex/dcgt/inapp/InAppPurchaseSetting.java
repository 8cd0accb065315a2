// Stand-in for the game-template engine (not in the repository): the store's products, which the
// game's subclass fills in onConfigureInAppSKUs. Nothing creates one.
package com.dreamcortex.dcgt.inapp;

public class InAppPurchaseSetting {
    protected boolean googleCheckOutEnabled, papyPalEnable, amazonEnable;
    protected String InAppCurrencyName;
    protected String[] InAppSKUs, paypalTitle, paypalID, paypalUsd, amazonInAppSKUs;
    protected int[] InAppPackageCounts, amazonInAppPackageCounts;

    public void onConfigureInAppSKUs() {
    }
}
