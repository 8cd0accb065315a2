// Stand-in for the game-template engine (not in the repository): how a label is written.
package com.dreamcortex.text;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class TextFormat {
    public String fontFile = "";
    public int fontSize = 14;
    public CCLabel.TextAlignment alignment = CCLabel.TextAlignment.CENTER;
    public ccColor3B color = ccColor3B.ccWHITE;
    public CGSize dimensions = CGSize.zero();
    public boolean wordWrap;

    public static TextFormat TextFormatWithFontSize(int size) {
        TextFormat format = new TextFormat();
        format.fontSize = size;
        return format;
    }
}
