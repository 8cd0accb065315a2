/*
 * Each stage update scans the item timeline for an active effect. If none is active and one of
 * three consumable tracks is still the current music, it switches back to the stage's BGM and
 * loops it. It then runs the base update and refreshes three buttons on the top menu bar.
 */
package com.dalmevia.MyCarSalon;

import com.dreamcortex.prettytemplate.EFFECT_TYPE;
import com.dreamcortex.prettytemplate.OperationItem;
import com.dreamcortex.prettytemplate.PrettyConsumableItemController;
import com.dreamcortex.sound.SoundEngine;

public class FruitPrettyConsumableItemController extends PrettyConsumableItemController
{
	@Override
	public void update(float stageTime)
	{
		boolean gotActiveEffect = false;
		// Stops at the first EFFECT_ACTIVE entry; an empty timeline counts as having no active
		// effect.
		for (int i = 0; i < mItemTimeLine.size(); i++)
		{
			OperationItem tOpItem = mItemTimeLine.elementAt(i);
			if(tOpItem .getOperation() == EFFECT_TYPE.EFFECT_ACTIVE)
			{
				gotActiveEffect = true;
				break;
			}
		}
		// Restore the stage music once no consumable effect is active
		if(!gotActiveEffect)
		{
			if(SoundEngine.sharedManager().getCurrentBGM().equals("PPS_Consumables_Lightning_v1.mp3")
					||SoundEngine.sharedManager().getCurrentBGM().equals("PPS_Consumables_Wildcard_v1.mp3")
					||SoundEngine.sharedManager().getCurrentBGM().equals("PPS_Consumables_Money_v1.mp3"))
			{
				SoundEngine.sharedManager().playMusicTrack(mStage.getBGM());
				SoundEngine.sharedManager().setMusicTrackLoop(true);
			}
		}
		
		super.update(stageTime);
		// The cast requires the stage's top menu bar to be a FruitCCStageMenuBar; any other type
		// throws ClassCastException here.
		FruitCCStageMenuBar tTopMenuBar = (FruitCCStageMenuBar) mStage.topMenuBar;
		tTopMenuBar.mStaffBoostBtn.update();
		tTopMenuBar.mWildCardBtn.update();
		tTopMenuBar.mSpawnBoostBtn.update();
	}
	
	@Override
	public void cleanUp()
	{

	}
}
