// Stand-in for the game-template engine (not in the repository): a boost button (see
// PrettyConsumableItemButton).
package com.dreamcortex.prettytemplate;

import com.dreamcortex.dcgraphicengine.DCSprite;

import org.cocos2d.opengl.CCBitmapFontAtlas;

public class WildCardFacilityBtn extends PrettyConsumableItemButton {
    public WildCardFacilityBtn(DCSprite btn, CCBitmapFontAtlas countLabel, PrettyStage stage, String nameInDict) {
        super(btn, countLabel, stage, nameInDict);
    }
}
