/*
 * Splash screen that names MyCarSalonActivity as the activity to launch and supplies its splash
 * layout.
 */
package com.dalmevia.MyCarSalon;

import com.dreamcortex.dcgt.PrettySplashScreen;

public class SplashScreenActivity extends PrettySplashScreen
{

	 public Class getRootActiviClass()	
	 {
		 return MyCarSalonActivity.class;
	 }
	 
	 public int getContentView()
	 {
		 return R.layout.splash;
	 }
}
