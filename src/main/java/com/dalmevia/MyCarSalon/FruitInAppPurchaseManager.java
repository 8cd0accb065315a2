/*
 * Registers four coin packages of 100, 210, 460 and 1250 points under keys 1 to 4. Each block
 * builds a fresh InAppPurchasePackage, fills in its store SKUs and labels, stores it under the
 * current packRank, and then increments packRank. Of the three store flags, only
 * googleCheckOutEnabled is set true.
 */
package com.dalmevia.MyCarSalon;

import com.dreamcortex.dcgt.inapp.InAppPurchaseManager;
import com.dreamcortex.dcgt.inapp.InAppPurchasePackage;

public class FruitInAppPurchaseManager extends InAppPurchaseManager
{
	@Override
	public void initDefaultPackages()
	{
		googleCheckOutEnabled = true;
		payPalEnabled = false;
		amazonEnabled = false;

		currency = "Car Coins";
		// packRank serves as both the map key and the package ID, so the two are equal for every
		// package.
		int packRank = 1;
		InAppPurchasePackage p = new InAppPurchasePackage();
		p.ID = packRank;
		p.amazonInAppPackageCounts = 100;
		p.points = 100;
		p.currency = currency;
		p.sku         = "android.mycarsalon.product1";
		p.amazonInAppSKU = "mycarsalon_amz_pixel_coins_package0";

		// desc and payPalTitle share one label, "+ 100" for the first package.
		p.desc = p.payPalTitle = "+ " + p.points;

		// Derived from the ID, giving petPointsPackage1 through petPointsPackage4.
		p.payPalID   = "petPointsPackage" + p.ID;

		putInAppPurchasePackage(packRank, p);
		packRank++;

		p = new InAppPurchasePackage();
		p.ID = packRank;
		p.amazonInAppPackageCounts = 210;
		p.points = 210;
		p.currency = currency;
		p.sku         = "android.mycarsalon.product2";
		p.amazonInAppSKU = "mycarsalon_amz_pixel_coins_package1";

		p.desc = p.payPalTitle = "+ " + p.points;

		p.payPalID   = "petPointsPackage" + p.ID;

		putInAppPurchasePackage(packRank, p);
		packRank++;

		p = new InAppPurchasePackage();
		p.ID = packRank;
		p.amazonInAppPackageCounts = 460;
		p.points = 460;
		p.currency = currency;
		p.sku         = "android.mycarsalon.product3";
		p.amazonInAppSKU = "mycarsalon_amz_pixel_coins_package2";

		p.desc = p.payPalTitle = "+ " + p.points;

		p.payPalID   = "petPointsPackage" + p.ID;

		putInAppPurchasePackage(packRank, p);
		packRank++;

		p = new InAppPurchasePackage();
		p.ID = packRank;
		p.amazonInAppPackageCounts = 1250;
		p.points = 1250;
		p.currency = currency;
		p.sku         = "android.mycarsalon.product4";
		p.amazonInAppSKU = "mycarsalon_amz_pixel_coins_package3";

		p.desc = p.payPalTitle = "+ " + p.points;

		p.payPalID   = "petPointsPackage" + p.ID;

		// The last block does not increment packRank because no package follows it.
		putInAppPurchasePackage(packRank, p);
	}
}
