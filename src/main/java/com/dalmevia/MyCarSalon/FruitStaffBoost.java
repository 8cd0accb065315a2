/*
 * Staff-boost consumable item that adds nothing to StaffBoost, only passing up the stage and its
 * button.
 */
package com.dalmevia.MyCarSalon;

import com.dreamcortex.prettytemplate.PrettyConsumableItemButton;
import com.dreamcortex.prettytemplate.PrettyStage;
import com.dreamcortex.prettytemplate.StaffBoost;

public class FruitStaffBoost extends StaffBoost
{
	public FruitStaffBoost(PrettyStage pStage, PrettyConsumableItemButton btn) 
	{
		super(pStage, btn);
	}
}
