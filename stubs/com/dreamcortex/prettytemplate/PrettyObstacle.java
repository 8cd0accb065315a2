// Stand-in for the game-template engine (not in the repository): an obstacle of the stage; bought
// in the prepare phase, it becomes the facility it upgrades to.
package com.dreamcortex.prettytemplate;

import com.dreamcortex.iPhoneToAndroid.NSDictionary;

import org.cocos2d.types.CGPoint;

public class PrettyObstacle extends PrettyObject {
    protected final int upgradeToFacilityDNAID, upgradeLevelPrerequisite;

    public PrettyObstacle(int dnaID, int id, CGPoint unit, int upgradeToFacilityDNAID, int upgradeLevelPrerequisite) {
        this(PrettyManager.sharedManager().getDNA("ObstacleDNA.plist", dnaID), dnaID, id, unit, upgradeToFacilityDNAID, upgradeLevelPrerequisite);
    }

    private PrettyObstacle(NSDictionary dna, int dnaID, int id, CGPoint unit, int upgradeToFacilityDNAID, int upgradeLevelPrerequisite) {
        super(dna, dnaID, id, 1, unit, (String) dna.getData("image"));
        this.upgradeToFacilityDNAID = upgradeToFacilityDNAID;
        this.upgradeLevelPrerequisite = upgradeLevelPrerequisite;
    }

    public int getUpgradeToFacilityDNAID() {
        return upgradeToFacilityDNAID;
    }

    public int getUpgradeLevelPrerequisite() {
        return upgradeLevelPrerequisite;
    }

    @Override
    public String getPurchaseTitle() {
        return "Clear";
    }

    @Override
    public int getPurchaseMoney() {
        return dna.getNSNumber("cost").intValue();
    }
}
