// Stand-in for the game-template engine (not in the repository): the loading screen's scene (its
// background, title and bar images), built when it is made.
package com.dreamcortex.prettytemplate;

import android.app.Activity;

import com.dreamcortex.dcgraphicengine.DCSprite;
import com.dreamcortex.dcgt.CCViewTemplate;

public class PrettyCCLoadingView extends CCViewTemplate {
    protected String bgPath, titlePath, loadingBarBgPath, loadingBarPath, loadingCharPath, loadingIconPath;
    protected DCSprite iBg, iTitle, iLoadingBarBg, iLoadingBar;

    public PrettyCCLoadingView(Activity activity) {
        layerZ = 0;
        onConfigureImagePaths();
        onConfigureSoundPaths();
        setupBackgroundSprite();
        setPosition();
    }

    protected void onConfigureSoundPaths() {
    }

    @Override
    protected void setupBackgroundSprite() {
        iBg = new DCSprite(bgPath);
        addChild(iBg, 0);
        if (titlePath != null) {
            iTitle = new DCSprite(titlePath);
            addChild(iTitle, 1);
        }
        iLoadingBarBg = new DCSprite(loadingBarBgPath);
        iLoadingBar = new DCSprite(loadingBarPath);
        addChild(iLoadingBarBg, 2);
        addChild(iLoadingBar, 3);
    }

    public void setPosition() {
        iBg.setPosition(posFromXIB(240, 160));
        iLoadingBarBg.setPosition(posFromXIB(240, 290));
        iLoadingBar.setPosition(posFromXIB(240, 290));
    }
}
