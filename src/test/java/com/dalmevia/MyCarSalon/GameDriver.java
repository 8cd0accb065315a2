package com.dalmevia.MyCarSalon;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dreamcortex.dcgraphicengine.DCGraphicEngine;
import com.dreamcortex.dcgraphicengine.DCSprite;
import com.dreamcortex.dcgt.Loading.LoadingViewController;
import com.dreamcortex.dcgt.STAGE_STATE;
import com.dreamcortex.dcgt.gamesystem.GameUnit;
import com.dreamcortex.dcgt.storage.dcprofile.DCProfileManager;
import com.dreamcortex.iPhoneToAndroid.NSMutableDictionary;
import com.dreamcortex.iPhoneToAndroid.NSNumber;
import com.dreamcortex.prettytemplate.PrettyFacility;
import com.dreamcortex.prettytemplate.PrettyFacilityUser;

import java.time.Duration;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.robolectric.Robolectric;

/** Plays the game as a player does: launch, touches on the scene, clicks, time passing. */
public class GameDriver {
    public MyCarSalonActivity activity;
    public LoadingViewController loading;

    /** From the launcher activity to the main menu, waiting up to a minute for the loading. */
    public MyCarSalonActivity launch() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        idle(1.5f);
        Intent next = shadowOf(splash).getNextStartedActivity();
        activity = Robolectric.buildActivity(MyCarSalonActivity.class, next).setup().get();
        for (int i = 0; i < 6000 && activity.mMenuView == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(10);
        }
        loading = activity.mLoadingViewController;
        return activity;
    }

    /**
     * From the launcher to the stage's prepare phase, for a player who has had the VIP already
     * (a VIP, at random, would pause the day for its banner).
     */
    public FruitPrettyStage play() {
        launch();
        tapButton("PLAY");
        NSMutableDictionary vip = new NSMutableDictionary();
        vip.setObject(NSNumber.numberWithInt(1), FruitPrettyStage.VIP_SHOWN_KEY);
        DCProfileManager.sharedManager().getCurrentProfile().dict().setObject(vip, "vipData");
        return stage();
    }

    public FruitPrettyStage stage() {
        return (FruitPrettyStage) activity.mStageViewController.mStage;
    }

    /** Runs the game until the condition holds, at most so many seconds. */
    public boolean idleUntil(float seconds, java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < seconds * 10 && !condition.getAsBoolean(); i++)
            idle(0.1f);
        return condition.getAsBoolean();
    }

    /** Drags a car waiting at the parking onto a station of the service it waits for. */
    public void sendToStation(PrettyFacilityUser car) {
        for (PrettyFacility f : stage().mFacilityArray)
            if (f.getDnaID() == car.getNextFacilityDNAID())
                drag(center(car.sprite()), f.sprite().getPosition());
    }

    /** Plays the started day to its end, sending every car at the parking on to its station. */
    public boolean serveTheDay() {
        FruitPrettyStage stage = stage();
        for (int i = 0; i < 600 && stage.getStageState() != STAGE_STATE.STAGE_ENDED; i++) {
            idle(0.5f);
            for (PrettyFacilityUser car : new java.util.ArrayList<PrettyFacilityUser>(stage.mFacilityUserArray))
                if (car.getFacility() != null && car.getFacility().getDnaID() == 1 && car.getNextFacilityDNAID() > 2)
                    sendToStation(car);
        }
        return stage.getStageState() == STAGE_STATE.STAGE_ENDED;
    }

    /** Lets the game run for so many seconds. */
    public void idle(float seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.round(seconds * 1000)));
    }

    /** A touch at a point of the scene (y up), down then up. */
    public void touch(CGPoint p) {
        drag(p, p);
    }

    public void drag(CGPoint from, CGPoint to) {
        View view = activity.engineView();
        float h = GameUnit.SCREEN_HEIGHT;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from.x, h - from.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, to.x, h - to.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, to.x, h - to.y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void tap(CCNode node) {
        touch(center(node));
    }

    /** Taps the button that holds the label with this text. */
    public void tapButton(String label) {
        tap(find(layer(), label).getParent());
    }

    /** Taps the top-most shown sprite made from this image. */
    public void tapImage(String file) {
        tap(sprite(layer(), file));
    }

    public static DCSprite sprite(CCNode root, String file) {
        for (int i = root.getChildren().size() - 1; i >= 0; i--) {
            CCNode c = root.getChildren().get(i);
            if (!c.getVisible())
                continue;
            CCNode found = sprite(c, file);
            if (found == null && c instanceof DCSprite && file.equals(((DCSprite) c).getFile()))
                found = c;
            if (found != null)
                return (DCSprite) found;
        }
        return null;
    }

    /** The centre of a node's box in scene coordinates. */
    public static CGPoint center(CCNode node) {
        CGPoint p = CGPoint.make(node.getContentSize().width / 2, node.getContentSize().height / 2);
        for (CCNode n = node; n != null; n = n.getParent())
            p = CGPoint.make(n.getPosition().x + (p.x - n.getAnchorPoint().x * n.getContentSize().width) * n.getScaleX(),
                    n.getPosition().y + (p.y - n.getAnchorPoint().y * n.getContentSize().height) * n.getScaleY());
        return p;
    }

    public void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The top-most shown label with this text, or null. */
    public static CCNode find(CCNode root, String text) {
        for (int i = root.getChildren().size() - 1; i >= 0; i--) {
            CCNode c = root.getChildren().get(i);
            if (!c.getVisible())
                continue;
            CCNode found = find(c, text);
            if (found == null && c instanceof CCLabel && text.equals(((CCLabel) c).getString()))
                found = c;
            if (found != null)
                return found;
        }
        return null;
    }

    public static CCNode layer() {
        return DCGraphicEngine.sharedManager().layer();
    }

    /** The screen as text: the shown Android views' text, then the scene tree. */
    public String screen() {
        StringBuilder sb = new StringBuilder("Android views:\n");
        views(activity.getWindow().getDecorView(), sb);
        sb.append("Scene:\n");
        nodes(layer(), 0, sb);
        return sb.toString();
    }

    private static void views(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE)
            return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            sb.append("  ").append(v.getClass().getSimpleName()).append(" \"").append(((TextView) v).getText()).append("\"\n");
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                views(((ViewGroup) v).getChildAt(i), sb);
    }

    private static void nodes(CCNode n, int depth, StringBuilder sb) {
        for (CCNode c : n.getChildren()) {
            if (!c.getVisible())
                continue;
            sb.append("  ".repeat(depth + 1)).append(c.getClass().getSimpleName()).append(' ').append(c.getPosition());
            if (c instanceof CCLabel)
                sb.append(" \"").append(((CCLabel) c).getString()).append('"');
            sb.append('\n');
            nodes(c, depth + 1, sb);
        }
    }
}
