// Stand-in for the game-template engine (not in the repository): the stage's Android view over the
// scene (the game's "stageviewcontroller" layout: map and pause buttons, purchase, transfer and
// report panels, dim filter) and the stage's scene views (pause, purchase, transfer, report,
// new day), each created by name.
package com.dreamcortex.dcgt.stage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dreamcortex.dcgt.GameSetting;
import com.dreamcortex.dcgt.PROGRAM_STATE;
import com.dreamcortex.dcgt.RootActivity;
import com.dreamcortex.dcgt.STAGEVIEW_BTN_TYPE;
import com.dreamcortex.dcgt.STAGE_STATE;
import com.dreamcortex.dcgt.newday.CCNewDay;
import com.dreamcortex.gamepointmanager.GamePointManager;
import com.dreamcortex.prettytemplate.PrettyStage;

import java.lang.reflect.Method;

import org.cocos2d.types.CGPoint;

public class StageViewController extends FrameLayout {
    /** Game points turned into money by one transfer. */
    public static final int TRANSFER_POINTS = 1;

    public PrettyStage mStage;
    public RootActivity rootViewController;
    protected Handler mUIThreadHandler = new Handler(Looper.getMainLooper());
    protected View mInterfaceView, mReportView, mPurchaseView, mTransferView;
    protected TextView mLevelLabel, mScoreLabel;
    protected Button mMapButton, mPauseButton, mPurchaseOKButton, mPurchaseCancelButton, mPurchaseBuyPointButton,
            mPurchaseTransferPointButton, mTransferOKButton, mTransferCancelButton, mTransferBuyPetPoints, mReportOKButton;
    public CCStagePauseView mPauseView;
    public CCStagePurchaseView mPurchaseCCView;
    public CCStageTransferPtView mTransferCCView;
    public CCStageReportView mReportCCView;

    public StageViewController(Context context) {
        this(context, null);
    }

