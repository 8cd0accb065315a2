// Stand-in for the game-template engine (not in the repository): staff walk and serve twice as fast.
package com.dreamcortex.prettytemplate;

public class StaffBoost extends PrettyConsumableItem {
    public StaffBoost(PrettyStage stage, PrettyConsumableItemButton button) {
        super(stage, button, "PPS_Consumables_Lightning_v1.mp3");
    }

    @Override
    protected void setEffect(boolean on) {
        mStage.isStaffBoostActive = on;
    }
}
