// Stand-in for the game-template engine (not in the repository): a boost button of the menu bar.
// The profile keeps how many items of its kind the player has (INITIAL_COUNT at first); a tap in
// a running day uses one, and the button stays disabled while the effect runs or none is left.
package com.dreamcortex.prettytemplate;

import com.dreamcortex.dcgraphicengine.DCSprite;
import com.dreamcortex.dcgt.STAGE_STATE;
import com.dreamcortex.dcgt.storage.dcprofile.DCProfile;
import com.dreamcortex.dcgt.storage.dcprofile.DCProfileManager;
import com.dreamcortex.iPhoneToAndroid.NSNumber;

import org.cocos2d.opengl.CCBitmapFontAtlas;

public class PrettyConsumableItemButton {
    public static final int INITIAL_COUNT = 3;

    protected DCSprite mBtn;
    protected CCBitmapFontAtlas mCountLabel;
    protected PrettyStage mStage;
    protected String mNameInDict;
    protected PrettyConsumableItem mItemDelegate;
    protected boolean mBtnEnable;

    protected PrettyConsumableItemButton(DCSprite btn, CCBitmapFontAtlas countLabel, PrettyStage stage, String nameInDict) {
        mBtn = btn;
        mCountLabel = countLabel;
        mStage = stage;
        mNameInDict = nameInDict;
        mBtnEnable = true;
        mCountLabel.setString("" + getCount());
    }

    protected String getItemKey() {
        return mNameInDict;
    }

    protected PrettyConsumableItem createItemInstance() {
        return null;
    }

    public int getCount() {
        DCProfile profile = DCProfileManager.sharedManager().getCurrentProfile();
        NSNumber count = profile.dict().getNSNumber(getItemKey());
        return count == null ? INITIAL_COUNT : count.intValue();
    }

    public boolean getBtnEnable() {
        return mBtnEnable;
    }

    protected void setBtnEnable(boolean enable) {
        mBtnEnable = enable;
        mBtn.setOpacity(enable ? 255 : 128);
    }

    /** Uses one item: its effect starts and runs on the item controller's time line. */
    public void buttonOnClick() {
        if (mItemDelegate != null || getCount() <= 0 || mStage.getStageState() != STAGE_STATE.STAGE_STARTED)
            return;
        DCProfileManager.sharedManager().getCurrentProfile().dict().setObject(NSNumber.numberWithInt(getCount() - 1), getItemKey());
        DCProfileManager.sharedManager().saveAllProfiles();
        mItemDelegate = createItemInstance();
        PrettyConsumableItemController.sharedManager().addItem(mItemDelegate);
        setBtnEnable(false);
        update();
    }

    protected void update() {
        if (mItemDelegate != null && mItemDelegate.getRemainPercentage(mStage.stageTime) <= 0) {
            mItemDelegate = null;
            setBtnEnable(getCount() > 0);
        }
        mCountLabel.setString("" + getCount());
    }
}
