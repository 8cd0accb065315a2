// Stand-in for the game-template engine (not in the repository): cars come twice as often and
// services pay twice as much.
package com.dreamcortex.prettytemplate;

public class SpawnBoost extends PrettyConsumableItem {
    public SpawnBoost(PrettyStage stage, SpawnBoostBtn button) {
        super(stage, button, "PPS_Consumables_Money_v1.mp3");
    }

    @Override
    protected void setEffect(boolean on) {
        mStage.isSpawnBoostActive = on;
        mStage.itemMoneyFactor = on ? 2 : 1;
    }
}
