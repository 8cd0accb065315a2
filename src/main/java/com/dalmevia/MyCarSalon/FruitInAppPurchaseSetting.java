/*
 * Fills the InAppPurchaseSetting fields: a currency name, five SKUs with matching point counts,
 * and title, ID and price strings for the paypal path. It also fills a separate SKU list and count
 * list for the amazon path. Of the three store flags, only googleCheckOutEnabled is set true.
 */
package com.dalmevia.MyCarSalon;

import com.dreamcortex.dcgt.inapp.InAppPurchaseSetting;

public class FruitInAppPurchaseSetting extends InAppPurchaseSetting{

	@Override
	public void onConfigureInAppSKUs()
	{
		googleCheckOutEnabled = true;
		papyPalEnable = false;
		amazonEnable = false;

		InAppCurrencyName	= "Hello Kitty Points";
		InAppSKUs = new String[]{
				"com.sanriodigital.android.hellokittybeautysalon.product01",
				"com.sanriodigital.android.hellokittybeautysalon.product02",
				"com.sanriodigital.android.hellokittybeautysalon.product03",
				"com.sanriodigital.android.hellokittybeautysalon.product04",
				"com.sanriodigital.android.hellokittybeautysalon.product05",

		};

		// Listed in the same order as InAppSKUs, so 100 sits beside the first SKU and 3000 beside
		// the fifth.
		InAppPackageCounts	= new int[]{100,210,460,1250,3000};
		//google paypal version
		paypalTitle = new String[]{
				100 +" "+ InAppCurrencyName,
				210 + " " + InAppCurrencyName,
				460 + " " + InAppCurrencyName,
				1250 + " " + InAppCurrencyName,

		};
		paypalID = new String[]{
				"pet_point_package0",
				"pet_point_package1",
				"pet_point_package2",
				"pet_point_package3",

		};
		paypalUsd = new String[]{
				"1.30",
				"2.60",
				"5.20",
				"13.00",

		};

		//amazon version
		amazonInAppSKUs  = new String[]{
				"com.dreamcortex.prettyPetSalonHD.petPointsPackage1",
				"com.dreamcortex.prettyPetSalonHD.petPointsPackage2",
				"com.dreamcortex.prettyPetSalonHD.petPointsPackage3",
				"com.dreamcortex.prettyPetSalonHD.petPointsPackage4",
				"com.dreamcortex.prettyPetSalonHD.petPointsPackage5",
		};

		// Same counts, in the same order as amazonInAppSKUs above.
		amazonInAppPackageCounts = new int[]{100,210,460,1250,3000};
	}
}
