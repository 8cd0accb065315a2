package com.dalmevia.MyCarSalon;

import com.dreamcortex.dcgt.Game;

public class FruitGame extends Game {

	public final int PROFILE_NAME_LENGTH;

	public FruitGame() {
		// Same value as FruitGameSetting.PROFILE_NAME_LENGTH; keep the two in step.
		PROFILE_NAME_LENGTH = 15;
		CLASS_PREFIX = "com.dalmevia.MyCarSalon.Fruit";
		LAYOUT_PREFIX = "fruit";

		GAMEPOINT_SINGULARNAME = "Car Coin";
		GAMEPOINT_PLURALNAME = "Car Coins";
	}

}
