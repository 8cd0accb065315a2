// Stand-in for the cocos2d renderer (not in the repository): a label drawn with a bitmap font.
package org.cocos2d.opengl;

import org.cocos2d.nodes.CCLabel;

public class CCBitmapFontAtlas extends CCLabel {
    protected CCBitmapFontAtlas(String text) {
        super(text, 12);
    }

    public static CCBitmapFontAtlas bitmapFontAtlas(String text, String fntFile) {
        return new CCBitmapFontAtlas(text);
    }
}
