// Stand-in for the game-template engine (not in the repository): new cars are wild cards, which
// any service station takes whatever service they wait for.
package com.dreamcortex.prettytemplate;

public class WildCardFacility extends PrettyConsumableItem {
    public WildCardFacility(PrettyStage stage, PrettyConsumableItemButton button) {
        super(stage, button, "PPS_Consumables_Wildcard_v1.mp3");
    }

    @Override
    protected void setEffect(boolean on) {
        mStage.isWildCardActive = on;
    }
}
