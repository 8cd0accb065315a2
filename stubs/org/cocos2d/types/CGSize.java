// Stand-in for the cocos2d renderer (not in the repository): a 2D size.
package org.cocos2d.types;

public class CGSize {
    public float width, height;

    public CGSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public static CGSize make(float width, float height) {
        return new CGSize(width, height);
    }

    public static CGSize zero() {
        return new CGSize(0, 0);
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
