/*
 * Sets the game-wide class and layout prefixes and the point names, and copies the profile name
 * length (15) from FruitGameSetting.
 */
package com.dalmevia.MyCarSalon;

import com.dreamcortex.dcgt.Game;

public class FruitGame extends Game {

	public final int PROFILE_NAME_LENGTH;

	public FruitGame() {
		PROFILE_NAME_LENGTH = FruitGameSetting.PROFILE_NAME_LENGTH;
		CLASS_PREFIX = "com.dalmevia.MyCarSalon.Fruit";
		LAYOUT_PREFIX = "fruit";

		GAMEPOINT_SINGULARNAME = "Car Coin";
		GAMEPOINT_PLURALNAME = "Car Coins";
	}

}
