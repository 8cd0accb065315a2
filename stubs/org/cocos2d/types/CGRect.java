// Stand-in for the cocos2d renderer (not in the repository): a rectangle.
package org.cocos2d.types;

public class CGRect {
    public CGPoint origin;
    public CGSize size;

    public CGRect(float x, float y, float width, float height) {
        origin = CGPoint.make(x, y);
        size = CGSize.make(width, height);
    }
}
