// Stand-in for the game-template engine (not in the repository): the report of the day: money,
// score, happy and sad customers, the next level's requirements and the level-up badge. OK closes
// it, and the stage view controller goes on (next day, or back to the running day).
package com.dreamcortex.dcgt.stage;

import android.view.MotionEvent;

import com.dreamcortex.cocos2DiPhoneToAndroid.CCLabel_iPhone;
import com.dreamcortex.dcgt.CCViewTemplate;
import com.dreamcortex.dcgt.button.CCButton;
import com.dreamcortex.text.TextFormat;

public class CCStageReportView extends CCViewTemplate {
    protected boolean _isLvUp;
    protected String mOKButtonPath;
    protected CCLabel_iPhone mTodaysReportLabel, mNextLvReqLabel, mTodayMoneyLabel, mTodayScoreLabel, mTodayHappyCusLabel,
            mTodaySadCusLabel, mNextLvMoneyLabel, mNextLvScoreLabel;
    protected TextFormat mTodaysReportLabelFont, mNextLvReqLabelFont, mTodayMoneyLabelFont, mTodayScoreLabelFont,
            mTodayHappyCusLabelFont, mTodaySadCusLabelFont, mNextLvMoneyLabelFont, mNextLvScoreLabelFont;

    public void setStageViewController(StageViewController svc, boolean lvup) {
    }

    /** Shows the day's numbers (a negative requirement means there is no next level). */
    protected void setReportAttributesValues(boolean isLvUp, int level, int todayMoney, float todayScore, int todayHappyCus,
            int todaySadCus, int nextLvMoney, float nextLvScore) {
    }

    protected void OKOnClick() {
        CCButton.playDefaultClickSound();
        hideView();
        mStageViewController.reportViewDidClose();
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        return true;
    }
}
