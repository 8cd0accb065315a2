// Stand-in for the game-template engine (not in the repository): the text formats by name. The
// game's own manager (GameSetting.create) adds its formats to the two defaults.
package com.dreamcortex.text;

import com.dreamcortex.dcgt.GameSetting;

import java.util.HashMap;

public class TextFormatManager {
    private static TextFormatManager instance;

    protected HashMap<String, TextFormat> _textFormatHashMap = new HashMap<String, TextFormat>();

    public TextFormatManager() {
        initDefaultTextFormat();
    }

    public static TextFormatManager sharedManager() {
        if (instance == null)
            instance = GameSetting.create("TextFormatManager", TextFormatManager.class);
        return instance;
    }

    public static void releaseManager() {
        instance = null;
    }

    public void initDefaultTextFormat() {
        _textFormatHashMap.put("BUTTON_LABEL", TextFormat.TextFormatWithFontSize(18));
        _textFormatHashMap.put("NORMAL_TEXT", TextFormat.TextFormatWithFontSize(14));
    }

    public TextFormat getTextFormat(String key) {
        return _textFormatHashMap.get(key);
    }
}
