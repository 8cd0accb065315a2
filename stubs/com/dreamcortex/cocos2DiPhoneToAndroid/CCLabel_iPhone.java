// Stand-in for the game-template engine (not in the repository): a label made from a text format.
package com.dreamcortex.cocos2DiPhoneToAndroid;

import com.dreamcortex.text.TextFormat;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CCLabel_iPhone extends CCLabel {
    public CGSize dimensions = CGSize.zero();
    protected CGPoint shadowOffset;
    protected ccColor3B shadowColor;

    protected CCLabel_iPhone(String text, float fontSize) {
        super(text, fontSize);
    }

    public static CCLabel_iPhone makeLabel(String text, TextFormat format) {
        if (format == null)
            format = new TextFormat();
        CCLabel_iPhone label = new CCLabel_iPhone(text, format.fontSize);
        label.dimensions = CGSize.make(format.dimensions.width, format.dimensions.height);
        label.setColor(format.color);
        return label;
    }

    /**
     * This stub keeps only the text, font size and dimensions; the alignment and font arguments
     * are ignored, where the engine's label is built with them.
     */
    public static CCLabel_iPhone makeLabel(String text, CGSize dimensions, CCLabel.TextAlignment alignment, String font, float fontSize) {
        CCLabel_iPhone label = new CCLabel_iPhone(text, fontSize);
        label.dimensions = CGSize.make(dimensions.width, dimensions.height);
        return label;
    }

    public void setFontSize(float size) {
        fontSize_ = size;
        setString(string_);
    }

    public void addshadow(CGPoint offset, ccColor3B color) {
        shadowOffset = offset;
        shadowColor = color;
    }
}
