// Stand-in for the game-template engine (not in the repository): a consumable item on the item
// controller's time line, active until its time is over.
package com.dreamcortex.prettytemplate;

public class OperationItem {
    protected final PrettyConsumableItem item;
    protected EFFECT_TYPE operation = EFFECT_TYPE.EFFECT_ACTIVE;

    public OperationItem(PrettyConsumableItem item) {
        this.item = item;
    }

    public EFFECT_TYPE getOperation() {
        return operation;
    }
}
