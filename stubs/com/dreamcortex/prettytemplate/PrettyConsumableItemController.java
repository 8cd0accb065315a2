// Stand-in for the game-template engine (not in the repository): the time line of the boosts in
// use; an item's effect ends when its time is over.
package com.dreamcortex.prettytemplate;

import com.dreamcortex.dcgt.GameSetting;

import java.util.Vector;

public class PrettyConsumableItemController {
    private static PrettyConsumableItemController instance;

    protected Vector<OperationItem> mItemTimeLine = new Vector<OperationItem>();
    protected PrettyStage mStage;

    public static PrettyConsumableItemController sharedManager() {
        if (instance == null)
            instance = GameSetting.create("PrettyConsumableItemController", PrettyConsumableItemController.class);
        return instance;
    }

    public static void releaseManager() {
        instance = null;
    }

    public void setStage(PrettyStage stage) {
        mStage = stage;
    }

    public void addItem(PrettyConsumableItem item) {
        item.activate(mStage.stageTime);
        mItemTimeLine.add(new OperationItem(item));
    }

    /** Ends the items whose time is over and drops them from the time line. */
    public void update(float stageTime) {
        for (OperationItem op : new Vector<OperationItem>(mItemTimeLine)) {
            if (op.item.getRemainPercentage(stageTime) <= 0) {
                op.item.deactivate();
                op.operation = EFFECT_TYPE.EFFECT_INACTIVE;
                mItemTimeLine.remove(op);
            }
        }
    }

    public void stopAndRemoveAllEvent() {
        for (OperationItem op : mItemTimeLine)
            op.item.deactivate();
        mItemTimeLine.clear();
        cleanUp();
    }

    public void cleanUp() {
        mItemTimeLine.clear();
    }
}