    public StageViewController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StageViewController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateView();
    }

    protected View view(String id) {
        return findViewById(GameSetting.getIdentifier(id, "id", getContext().getPackageName()));
    }

    protected void inflateView() {
        LayoutInflater.from(getContext()).inflate(GameSetting.AutoLayout("stageviewcontroller"), this);
        mInterfaceView = view("stageview_interface_view");
        mLevelLabel = (TextView) view("stageview_level_label");
        mScoreLabel = (TextView) view("stageview_score_label");
        mPauseButton = (Button) view("stageview_pause_button");
        mMapButton = (Button) view("ui_prepare_map_button");
        mPurchaseView = view("stageview_purchase_view");
        mPurchaseOKButton = (Button) view("purchase_ok_button");
        mPurchaseCancelButton = (Button) view("purchase_cancel_button");
        mPurchaseBuyPointButton = (Button) view("purchase_buy_point_button");
        mPurchaseTransferPointButton = (Button) view("purchase_transfer_point_button");
        mTransferView = view("stageview_transfer_view");
        mTransferOKButton = (Button) view("transfer_ok_button");
        mTransferCancelButton = (Button) view("transfer_cancel_button");
        mTransferBuyPetPoints = (Button) view("transfer_buy_point_button");
        mReportView = view("stageview_report_view");
        mPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPauseView(true);
            }
        });
    }

    public void setStage(PrettyStage stage) {
        mStage = stage;
        stage.stageViewController = this;
    }

    public void dismissAndBackToProgramState(PROGRAM_STATE state) {
        rootViewController.backToMenu();
    }

    public CGPoint getInterfaceCenter() {
        return CGPoint.make(mInterfaceView.getWidth() * 0.5f, mInterfaceView.getHeight() * 0.5f);
    }

    public void setScore(float score) {
    }

    public void setLevel(int level) {
    }

    /** Follows the stage clock; the evening dims the screen. */
    public void setTime(float time) {
        updateDImFilter(time, true);
    }

    public void updateDImFilter(float time, boolean animated) {
    }

    public void setPauseButtonEnabled(boolean enable) {
    }

    /** Each morning opens undimmed; the dim filter is shown, and the evening darkens it. */
    public void showPrepareView() {
        view("stageview_dim_filter_view").setVisibility(VISIBLE);
        updateDImFilter(0, false);
        mMapButton = (Button) view("ui_prepare_map_button");
        setPauseButtonEnabled(false);
    }

    public void backOnClick(Object sender) {
    }

    /** Binds a button to target.selector(Object), called with the clicked view. */
    protected void bind(Button button, final Object target, String selector) {
        try {
            final Method m = target.getClass().getMethod(selector, Object.class);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        m.invoke(target, v);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            });
        } catch (NoSuchMethodException e) {
            Log.e("StageViewController", "Failed to find selector method " + selector);
        }
    }

    public void setPrepareViewButton(STAGEVIEW_BTN_TYPE type, Object target, String selector) {
        if (type == STAGEVIEW_BTN_TYPE.STAGEVIEW_BTN_MAP)
            bind(mMapButton, target, selector);
    }

    public void setPurchaseViewButton(STAGEVIEW_BTN_TYPE type, Object target, String selector) {
    }

    public void setReportViewButton(STAGEVIEW_BTN_TYPE type, Object target, String selector) {
        if (mReportOKButton == null)
            mReportOKButton = (Button) view("report_ok_button");
        bind(mReportOKButton, target, selector);
    }

    public void showPauseView(boolean animated) {
        mStage.pauseGame();
        mPauseView = GameSetting.create("CCStagePauseView", CCStagePauseView.class);
        mPauseView.setStageViewController(this);
        mPauseView.setupView();
        mPauseView.showView();
    }

    public void hidePauseView(boolean animated) {
        if (mPauseView != null)
            mPauseView.hideView();
        mPauseView = null;
        mStage.resumeGame();
    }

    /** The purchase panel for the stage's selected object; OK buys it, cancel closes. */
    public void showPurchaseView() {
        mPurchaseCCView = GameSetting.create("CCStagePurchaseView", CCStagePurchaseView.class);
        mPurchaseCCView.setStageViewController(this);
        mPurchaseCCView.setPurchaseItem(mStage.getSelectedObject());
        mPurchaseCCView.setupView();
        mPurchaseCCView.showView();
        mPurchaseView.setVisibility(VISIBLE);
        setPurchaseViewButton(STAGEVIEW_BTN_TYPE.STAGEVIEW_BTN_OK, mStage, "purchaseOKCallBack");
        setPurchaseViewButton(STAGEVIEW_BTN_TYPE.STAGEVIEW_BTN_CANCEL, this, "hidePurchaseView");
        mPurchaseTransferPointButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                transferPointOnClick(v);
            }
        });
    }

    public void hidePurchaseView() {
        if (mPurchaseCCView != null)
            mPurchaseCCView.hideView();
        mPurchaseCCView = null;
        mPurchaseView.setVisibility(GONE);
    }

    protected void transferPointOnClick(View v) {
        showTransferPointView();
    }

    public void showTransferPointView() {
        mTransferCCView = GameSetting.create("CCStageTransferPtView", CCStageTransferPtView.class);
        mTransferCCView.setStageViewController(this);
        mTransferCCView.setupView();
        mTransferCCView.showView();
        mTransferView.setVisibility(VISIBLE);
        mTransferOKButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                transferOKOnClick(v);
            }
        });
        mTransferCancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                transferCancelOnClick(v);
            }
        });
    }

    public void hideTransferPointView() {
        if (mTransferCCView != null)
            mTransferCCView.hideView();
        mTransferCCView = null;
        mTransferView.setVisibility(GONE);
    }

    public void transferOKOnClick(Object sender) {
    }

    public void transferCancelOnClick(Object sender) {
    }

    /** Turns TRANSFER_POINTS game points into money; false where there are not enough points. */
    protected boolean transferGamePointToMoney() {
        if (!GamePointManager.sharedManager().spendGamePoint(TRANSFER_POINTS))
            return false;
        mStage.addMoney(TRANSFER_POINTS * mStage.getGamePointToMoneyRate());
        mStage.saveStageAllDataToProfile();
        updateGamePointLabel();
        return true;
    }

    /** The renderer draws nothing: the new balances are shown at once. */
    protected void playTransferAnimation() {
        updateGamePointLabel();
    }

    public void updateGamePointLabel() {
        if (mTransferCCView != null)
            mTransferCCView.updateLabels();
        if (mPurchaseCCView != null)
            mPurchaseCCView.update();
    }

    public void showReportView() {
    }

    /** The Android report panel and the scene report, filled with the day's numbers. */
    public void showReportView(boolean levelup) {
        mReportView.setVisibility(VISIBLE);
        mReportOKButton = (Button) view("report_ok_button");
        mReportOKButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reportViewDidClose();
            }
        });
        if (mReportCCView != null)
            mReportCCView.hideView();
        mReportCCView = GameSetting.create("CCStageReportView", CCStageReportView.class);
        mReportCCView.setStageViewController(this, levelup);
        mReportCCView.setupView();
        boolean noMoreLevel = mStage.getLevelUpMoney() <= 0 && mStage.getLevelUpScore() < 0.1f;
        int happy = mStage.todayPerfectFacilityUser + mStage.todayNormalFacilityUser;
        int nextMoney = noMoreLevel ? -1 : mStage.getLevelUpMoney();
        float nextScore = noMoreLevel ? -1f : mStage.getLevelUpScore();
        mReportCCView.setReportAttributesValues(levelup, mStage.getLevel(), mStage.todayMoney, mStage.todayScore, happy,
                mStage.todayWastedFacilityUser, nextMoney, nextScore);
        setReportView(mStage.todayMoney, mStage.todayScore, happy, mStage.todayWastedFacilityUser, nextMoney, nextScore);
        mReportCCView.showView();
    }

    /** Fills the Android report panel (the game's hook; -1 for the next level: none). */
    public void setReportView(int tMoney, float tScore, int happyCustomers, int sadCustomers, int nextMoney, float nextScore) {
    }

    public void hideReportView() {
        mReportView.setVisibility(GONE);
        if (mReportCCView != null)
            mReportCCView.hideView();
    }

    public void releaseReportView() {
        hideReportView();
        mReportCCView = null;
    }

    /** After the report: a finished day goes to the next one, a paused day goes on. */
    public void reportViewDidClose() {
        hideReportView();
        if (mStage.getStageState() == STAGE_STATE.STAGE_ENDED) {
            releaseReportView();
            GameSetting.create("CCNewDay", CCNewDay.class).showNewDay();
            mStage.stageNextDay();
            mStage.stagePrepare();
        } else if (mStage.isPausingGame()) {
            mStage.resumeGame();
            setPauseButtonEnabled(true);
        }
    }

    public void reportOnClick(Object sender) {
    }
}
