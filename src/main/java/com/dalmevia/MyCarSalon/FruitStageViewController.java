/*
 * Game-screen view controller that extends the base stage controller's HUD. When the view is
 * inflated it binds extra report, dim-filter and menu widgets. It routes button clicks to game and
 * root-controller actions, often through reflection on a target object and a method name. Score
 * and report text reach the UI thread through posted runnables. The report view works as a
 * pause/resume toggle driven by mStage, and clicks that arrive while the report is still animating
 * are dropped; pause and purchase screens show a top banner that their hide methods remove again.
 */
package com.dalmevia.MyCarSalon;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dreamcortex.dcgt.CHANGE_STYLE;
import com.dreamcortex.dcgt.GameSetting;
import com.dreamcortex.dcgt.STAGEVIEW_BTN_TYPE;
import com.dreamcortex.dcgt.stage.StageViewController;
import com.dreamcortex.sound.SoundEngine;
import com.dreamcortex.utilities.BANNER_POSITION;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2d.types.CGPoint;

public class FruitStageViewController extends StageViewController
{
	/**
	 * The three constructors mirror the standard View constructors and only forward to the base
	 * controller.
	 */
	public FruitStageViewController(Context c) 
	{
		super(c);
	}

	public FruitStageViewController(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	public FruitStageViewController(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	@Override
	protected void inflateView()
	{
		// Base inflation comes first; the lookups below expect their ids to be present already,
		// otherwise the setVisibility and setOnClickListener calls would hit null.
		super.inflateView();
		
		iChangeMoneyLabel = (TextView)findViewById(R.id.stageview_change_money_label);
		iChangeScoreLabel = (TextView)findViewById(R.id.stageview_change_score_label);
		iDimFilter = findViewById(R.id.stageview_dim_filter_view);
		
		// This class's showChangeScore and showChangeMoney do nothing, so these labels are never
		// made visible from here.
		iChangeMoneyLabel.setVisibility(View.GONE);
		iChangeScoreLabel.setVisibility(View.GONE);
		
		mReportHappyCustomers = (TextView) findViewById(R.id.report_happy_customer);
		mReportSadCustomers = (TextView) findViewById(R.id.report_sad_customer);
		mReportTodayScoreLabel = (TextView) findViewById(R.id.report_today_score);
		mReportTodayMoneyLabel = (TextView) findViewById(R.id.report_today_money);
		mReportReqScore = (TextView) findViewById(R.id.report_req_score);
		mReportReqMoney = (TextView) findViewById(R.id.report_req_money);
		mReportViewButton = (Button) findViewById(R.id.stageview_report_button);
		
		// The report button leads to iReportViewButtonOnClick, which pauses the stage and then
		// fills the report.
		mReportViewButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FruitStageViewController.this.iReportViewButtonOnClick();
			}
		});

		// The dim filter starts gone; updateDImFilter changes only its alpha, never its
		// visibility.
		iDimFilter.setVisibility(View.GONE);

