// Stand-in for the game-template engine (not in the repository): an image button with an
// optional label and icon; it plays the click sound when pressed.
package com.dreamcortex.dcgt.button;

import android.view.MotionEvent;

import com.dreamcortex.cocos2DiPhoneToAndroid.CCLabel_iPhone;
import com.dreamcortex.dcgraphicengine.DCSprite;
import com.dreamcortex.sound.SoundEngine;

import org.cocos2d.types.CGPoint;

public class CCButton extends DCSprite {
    protected static String defaultClickSound;

    public CCButton(String file) {
        super(file);
    }

    public static void setDefaultClickSoundEffect(String file) {
        defaultClickSound = file;
    }

    public static void playDefaultClickSound() {
        if (defaultClickSound != null)
            SoundEngine.sharedManager().playSoundEffect(defaultClickSound);
    }

    public void setLabel(CCLabel_iPhone label, CGPoint position) {
        label.setPosition(position);
        addChild(label, 1);
    }

    public void setImage(DCSprite image, CGPoint position) {
        image.setPosition(position);
        addChild(image, 1);
    }

    /** Whether a visible button is hit by the touch. */
    public boolean isPressed(MotionEvent event) {
        return isShown() && containsTouch(event);
    }
}
