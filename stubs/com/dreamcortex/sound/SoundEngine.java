// Stand-in for the game-template engine's sound (not in the repository): it plays no audio but
// records the music track, its volume and loop, and the effects played, and obeys the
// sound and music settings.
package com.dreamcortex.sound;

import java.util.ArrayList;
import java.util.List;

public class SoundEngine {
    private static SoundEngine instance;

    public final List<String> preloaded = new ArrayList<String>();
    public final List<String> effectsPlayed = new ArrayList<String>();
    public boolean sfxEnabled = true, bgmEnabled = true;
    protected String currentBGM = "";
    protected float musicVolume = 1;
    protected boolean musicLoop;

    public static SoundEngine sharedManager() {
        if (instance == null)
            instance = new SoundEngine();
        return instance;
    }

    public static void releaseManager() {
        instance = null;
    }

    public void preloadSoundEffect(String file) {
        preloaded.add(file);
    }

    public void playSoundEffect(String file) {
        if (sfxEnabled)
            effectsPlayed.add(file);
    }

    public void playMusicTrack(String file) {
        currentBGM = file;
    }

    public String getCurrentBGM() {
        return currentBGM;
    }

    public void setMusicTrackLoop(boolean loop) {
        musicLoop = loop;
    }

    public void setVolumeMusicTrack(float volume) {
        musicVolume = volume;
    }

    public float getVolumeMusicTrack() {
        return musicVolume;
    }

    /** Plays no audio, so the fade ends at once. */
    public void fadeToVolumeMusicTrack(float volume, float seconds) {
        musicVolume = volume;
    }
}
