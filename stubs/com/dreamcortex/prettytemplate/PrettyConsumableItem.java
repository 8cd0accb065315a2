// Stand-in for the game-template engine (not in the repository): a boost bought with a consumable
// item: an effect on the stage for DURATION seconds of stage time, with its own music.
package com.dreamcortex.prettytemplate;

import com.dreamcortex.sound.SoundEngine;

public class PrettyConsumableItem {
    public static final float DURATION = 20;

    protected final PrettyStage mStage;
    protected final String music;
    protected float startTime;

    protected PrettyConsumableItem(PrettyStage stage, PrettyConsumableItemButton button, String music) {
        mStage = stage;
        this.music = music;
    }

    public void activate(float stageTime) {
        startTime = stageTime;
        setEffect(true);
        SoundEngine.sharedManager().playSoundEffect("PPS_Consumables_Activation_v1.ogg");
        SoundEngine.sharedManager().playMusicTrack(music);
        SoundEngine.sharedManager().setMusicTrackLoop(true);
    }

    public void deactivate() {
        setEffect(false);
        startTime = -DURATION;
    }

    protected void setEffect(boolean on) {
    }

    /** The share of the effect's time left, from 1 down to 0. */
    public float getRemainPercentage(float stageTime) {
        return Math.max(0, Math.min(1, (startTime + DURATION - stageTime) / DURATION));
    }
}
