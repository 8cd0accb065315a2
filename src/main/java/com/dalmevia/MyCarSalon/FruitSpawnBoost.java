/*
 * Spawn-boost consumable item that adds nothing to SpawnBoost, only passing up the stage and its
 * button.
 */
package com.dalmevia.MyCarSalon;

import com.dreamcortex.prettytemplate.PrettyStage;
import com.dreamcortex.prettytemplate.SpawnBoost;
import com.dreamcortex.prettytemplate.SpawnBoostBtn;

public class FruitSpawnBoost extends SpawnBoost
{
	public FruitSpawnBoost(PrettyStage pStage, SpawnBoostBtn btn)
	{
		super(pStage, btn);
	}
}
