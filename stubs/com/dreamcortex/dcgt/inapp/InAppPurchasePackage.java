// Stand-in for the game-template engine (not in the repository): a package of game points on sale.
package com.dreamcortex.dcgt.inapp;

public class InAppPurchasePackage {
    public int ID, points, amazonInAppPackageCounts;
    public String sku, amazonInAppSKU, currency, desc, payPalID, payPalTitle;
}
