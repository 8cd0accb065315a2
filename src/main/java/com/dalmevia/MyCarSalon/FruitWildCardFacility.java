/*
 * Wild-card facility for this game that adds nothing of its own; its constructor passes the stage
 * and consumable item button straight to the base facility.
 */
package com.dalmevia.MyCarSalon;

import com.dreamcortex.prettytemplate.PrettyConsumableItemButton;
import com.dreamcortex.prettytemplate.PrettyStage;
import com.dreamcortex.prettytemplate.WildCardFacility;

/**
 * Wild Card Facility
 *
 */
public class FruitWildCardFacility extends WildCardFacility {

	public FruitWildCardFacility(PrettyStage pStage,
			PrettyConsumableItemButton btn) {
		super(pStage, btn);
	}

}
