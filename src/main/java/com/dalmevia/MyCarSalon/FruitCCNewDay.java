/*
 * Subclass of CCNewDay that only sets the image path for the new-day screen.
 */
package com.dalmevia.MyCarSalon;

import com.dreamcortex.dcgt.newday.CCNewDay;

public class FruitCCNewDay extends CCNewDay {

	/**
	 * Paths of sprite(s)
	 */
	@Override
	public void onConfigureImagePaths()
	{
		newDayPath = "PetShop_newDay-v03.png";
	}
}
