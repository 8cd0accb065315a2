/*
 * Holds this game's static configuration. init sets the class and layout prefixes, the point
 * names, 20 starting free coins and the day length, and then stores the Android context.
 */
package com.dalmevia.MyCarSalon;

import android.content.Context;

import com.dreamcortex.dcgt.GameSetting;

public class FruitGameSetting extends GameSetting{

    public static final int PROFILE_NAME_LENGTH = 15;

    public static void init(Context c)
    {
        CLASS_PREFIX = "com.dalmevia.MyCarSalon.Fruit";
        LAYOUT_PREFIX = "fruit";

        setGamePointName("Car Coin", "Car Coins");
        BEGINING_FREE_COINS = 20;
        TIME_OF_ONE_DAY = 150;
        setContext(c);
    }	
	

}
