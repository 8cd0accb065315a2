// Stand-in for the game-template engine (not in the repository): the coin store view. A package
// button locks the buttons and pays through the store service; back closes the view.
package com.dreamcortex.dcgt.inapp;

import android.view.MotionEvent;

import com.dreamcortex.cocos2DiPhoneToAndroid.CCLabel_iPhone;
import com.dreamcortex.dcgraphicengine.DCSprite;
import com.dreamcortex.dcgt.CCViewTemplate;
import com.dreamcortex.dcgt.button.CCButton;
import com.dreamcortex.gamepointmanager.GamePointManager;
import com.dreamcortex.text.TextFormat;

import java.util.HashMap;

public class CCInAppPurchase extends CCViewTemplate {
    protected String bgPath, buttonBackPath, earnPPIconPath, earnPPPath, ppStatusPath;
    protected DCSprite _bg, _earnPPIcon, _ppStatus;
    protected CCButton _buttonBack, _buttonEarnPP;
    protected CCLabel_iPhone _earnPPLabel, _ppLabel;
    protected TextFormat _buttonLabelFont = TextFormat.TextFormatWithFontSize(16);
    protected TextFormat _earnPPLabelFont = TextFormat.TextFormatWithFontSize(16);
    protected TextFormat _ppLabelFont = TextFormat.TextFormatWithFontSize(16);
    protected TextFormat _titleLabelFont = TextFormat.TextFormatWithFontSize(20);
    protected HashMap<Integer, CCButton> packageButtons = new HashMap<Integer, CCButton>();
    protected HashMap<Integer, String> packageButtonsPath = new HashMap<Integer, String>();
    protected int packageCount;

    @Override
    protected void setupButtons() {
        _buttonBack = new CCButton(buttonBackPath);
        addChild(_buttonBack, 5);
        _ppStatus = new DCSprite(ppStatusPath);
        addChild(_ppStatus, 5);
        for (int i = 1; i <= packageCount; i++) {
            packageButtons.put(i, new CCButton(packageButtonsPath.get(i)));
            addChild(packageButtons.get(i), 5);
        }
        _buttonEarnPP = new CCButton(earnPPPath);
        _buttonEarnPP.setVisible(shouldShowOfferBtn());
        addChild(_buttonEarnPP, 5);
    }

    /** The free-coin offers come from the ad service, which is not here. */
    protected boolean shouldShowOfferBtn() {
        return false;
    }

    protected void payByMuneris(int packID) {
    }

    public void updateGamePoints() {
        if (_ppLabel != null)
            _ppLabel.setString("" + GamePointManager.sharedManager().gamePoint());
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        if (InAppPurchaseManager.sharedManager().isLocked())
            return true;
        if (_buttonBack.isPressed(event)) {
            CCButton.playDefaultClickSound();
            hideView();
            return true;
        }
        for (int i = 1; i <= packageCount; i++) {
            if (packageButtons.get(i).isPressed(event)) {
                CCButton.playDefaultClickSound();
                InAppPurchaseManager.sharedManager().lockInAppButtons(true);
                payByMuneris(i);
                return true;
            }
        }
        return true;
    }
}
