/*
 * Decides when a facility user may spawn and which DNA it gets. canGenerateFacilityUser compares
 * the time since the spawn timer with a score-adjusted interval, which is never less than the
 * minimum. generateFacilityUser rolls for a VIP, records it in the current profile's "vipData",
 * and otherwise uses the superclass choice.
 */
package com.dalmevia.MyCarSalon;

import com.dreamcortex.dcgt.storage.dcprofile.DCProfile;
import com.dreamcortex.dcgt.storage.dcprofile.DCProfileManager;
import com.dreamcortex.iPhoneToAndroid.NSMutableDictionary;
import com.dreamcortex.iPhoneToAndroid.NSNumber;
import com.dreamcortex.prettytemplate.PrettyFacilityUserGenerator;

import java.util.Random;

public class FruitPrettyFacilityUserGenerator extends PrettyFacilityUserGenerator {

	public boolean canGenerateFacilityUser(float stageTime, float currentScore, int currentUserCount, boolean altFacilityUserGenFlag) {
		boolean result = false;
		
		// The alternative-generation flag blocks spawning. A max count of zero or below means no
		// cap.
		if (!altFacilityUserGenFlag && (getMaxFacilityUserCount() <= 0 || currentUserCount < getMaxFacilityUserCount())) {
			
			// A higher score shortens the interval. With an interval of 10, score 300 and
			// affectByScore 100, the result is 10 + 200 / 100 = 12. A score of 1500 gives 0, which
			// is then clamped to the minimum. The time comparisons below are strict.
			float resultSpawnInterval = getSpawnInterval() + (500.0f - currentScore) / getAffectByScore();
			if (resultSpawnInterval < getMinSpawnInterval()) {
				if ((stageTime - super.getSpawnTimer()) > getMinSpawnInterval()) {
					result = true;
				} else {
					result = false;
				}
			} else {
				if ((stageTime - super.getSpawnTimer()) > resultSpawnInterval) {
					result = true;
				} else {
					result = false;
				}
			}	
		}
	
		return result;
	}
	
	public int generateFacilityUser(float stageTime) {
		
		int facilityUserDNAID = 0;
		
		int vipShowCount = 0;
		DCProfile profile = DCProfileManager.sharedManager().getCurrentProfile();
		NSMutableDictionary VIPProfile;
		
		// A missing "vipData" gets a fresh dictionary, which is stored in the profile only if a
		// VIP is chosen.
		if (profile.dict().getData("vipData") != null)
		{
			VIPProfile = (NSMutableDictionary)profile.dict().getData("vipData");
		}
		else
		{
			VIPProfile = new NSMutableDictionary();
		}
		
		if(VIPProfile.getData(FruitPrettyStage.VIP_SHOWN_KEY) != null)
		{
			vipShowCount = VIPProfile.getNSNumber(FruitPrettyStage.VIP_SHOWN_KEY).intValue();
		}
		
		// 5% chance of a VIP, shown at most once per profile
		Random rand = new Random();
		if (rand.nextInt(100) < 5 && vipShowCount < 1)
		{
			// The count is stored and the profiles saved before the VIP is generated, so later
			// calls see the limit reached.
			vipShowCount ++;
			VIPProfile.setObject(NSNumber.numberWithInt(vipShowCount), FruitPrettyStage.VIP_SHOWN_KEY);
			profile.dict().setObject(VIPProfile, "vipData");
			DCProfileManager.sharedManager().saveAllProfiles();
			
			facilityUserDNAID = generateVIPFacilityUser(stageTime);
		}
		else
		{
			facilityUserDNAID = super.generateFacilityUser(stageTime);
		}
		
		return facilityUserDNAID;
		
	}
}
