// Stand-in for the game-template engine's sound (not in the repository): it plays no audio but
// records the music track asked for, its volume and loop, and the effects played. It obeys the
// sound and music settings: effects are played only while sound is on, and the track sounds only
// while music is on (switched on again, the current track sounds).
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

    /** The track that sounds: the current one while music is on, else none. */
    public String getPlayingMusicTrack() {
        return bgmEnabled ? currentBGM : "";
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
