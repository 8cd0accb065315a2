// Stand-in for the game-template engine (not in the repository): the game's root activity. It
// starts the engine, shows the loading screen, then the main menu, and moves between the menu,
// the stage and the menu's views. Ads are not shown: the banner calls only record the state.
package com.dreamcortex.dcgt;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.dreamcortex.dcgraphicengine.DCGraphicEngine;
import com.dreamcortex.dcgraphicengine.DCTextureManager;
import com.dreamcortex.dcgt.Loading.LoadingViewController;
import com.dreamcortex.dcgt.help.CCHelpPage;
import com.dreamcortex.dcgt.inapp.CCInAppPurchase;
import com.dreamcortex.dcgt.inapp.InAppPurchaseManager;
import com.dreamcortex.dcgt.menu.CCMenuView;
import com.dreamcortex.dcgt.profile.ProfileViewController;
import com.dreamcortex.dcgt.setting.CCSettingView;
import com.dreamcortex.dcgt.stage.StageViewController;
import com.dreamcortex.dcgt.storage.dcprofile.DCProfileManager;
import com.dreamcortex.iPhoneToAndroid.NSObject;
import com.dreamcortex.prettytemplate.PrettyCCLoadingView;
import com.dreamcortex.prettytemplate.PrettyConsumableItemController;
import com.dreamcortex.prettytemplate.PrettyStage;
import com.dreamcortex.sound.SoundEngine;
import com.dreamcortex.text.TextFormatManager;
import com.dreamcortex.utilities.BANNER_POSITION;

public class RootActivity extends Activity {
    protected FrameLayout mRootLayout;
    protected PrettyCCLoadingView mLoadingView;
    public LoadingViewController mLoadingViewController;
    public CCMenuView mMenuView;
    public StageViewController mStageViewController;
    public ProfileViewController mProfileViewController;
    public CCInAppPurchase mInAppPurchaseView;
    public boolean bannerShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NSObject.sharedActivity = this;
        if (GameSetting.getContext() == null)
            GameSetting.setContext(this);
        DCGraphicEngine.releaseManager();
        DCTextureManager.releaseManager();
        DCProfileManager.releaseManager();
        SoundEngine.releaseManager();
        TextFormatManager.releaseManager();
        InAppPurchaseManager.releaseManager();
        PrettyConsumableItemController.releaseManager();
        CCSettingView.applySavedSettings();
        DCProfileManager.sharedManager().addProfileChangeListener(new Runnable() {
            @Override
            public void run() {
                if (mMenuView != null)
                    mMenuView.updateProfileName();
            }
        });

        mRootLayout = new FrameLayout(this);
        mRootLayout.addView(DCGraphicEngine.sharedManager().createView(this));
        setContentView(mRootLayout);
        DCGraphicEngine.sharedManager().start();
        initIAPCallback();
        showLoadingView();
    }

    protected void initIAPCallback() {
    }

    protected void showLoadingView() {
        mLoadingView = GameSetting.create("CCLoadingView", PrettyCCLoadingView.class, new Class<?>[] {Activity.class}, this);
        DCGraphicEngine.sharedManager().layer().addChild(mLoadingView, 0);
        mLoadingViewController = GameSetting.create("LoadingViewController", LoadingViewController.class,
                new Class<?>[] {Context.class}, this);
        mRootLayout.addView(mLoadingViewController);
    }

    /** Called by the loading screen when everything is loaded. */
    public void loadingDidFinish() {
        mRootLayout.removeView(mLoadingViewController);
        mLoadingView.removeFromParentAndCleanup(true);
        showMenuWithTitle();
    }

    protected void showMenuWithTitle() {
    }

    protected void showMenu() {
        mMenuView = GameSetting.create("CCMenuView", CCMenuView.class);
        mMenuView.rootViewController = this;
        mMenuView.setupView();
        mMenuView.showView();
        mMenuView.onAppear();
        mMenuView.updateProfileName();
    }

    /** Leaves the menu for the stage: the stage's Android view over the scene, and the stage. */
    public void startGame() {
        mMenuView.hideView();
        mMenuView = null;
        hideBannerAdView(false);
        mStageViewController = GameSetting.create("StageViewController", StageViewController.class,
                new Class<?>[] {Context.class}, this);
        mStageViewController.rootViewController = this;
        mRootLayout.addView(mStageViewController);
        PrettyStage stage = GameSetting.create("PrettyStage", PrettyStage.class);
        mStageViewController.setStage(stage);
        DCGraphicEngine.sharedManager().stage = stage;
        stage.startStage();
    }

    /** Leaves the stage for the main menu. */
    public void backToMenu() {
        DCGraphicEngine.sharedManager().stage = null;
        DCGraphicEngine.sharedManager().layer().removeAllChildren(true);
        mRootLayout.removeView(mStageViewController);
        mStageViewController = null;
        showMenu();
    }

    public void showProfileView() {
        mProfileViewController = GameSetting.create("ProfileViewController", ProfileViewController.class,
                new Class<?>[] {Context.class}, this);
        mRootLayout.addView(mProfileViewController);
    }

    public void hideProfileView() {
        mRootLayout.removeView(mProfileViewController);
        mProfileViewController = null;
    }

    public void showSettingView() {
        CCSettingView view = GameSetting.create("CCSettingView", CCSettingView.class);
        view.setupView();
        view.showView();
    }

    public void showHelpView() {
        CCHelpPage view = GameSetting.create("CCHelpPage", CCHelpPage.class);
        view.setupView();
        view.showView();
    }

    public void showInAppPurchaseView() {
        mInAppPurchaseView = GameSetting.create("CCInAppPurchase", CCInAppPurchase.class);
        mInAppPurchaseView.setupView();
        mInAppPurchaseView.showView();
    }

    public void showBannerAdView(BANNER_POSITION position, boolean animated) {
        bannerShown = true;
    }

    public void hideBannerAdView(boolean animated) {
        bannerShown = false;
    }

    public View engineView() {
        return mRootLayout.getChildAt(0);
    }
}
