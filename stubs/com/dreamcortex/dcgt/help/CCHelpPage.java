// Stand-in for the game-template engine (not in the repository): the help pages; the left and
// right buttons turn the page, the close button hides it.
package com.dreamcortex.dcgt.help;

import android.view.MotionEvent;

import com.dreamcortex.cocos2DiPhoneToAndroid.CCLabel_iPhone;
import com.dreamcortex.dcgraphicengine.DCSprite;
import com.dreamcortex.dcgt.CCViewTemplate;
import com.dreamcortex.dcgt.button.CCButton;
import com.dreamcortex.text.TextFormat;

public class CCHelpPage extends CCViewTemplate {
    public static final String[] PAGES = {
        "Cars arrive and wait outside. Drag a car onto a free station.",
        "Staff walk to the station and serve the car. Served cars pay when they leave.",
        "A car that waits too long leaves unhappy and costs you score.",
        "Before a day starts, tap a station or an obstacle to buy or upgrade it.",
    };

    protected String helpBgPath, closeButtonPath, leftButtonPath, rightButtonPath;
    protected DCSprite helpBg;
    protected CCButton closeButton, leftButton, rightButton;
    protected TextFormat descFont = TextFormat.TextFormatWithFontSize(14);
    protected int fontSize = 14;
    protected CCLabel_iPhone desc, desc2;
    protected int page;

    public CCHelpPage() {
        desc = CCLabel_iPhone.makeLabel("", descFont);
        desc2 = CCLabel_iPhone.makeLabel("", descFont);
    }

    @Override
    protected void onConfigureImagePaths() {
        helpBgPath = "gameplay_bg_generic.png";
    }

    @Override
    protected void setupBackgroundSprite() {
        helpBg = new DCSprite(helpBgPath);
        addChild(helpBg, 0);
    }

    @Override
    protected void setupButtons() {
        leftButton = new CCButton(leftButtonPath);
        rightButton = new CCButton(rightButtonPath);
        closeButton = new CCButton(closeButtonPath);
        addChild(leftButton, 3);
        addChild(rightButton, 3);
        addChild(closeButton, 3);
    }

    @Override
    protected void setupInfoLabels() {
        desc.setFontSize(fontSize);
        desc2.setFontSize(fontSize);
        addChild(desc, 2);
        addChild(desc2, 2);
        showPage(0);
    }

    public int getPage() {
        return page;
    }

    /** Shows page p, kept within the pages there are. */
    public void showPage(int p) {
        page = Math.max(0, Math.min(PAGES.length - 1, p));
        desc.setString(PAGES[page]);
        desc2.setString((page + 1) + " / " + PAGES.length);
        leftButton.setVisible(page > 0);
        rightButton.setVisible(page < PAGES.length - 1);
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        if (closeButton.isPressed(event)) {
            CCButton.playDefaultClickSound();
            hideView();
        } else if (leftButton.isPressed(event)) {
            CCButton.playDefaultClickSound();
            showPage(page - 1);
        } else if (rightButton.isPressed(event)) {
            CCButton.playDefaultClickSound();
            showPage(page + 1);
        }
        return true;
    }
}
