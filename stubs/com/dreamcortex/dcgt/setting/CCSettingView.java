// Stand-in for the game-template engine (not in the repository): the settings view. Its buttons
// turn the sound effects and the music on and off; the choice is kept in the system profile.
package com.dreamcortex.dcgt.setting;

import android.view.MotionEvent;

import com.dreamcortex.cocos2DiPhoneToAndroid.CCLabel_iPhone;
import com.dreamcortex.dcgraphicengine.DCSprite;
import com.dreamcortex.dcgt.CCViewTemplate;
import com.dreamcortex.dcgt.button.CCButton;
import com.dreamcortex.dcgt.gamesystem.GameUnit;
import com.dreamcortex.dcgt.storage.dcprofile.DCProfileManager;
import com.dreamcortex.iPhoneToAndroid.NSMutableDictionary;
import com.dreamcortex.iPhoneToAndroid.NSNumber;
import com.dreamcortex.sound.SoundEngine;

public class CCSettingView extends CCViewTemplate {
    public static final String SFX_KEY = "SoundEffectEnabled", BGM_KEY = "MusicEnabled";

    protected float PIXELSCALE = GameUnit.getImageScale().height;
    protected boolean bSfxEnable = SoundEngine.sharedManager().sfxEnabled;
    protected boolean bBgmEnable = SoundEngine.sharedManager().bgmEnabled;
    protected int fontSize = 14;
    protected String settingBgPath, soundButtonOnPath, soundButtonOffPath, musicButtonOnPath, musicButtonOffPath,
            closeButtonPath, CSButtonPath;
    protected String soundOn = "Sound On", soundOff = "Sound Off", musicOn = "Music On", musicOff = "Music Off";
    protected DCSprite settingBg;
    protected CCButton soundButton, musicButton, closeButton, CSButton;
    protected CCLabel_iPhone mTitle, soundLabel, musicLabel;

    /** Sets the sound engine from the saved choice (both on where nothing is saved). */
    public static void applySavedSettings() {
        NSMutableDictionary dict = DCProfileManager.sharedManager().getSystemProfile().dict();
        SoundEngine.sharedManager().sfxEnabled = dict.getData(SFX_KEY) == null || dict.getNSNumber(SFX_KEY).boolValue();
        SoundEngine.sharedManager().bgmEnabled = dict.getData(BGM_KEY) == null || dict.getNSNumber(BGM_KEY).boolValue();
    }

    @Override
    protected void setupBackgroundSprite() {
        settingBg = new DCSprite(settingBgPath);
        addChild(settingBg, 0);
    }

    @Override
    protected void setupButtons() {
        soundButton = new CCButton(bSfxEnable ? soundButtonOnPath : soundButtonOffPath);
        musicButton = new CCButton(bBgmEnable ? musicButtonOnPath : musicButtonOffPath);
        closeButton = new CCButton(closeButtonPath);
        CSButton = new CCButton(CSButtonPath);
        addChild(soundButton, 2);
        addChild(musicButton, 2);
        addChild(closeButton, 3);
        addChild(CSButton, 2);
    }

    @Override
    protected void setupPositions() {
        setPosition();
    }

    public void setPosition() {
    }

    public void updateButton() {
    }

    /** Applies the two switches to the sound engine and keeps them in the system profile. */
    protected void saveSettings() {
        SoundEngine.sharedManager().sfxEnabled = bSfxEnable;
        SoundEngine.sharedManager().bgmEnabled = bBgmEnable;
        NSMutableDictionary dict = DCProfileManager.sharedManager().getSystemProfile().dict();
        dict.setObject(new NSNumber(bSfxEnable ? 1 : 0), SFX_KEY);
        dict.setObject(new NSNumber(bBgmEnable ? 1 : 0), BGM_KEY);
        DCProfileManager.sharedManager().saveAllProfiles();
        updateButton();
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        if (closeButton.isPressed(event)) {
            CCButton.playDefaultClickSound();
            hideView();
        } else if (soundButton.isPressed(event)) {
            bSfxEnable = !bSfxEnable;
            saveSettings();
            CCButton.playDefaultClickSound();
        } else if (musicButton.isPressed(event)) {
            bBgmEnable = !bBgmEnable;
            saveSettings();
            CCButton.playDefaultClickSound();
        }
        return true;
    }
}