		// The game menu panel is looked up only so it can be hidden at start.
		mGameMenuView = findViewById(R.id.stage_gamemenu_view);
		mGameMenuView.setVisibility(View.GONE);
	}
	
	@Override
	public CGPoint getInterfaceCenter()
	{
		// Returns the centre of the interface view with 13 added to the vertical midpoint; for
		// example, a 320 x 480 view gives (160, 253).
		return CGPoint.make(mInterfaceView.getWidth() * 0.5f, mInterfaceView.getHeight() * 0.5f + 13f);
	}

	@Override
	public void updateGamePointLabel()
	{
		super.updateGamePointLabel();
	}

	@Override
	public void setLevel(int level)
	{
		// There is no separator between the word and the number, so level 3 shows "LEVEL3". Unlike
		// setScore, the text is set directly, so the caller must already be on the UI thread.
		mLevelLabel.setText("LEVEL" + Integer.toString(level));
	}
	
	/**
	 * Dims the screen in the evening.
	 * 
	 * dim filter starts appearing at 18:00 and is fully shown at 19:00
	 * max dim screen alpha is 0.3
	 */
	public void updateDImFilter(float time, boolean animated)
	{
		float fTargetAlpha = 0f;

		// Night start and full-dark points as fractions of the working day; for example, with
		// WORKINGHOUR_START 9 and WORKINGHOUR_END 21 they are 9/12 = 0.75 and 10/12 ≈ 0.833.
		float fNightStartDuration = (float) (18 - GameSetting.WORKINGHOUR_START) / (float) (GameSetting.WORKINGHOUR_END - GameSetting.WORKINGHOUR_START);
		float fNightEndDuration = (float) (19 - GameSetting.WORKINGHOUR_START) / (float) (GameSetting.WORKINGHOUR_END - GameSetting.WORKINGHOUR_START);
		// Elapsed share of the day, compared against the two fractions above.
		float fDuration = time / GameSetting.TIME_OF_ONE_DAY;
		
		// Linear ramp between the two points; with the fractions above, fDuration 0.8 gives 0.3 *
		// 0.05 / 0.083 ≈ 0.18. At or before the start point alpha stays 0.
		if(fDuration > fNightStartDuration && fDuration < fNightEndDuration)
		{
			fTargetAlpha = 0.3f * (fDuration - fNightStartDuration) / (fNightEndDuration - fNightStartDuration);
		}
		else if(fDuration >= fNightEndDuration)
		{
			fTargetAlpha = 0.3f;
		}
		
		// When animated, alpha moves at most 0.01 per call toward the target, so a fade needs
		// repeated calls; for example, old 0.10 and target 0.30 set 0.11, while a gap under 0.01
		// jumps straight to the target.
		if(animated)
		{
			float fOldAlpha = iDimFilter.getAlpha();
			float fDeltaAlpha = 0.01f;

			if(Math.abs(fTargetAlpha - fOldAlpha) > fDeltaAlpha)
			{
				if(fTargetAlpha > fOldAlpha)
				{
					fTargetAlpha = fOldAlpha + fDeltaAlpha;
				}
				else if(fTargetAlpha < fOldAlpha)
				{
					fTargetAlpha = fOldAlpha - fDeltaAlpha;
				}
			}
			
		}
		
		iDimFilter.setAlpha(fTargetAlpha);
	}

	
	
	@Override
	public void setScore(final float score)
	{
		// Posted through mUIThreadHandler so callers on other threads never touch the label;
		// 12.345 shows as "12.3".
		mUIThreadHandler.post(new Runnable(){

			@Override
			public void run()
			{
				mScoreLabel.setText(String.format("%.1f", score));
			}			
		});
		
	}

	
	// Score change indicators are not shown in this game
	public void showChangeScore(String text, CHANGE_STYLE style)
	{
	}

	// Money change indicators are not shown in this game
	public void showChangeMoney(String text, CHANGE_STYLE style)
	{
	}
	
	@Override
	public void showPauseView(boolean animated)
	{
		// An open report view is hidden before the pause screen is shown.
		if(mReportView != null){
			hideReportView();
		}
		SoundEngine.sharedManager().playSoundEffect("purchase.wav");
		super.showPauseView(animated);
		// The banner appears after the pause view; hidePauseView removes it again.
		showBanner();
	}
	
	@Override
	public void hidePauseView(boolean animated)
	{
		super.hidePauseView(animated);
		hideBanner();
	}
	
	@Override
	public void setPauseButtonEnabled(final boolean enable)
	{
		mUIThreadHandler.post(new Runnable()
		{
			public void run()
			{
				// The back button is looked up again on every call; it shares the
				// ui_prepare_map_button id that showPrepareView stores as mMapButton.
				mBackButton = (Button)findViewById(R.id.ui_prepare_map_button);
				// Pause and back are mutually exclusive: enabling pause hides and disables back,
				// and disabling pause shows and enables it.
				if(enable){
					mPauseButton.setVisibility(View.VISIBLE);
					
					mBackButton.setVisibility(View.GONE);
					mBackButton.setEnabled(false);
				}else{
					mPauseButton.setVisibility(View.GONE);
					mBackButton.setVisibility(View.VISIBLE);
					mBackButton.setEnabled(true);
				}
				
				mPauseButton.setEnabled(enable);
			}
		});
		
	}
	
	@Override
	public void showPurchaseView()
	{
		SoundEngine.sharedManager().playSoundEffect("purchase.wav");
		super.showPurchaseView();
		// These listeners are set after the base call, so they replace any click listener it gave
		// these buttons; without rootViewController the buy click only plays the sound.
		mPurchaseBuyPointButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SoundEngine.sharedManager().playSoundEffect("click.wav");
				if(rootViewController != null) {
					rootViewController.showInAppPurchaseView();
				}
			}
		});
		
		mPurchaseTransferPointButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundEngine.sharedManager().playSoundEffect("click.wav");
				transferPointOnClick(v);
			}		
		});
		showBanner();
	}

	@Override
	public void setPurchaseViewButton(STAGEVIEW_BTN_TYPE type, Object target, String selector)
	{
		// First looks for a public method named selector that takes one Object, then falls back to
		// a no-argument one; if both fail, m stays null and no listener is bound.
		Method m = null;
		try
		{
			m = target.getClass().getMethod(selector, Object.class);
		}
		catch (SecurityException e)
		{
			Log.e("StageViewController", "Failed to find selector method");
			e.printStackTrace();
		}
		catch (NoSuchMethodException e)
		{
			// fall back to a selector without parameters
			try
			{
				m = target.getClass().getMethod(selector, (Class[])null);
			}
			catch (SecurityException e2)
			{
				Log.e("StageViewController", "Failed to find selector method");
				e2.printStackTrace();
			}
			catch (NoSuchMethodException e2)
			{
				Log.e("StageViewController", "Failed to find selector method");
				e2.printStackTrace();
			}
		}

		if (m != null)
		{
			final Method selectorMethod = m;
			final Object selectorTarget = target;

			switch (type)
			{
			case STAGEVIEW_BTN_OK:
				if (mPurchaseOKButton != null)
				{
					mPurchaseOKButton.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							try
							{
								// A method with parameters receives the clicked View; a
								// no-argument one is invoked with none.
								if(selectorMethod.getParameterTypes() != null && selectorMethod.getParameterTypes().length > 0)
								{
									selectorMethod.invoke(selectorTarget, v);
								}
								else
								{
									selectorMethod.invoke(selectorTarget, (Object[])null);
								}
							}
							catch (IllegalArgumentException e)
							{
								e.printStackTrace();
							}
							catch (IllegalAccessException e)
							{
								e.printStackTrace();
							}
							catch (InvocationTargetException e)
							{
								e.printStackTrace();
							}
						}

					});
				}
				break;

			case STAGEVIEW_BTN_CANCEL:
				if (mPurchaseCancelButton != null)
				{
					mPurchaseCancelButton.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							try
							{
								if(selectorMethod.getParameterTypes() != null && selectorMethod.getParameterTypes().length > 0)
								{
									selectorMethod.invoke(selectorTarget, v);
									// The click sound plays only after invoke returns, so a target
									// that throws plays no sound.
									SoundEngine.sharedManager().playSoundEffect("click.wav");
								}
								else
								{
									selectorMethod.invoke(selectorTarget, (Object[])null);
									SoundEngine.sharedManager().playSoundEffect("click.wav");
								}
							}
							catch (IllegalArgumentException e)
							{
								e.printStackTrace();
							}
							catch (IllegalAccessException e)
							{
								e.printStackTrace();
							}
							catch (InvocationTargetException e)
							{
								e.printStackTrace();
							}
						}
					});
				}
				break;

			default:
				// Types other than OK and CANCEL are only logged; they are not passed on to the
				// base class.
				Log.w("StageViewController", "Button type not found");
			}
		}
	}	
	
	@Override
	public void showTransferPointView()
	{
		super.showTransferPointView();

		mTransferBuyPetPoints.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens in-app purchase only when rootViewController is set; otherwise the click
				// does nothing, not even the sound.
				if(rootViewController != null) {
					SoundEngine.sharedManager().playSoundEffect("click.wav");
					rootViewController.showInAppPurchaseView();
				}
			}
		});
	}
	
	@Override
	public void transferOKOnClick(Object sender)
	{
		// Sound and animation follow only a transfer that transferGamePointToMoney reports as
		// done; a false result changes nothing here.
		if(transferGamePointToMoney())
		{
			SoundEngine.sharedManager().playSoundEffect("moneyUp.wav");
			playTransferAnimation();
		}
	}
	
	@Override
	public void transferCancelOnClick(Object sender)
	{
		SoundEngine.sharedManager().playSoundEffect("click.wav");
		hideTransferPointView();
	}
	
	@Override
	public void hidePurchaseView()
	{
		super.hidePurchaseView();
		hideBanner();
	}
	
	@Override
	public void showPrepareView()
	{
		super.showPrepareView();
		// Cached after the base prepare view is shown; setPrepareViewButton binds
		// STAGEVIEW_BTN_MAP only while this is non-null.
		mMapButton = (Button)findViewById(R.id.ui_prepare_map_button);
	}
	
	@Override
	public void setPrepareViewButton(STAGEVIEW_BTN_TYPE type,
			Object target, String selector)
	{
		// Only a method taking one Object is looked up here, and the click always passes the View;
		// if lookup fails, nothing is bound and the base class is not consulted.
		Method m =  null;
		try
			{
				m = target.getClass().getMethod(selector, Object.class);
			}
			catch (SecurityException e) 
			{
				Log.e("StageViewController", "Failed to find selector method");
				e.printStackTrace();
			}
			catch (NoSuchMethodException e)
			{
				Log.e("StageViewController", "Failed to find selector method");
				e.printStackTrace();
			}
		
		if(m != null)
		{
			final Method selectorMethod = m;
			final Object selectorTarget = target;
			
			switch(type)
			{
				case STAGEVIEW_BTN_MAP:
					
					if(mMapButton != null)
					{
						mMapButton.setOnClickListener(new View.OnClickListener() 
						{	
							@Override
							public void onClick(View v) 
							{
								try 
								{
									selectorMethod.invoke(selectorTarget, v);
								} 
								catch (IllegalArgumentException e)
								{
									e.printStackTrace();
								} 
								catch (IllegalAccessException e) 
								{
									e.printStackTrace();
								} 
								catch (InvocationTargetException e)
								{
									e.printStackTrace();
								}
							}
							
						}); 
					}
					break;
				default:
					// Every type other than MAP goes to the base implementation with the same
					// target and selector.
					super.setPrepareViewButton(type, target, selector);
			}
		}
	}
	
	@Override
	public void showReportView(){
		
		// Plain report without the level-up icon.
		showReportView(false);
	}
	
	@Override
	public void showReportView(boolean levelup)
	{
		// The report is (re)shown only when no animation is attached or the attached one has
		// ended. Calls made while it is animating are ignored.
		if((mReportView == null)
				|| (mReportView != null && mReportView.getAnimation() == null)
				|| (mReportView != null && mReportView.getAnimation() != null && mReportView.getAnimation().hasEnded())){
			super.showReportView(levelup);

			// References are fetched again after the base call because releaseReportView nulls
			// them; setReportView and the level-up code below rely on these.
			mReportHappyCustomers = (TextView)findViewById(R.id.report_happy_customer);
			mReportSadCustomers = (TextView)findViewById(R.id.report_sad_customer);
			mReportTodayScoreLabel = (TextView)findViewById(R.id.report_today_score);
			mReportTodayMoneyLabel = (TextView)findViewById(R.id.report_today_money);
			mReportReqScore = (TextView)findViewById(R.id.report_req_score);
			mReportReqMoney = (TextView)findViewById(R.id.report_req_money);
			mReportLevelUpImageView = (ImageView)findViewById(R.id.report_lv_up_icon);
			// The icon is hidden on every show and made visible only for a level-up.
			mReportLevelUpImageView.setVisibility(View.GONE);
			if (levelup) {
				// Scales from half to full size over 1000 ms; the end listener then makes the icon
				// invisible and clears the animation.
				AnimationSet levelUpAnimation = new AnimationSet(true);
				levelUpAnimation.addAnimation(new ScaleAnimation(0.5f, 1f, 0.5f, 1f));
				levelUpAnimation.setDuration(1000);
				// Hides the level-up icon once the animation finishes.
				levelUpAnimation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationEnd(Animation animation)
					{
						mReportLevelUpImageView.setVisibility(View.INVISIBLE);
						mReportLevelUpImageView.clearAnimation();
					}

					@Override
					public void onAnimationRepeat(Animation animation){}

					@Override
					public void onAnimationStart(Animation animation){}
				});
				// Makes the level-up icon visible and starts the animation set on it.
				post(new Runnable() {
					@Override
					public void run(){
						mReportLevelUpImageView.setVisibility(View.VISIBLE);
						mReportLevelUpImageView.startAnimation(levelUpAnimation);
					}
				});
			}
		}
	}
	
	public void iReportViewButtonOnClick(){
		mStage.pauseGame();
		showReportView();
		// There is no further level when required money is at most 0 and required score is below
		// 0.1; both are then passed as -1, so setReportView shows "Coming soon".
		boolean noMoreLevel = mStage.getLevelUpMoney() <= 0 && mStage.getLevelUpScore() < 0.1;
		int todayMoney = mStage.todayMoney;
		float todayScore = mStage.todayScore;
		int todayPerfectFacilityUser = mStage.todayPerfectFacilityUser;
		// Happy customers are perfect plus normal facility users; sad customers are the wasted
		// ones.
		setReportView(todayMoney, todayScore, todayPerfectFacilityUser + mStage.todayNormalFacilityUser, mStage.todayWastedFacilityUser, 
				noMoreLevel ? -1 : mStage.getLevelUpMoney(), noMoreLevel ? -1f : mStage.getLevelUpScore());
		
		// Rebound on every call; OK resumes the stage and hides the report.
		mReportOKButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FruitStageViewController.this.resumeFromReportView();
				
			}
		});
	}
	
	public void resumeFromReportView(){
		// Resumes before hiding, the reverse of the pause-then-show order in
		// iReportViewButtonOnClick.
		mStage.resumeGame();
		hideReportView();
	}
	
	public void setReportView(final int tMoney, final float tScore, final int happyCustomers, final int sadCustomers, final int nextMoney, final float nextScore )
	{
		// Queued on the view, so the labels change on the UI thread after showReportView has
		// fetched them.
		this.post(new Runnable(){

			@Override
			public void run()
			{
				
				// Numbers appear only when both are non-negative; for example, 500 and 2.4 show
				// "500" and "2.4", while the -1 pair shows "Coming soon" in both.
				if(nextMoney >= 0 && nextScore >= 0){
					mReportReqMoney.setText(String.format("%d", nextMoney));
					mReportReqScore.setText(String.format("%.1f", nextScore));
				}
				else{
					mReportReqMoney.setText("Coming soon");
					mReportReqScore.setText("Coming soon");
				}
				mReportHappyCustomers.setText(String.format("%d", happyCustomers));
				mReportSadCustomers.setText(String.format("%d", sadCustomers));
				mReportTodayMoneyLabel.setText(String.format("%d", tMoney));
				mReportTodayScoreLabel.setText(String.format("%.1f", tScore));
				
			}
			
		});
		
	}
	
	@Override
	public void reportOnClick(Object sender)
	{
		
		// Same guard as showReportView: clicks are ignored while the report is still animating.
		if((mReportView == null)
				||(mReportView != null && mReportView.getAnimation() == null)
				||(mReportView != null && mReportView.getAnimation() != null && mReportView.getAnimation().hasEnded())){
			// On a paused stage this click closes the report: the pause button returns, the game
			// resumes and hiding is posted to the UI queue.
			if(mStage.isPausingGame())
			{
				setPauseButtonEnabled(true);
				mStage.resumeGame();
				
				post(new Runnable() {
					@Override
					public void run() {
						hideReportView();
					}
				});
				
			}
			else
			{
				mStage.pauseGame();
				// Drops the cached OK button before displayResult. The posted call below then
				// binds OK back to reportOnClick, so the next OK press takes the paused branch and
				// resumes, while back replaces pause.
				if(mReportOKButton != null){
					mReportOKButton = null;
				}
				
				mStage.displayResult();
				
				post(new Runnable() {
					@Override
					public void run() {
						setReportViewButton(STAGEVIEW_BTN_TYPE.STAGEVIEW_BTN_OK, FruitStageViewController.this, "reportOnClick");
						setPauseButtonEnabled(false);
					}
				});
				
				
			}	
		}
	}
	
	@Override
	public void releaseReportView(){
		// Clears every cached report widget, including the report button found in inflateView,
		// before the base class releases the view; showReportView fetches the others again.
		mReportHappyCustomers = null;
		mReportLevelUpImageView = null;
		mReportOKButton = null;
		mReportReqMoney = null;
		mReportReqScore = null;
		mReportSadCustomers = null;
		mReportTodayScoreLabel = null;
		mReportTodayMoneyLabel = null;
		mReportViewButton = null;
		super.releaseReportView();
		
	}
	
	public void backOnClick(Object sender){
		mStage.quitGame();
	}
	
	public void showBanner()
	{
		// rootViewController is used here without the null check that the click handlers apply, so
		// it must be set before the pause or purchase views open.
		rootViewController.showBannerAdView(BANNER_POSITION.TOP, false);
	}
	
	public void hideBanner()
	{
		rootViewController.hideBannerAdView(false);
	}
	
	/**
	 * Overlay whose alpha, from 0 up to 0.3, darkens the evening.
	 */
	protected View iDimFilter;
	protected TextView iChangeMoneyLabel;
	protected TextView iChangeScoreLabel;
	/**
	 * Report labels cached by inflateView and showReportView, and nulled by releaseReportView.
	 */
	protected TextView mReportHappyCustomers;
	protected TextView mReportSadCustomers;
	protected TextView mReportTodayScoreLabel;
	protected TextView mReportTodayMoneyLabel;
	protected TextView mReportReqScore;
	protected TextView mReportReqMoney;
	protected ImageView mReportLevelUpImageView;
	protected Button mReportViewButton;
	protected View mGameMenuView;
	/**
	 * Looked up from ui_prepare_map_button in setPauseButtonEnabled.
	 */
	protected Button mBackButton;
	protected boolean bWillShowRating;
}
