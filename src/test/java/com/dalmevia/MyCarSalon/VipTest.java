/*
 * Checks that the VIP car, user id 101, comes from the generator only once per profile. Its
 * arrival shows a banner and plays a sound, and the stage clock holds until the banner is gone.
 */
package com.dalmevia.MyCarSalon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dreamcortex.dcgt.storage.dcprofile.DCProfileManager;
import com.dreamcortex.iPhoneToAndroid.NSMutableDictionary;
import com.dreamcortex.prettytemplate.PrettyStage;
import com.dreamcortex.sound.SoundEngine;

import org.cocos2d.types.CGPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VipTest {
    @Test
    public void aVipComesOncePerProfileAndItsBannerPausesTheDay() {
        GameDriver game = new GameDriver();
        FruitPrettyStage stage = game.play();
        NSMutableDictionary profile = DCProfileManager.sharedManager().getCurrentProfile().dict();
        // Removing vipData makes the profile one that has not seen the VIP; the generator must
        // give 101 within 400 calls, never in the next 400, and VIPShownKey must then be 1.
        profile.removeObjectForKey("vipData");
        FruitPrettyFacilityUserGenerator generator = (FruitPrettyFacilityUserGenerator) stage.mFacilityUserGeneratorArray.get(0);
        int tries = 0;
        while (generator.generateFacilityUser(0) != 101)
            assertTrue(++tries < 400);
        for (int i = 0; i < 400; i++)
            assertNotEquals(101, generator.generateFacilityUser(0));
        assertEquals(1, profile.getNSNumber("vipData/VIPShownKey").intValue());

        game.tapButton("Next Day");
        game.idle(1);
        // The VIP is placed by hand at 46,14 instead of waiting for the generator to send it.
        stage.addFacilityUser(101, CGPoint.make(46, 14));
        assertNotNull(GameDriver.layer().getChildByTag(PrettyStage.VIP_TAG));
        assertTrue(SoundEngine.sharedManager().effectsPlayed.contains("PetSalon_Obama_v1.wav"));
        // For one second after the banner appears stageTime must not move at all; 1.5 seconds
        // later the banner is gone, music volume is 0.8 and the clock runs again.
        float time = stage.stageTime;
        game.idle(1);
        assertEquals(time, stage.stageTime, 0f);

        game.idle(1.5f);
        assertNull(GameDriver.layer().getChildByTag(PrettyStage.VIP_TAG));
        assertEquals(0.8f, SoundEngine.sharedManager().getVolumeMusicTrack(), 0f);
        game.idle(1);
        assertTrue(stage.stageTime > time);
    }
}
