// Stand-in for the cocos2d renderer (not in the repository): a text label; it keeps its string.
package org.cocos2d.nodes;

public class CCLabel extends CCNode {
    public enum TextAlignment {
        LEFT, CENTER, RIGHT
    }

    protected String string_ = "";
    protected float fontSize_;

    protected CCLabel(String text, float fontSize) {
        fontSize_ = fontSize;
        anchorPoint_.x = anchorPoint_.y = 0.5f;
        setString(text);
    }

    public static CCLabel makeLabel(String text, String fontName, float fontSize) {
        return new CCLabel(text, fontSize);
    }

    /** The content size follows the text: about 0.6 font sizes a character, 1.2 a line. */
    public void setString(String text) {
        string_ = text == null ? "" : text;
        setContentSize(string_.length() * fontSize_ * 0.6f, fontSize_ * 1.2f);
    }

    public String getString() {
        return string_;
    }
}
