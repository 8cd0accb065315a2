/*
 * Staff that scale walk speed to the artwork. At facilities with ID 11 or 13 they start work
 * directly, serving facing left, which matches the mirrored staff position those facilities use.
 */
package com.dalmevia.MyCarSalon;

import com.dreamcortex.dcgt.gamesystem.GameUnit;
import com.dreamcortex.prettytemplate.PrettyFacility;
import com.dreamcortex.prettytemplate.PrettyStaff;
import com.dreamcortex.prettytemplate.STAFF_STATE;

import org.cocos2d.types.CGPoint;

public class FruitPrettyStaff extends PrettyStaff {

	public FruitPrettyStaff(int pDNAID, int pID, int pLevel, CGPoint pPosition) {
		super(pDNAID, pID, pLevel, pPosition);

		walkPPS *= GameUnit.getImageScale().width;
	}

	@Override
	public void workForFacility(PrettyFacility pFacility) {
		if (pFacility.getId() == 11 || pFacility.getId() == 13) {
			staffState = STAFF_STATE.STAFF_WORKING;
			setActionWithDirection("SERVE", "LEFT");
		} else {
			super.workForFacility(pFacility);
		}
	}
	
}
