package com.dalmevia.MyCarSalon;

import android.view.View;
import android.view.animation.AnimationSet;

/**
 * Makes the level-up icon visible and starts the given animation set on it.
 */
class FruitStageViewController$11 implements Runnable {
	
	final FruitStageViewController outer;
	final AnimationSet animationSet;

	FruitStageViewController$11(FruitStageViewController controller, AnimationSet set) {
	    outer = controller;
	    animationSet = set;
	}
	
	@Override
    public void run(){
      outer.mReportLevelUpImageView.setVisibility(View.VISIBLE);
      outer.mReportLevelUpImageView.startAnimation(animationSet);
    }
}
