// Stand-in for the game-template engine (not in the repository): screen and map units. The
// screen is the 480x320 layout the game's XIB positions use, at image scale 1; the map is a
// grid of 10-pixel units counted from the top left, scene y counts up from the bottom.
package com.dreamcortex.dcgt.gamesystem;

import com.dreamcortex.PathFindingSystem.Waypoint;

import java.util.Vector;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class GameUnit {
    public enum ScaleType {
        FLAT, FIT
    }

    public static final float SCREEN_WIDTH = 480, SCREEN_HEIGHT = 320;
    public static CGSize UNIT_SIZE = CGSize.make(10, 10);

    public static CGSize getDeviceScreenSize() {
        return CGSize.make(SCREEN_WIDTH, SCREEN_HEIGHT);
    }

    public static CGSize getImageScale() {
        return CGSize.make(1, 1);
    }

    public static boolean isUsingHD() {
        return false;
    }

    public static CGPoint pixelFromUnit(CGPoint unit) {
        return CGPoint.make(unit.x * UNIT_SIZE.width, SCREEN_HEIGHT - unit.y * UNIT_SIZE.height);
    }

    public static CGPoint unitFromPixel(CGPoint pixel) {
        return CGPoint.make(Math.round(pixel.x / UNIT_SIZE.width), Math.round((SCREEN_HEIGHT - pixel.y) / UNIT_SIZE.height));
    }

    public static float pixelLengthFromUnitLength(float length) {
        return length * UNIT_SIZE.width;
    }

    public static Vector<CGPoint> pixelArrayFromUnitArray(Vector<Waypoint> waypoints) {
        Vector<CGPoint> pixels = new Vector<CGPoint>();
        for (Waypoint w : waypoints)
            pixels.add(pixelFromUnit(CGPoint.make(w.x, w.y)));
        return pixels;
    }

    /** A point of the 480x320 layout, y counted from the top, in scene coordinates. */
    public static CGPoint posFromXIB(float x, float y) {
        return CGPoint.make(x * getImageScale().width, SCREEN_HEIGHT - y * getImageScale().height);
    }

    public static void scale(CCNode node, ScaleType type) {
        node.setScale(getImageScale().height);
    }
}
