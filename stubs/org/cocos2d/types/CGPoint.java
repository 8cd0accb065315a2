// Stand-in for the cocos2d renderer (not in the repository): a 2D point.
package org.cocos2d.types;

public class CGPoint {
    public float x, y;

    public CGPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static CGPoint make(float x, float y) {
        return new CGPoint(x, y);
    }

    public static CGPoint ccp(float x, float y) {
        return new CGPoint(x, y);
    }

    public static CGPoint zero() {
        return new CGPoint(0, 0);
    }

    public static float ccpDistance(CGPoint a, CGPoint b) {
        return (float) Math.hypot(a.x - b.x, a.y - b.y);
    }

    @Override
    public String toString() {
        return String.format("(%.1f, %.1f)", x, y);
    }
}
