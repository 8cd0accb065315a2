package com.dalmevia.MyCarSalon;

import android.view.View;
import android.view.animation.Animation;

/**
 * Animation listener for the level-up icon. It hides the icon once the animation finishes.
 */
class FruitStageViewController$10 implements Animation.AnimationListener {
	
	final FruitStageViewController outer;

	FruitStageViewController$10(FruitStageViewController controller) {
	    outer = controller;
	}
	
	  @Override
	  public void onAnimationEnd(Animation animation)
      {
        // INVISIBLE keeps the icon's layout space. Clearing the animation stops it being
        // reapplied.
        outer.mReportLevelUpImageView.setVisibility(View.INVISIBLE);
        outer.mReportLevelUpImageView.clearAnimation();
      }

      @Override
      public void onAnimationRepeat(Animation animation){}

      @Override
      public void onAnimationStart(Animation animation){}
}
