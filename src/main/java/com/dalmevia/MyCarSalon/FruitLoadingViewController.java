/*
 * Drives the loading screen. inflateView queues textures and frame lists for preloading, creates a
 * Handler on its own thread, and starts preloadPlist. A worker thread loads five DNA plists in
 * turn and posts progress after each one; it then calls preloadSound, which posts a single
 * Runnable that preloads the sound effects on the handler's thread and finally calls startPreload.
 * The two fields below carry plist and sound progress, and updateBar and updateLabel combine them
 * into one overall fraction.
 */
package com.dalmevia.MyCarSalon;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import com.dreamcortex.dcgraphicengine.DCTextureManager;
import com.dreamcortex.dcgt.GameSetting;
import com.dreamcortex.dcgt.Loading.LoadingViewController;
import com.dreamcortex.iPhoneToAndroid.NSNotification;
import com.dreamcortex.prettytemplate.PrettyManager;
import com.dreamcortex.sound.SoundEngine;

import java.util.Vector;

public class FruitLoadingViewController extends LoadingViewController{
	/**
	 * Fraction of the five plists loaded, 0 to 1, raised in steps of 0.2 by the posted Runnables.
	 */
	private float plistLoadingPercent;
	/**
	 * Fraction of the sound list preloaded, set to (i + 1) / size after each file.
	 */
	private float soundLoadingPercent;
	
	public FruitLoadingViewController(Context c) {
		super(c);
	}
	
	public FruitLoadingViewController(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public FruitLoadingViewController(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	protected Handler mUIThreadHandler;
	
	@Override
	protected void inflateView() {
		super.inflateView();
		
		plistLoadingPercent = 0;
		DCTextureManager.releaseManager();
		// Eight numbered sheets, each a texture plus its frame plist; %02d zero-pads the index,
		// giving stf_01.png and stf_01.plist.
		for(int i = 1; i <= 8 ; i++){
			DCTextureManager.sharedManager().addFileToPreloadTextureQueue(GameSetting.getAssetPath("image", String.format("stf_%02d.png", i)));
			DCTextureManager.sharedManager().addFileToPreloadFrameQueue(GameSetting.getAssetPath("image", String.format("stf_%02d.plist", i)));
		}
		
		for(int i = 1;i <= 8; i++){
			// 8 × 8 = 64 textures with no frame list; for example, i = 3 and j = 5 give
			// dv_03_lv5.png.
			for(int j = 1;j <= 8; j++){
				DCTextureManager.sharedManager().addFileToPreloadTextureQueue(GameSetting.getAssetPath("image", String.format("dv_%02d_lv%d.png", i, j)))  ;
			}
			
			
		}
		
		// Eighteen more texture and plist pairs, named gue_01 to gue_18.
		for(int i = 1;i <= 18; i++){
		    DCTextureManager.sharedManager().addFileToPreloadTextureQueue(GameSetting.getAssetPath("image", String.format("gue_%02d.png", i)));
		    DCTextureManager.sharedManager().addFileToPreloadFrameQueue(GameSetting.getAssetPath("image", String.format("gue_%02d.plist", i)));
		}
		DCTextureManager.sharedManager().addFileToPreloadTextureQueue(GameSetting.getAssetPath("image", "vfx006.png"));
		// Created on the thread that runs inflateView; it must exist before preloadPlist, because
		// that worker posts its progress through it.
		mUIThreadHandler = new Handler();

				preloadPlist();
	}
	
	/**
	 * The whole body is posted to mUIThreadHandler, so the preloading and progress updates run on
	 * the handler's thread, queued after the five plist progress Runnables posted earlier.
	 */
	private void preloadSound(){
		mUIThreadHandler.post(new Runnable() {
			
			@Override
			public void run() {
				Vector<String> SoundList = new Vector<String>();
				SoundList.add("car_horn.ogg");
				SoundList.add("bubble.ogg");
				SoundList.add("car.ogg");
				SoundList.add("dayEnd.ogg");
				SoundList.add("dayStart.ogg");
				SoundList.add("dragCancel.ogg");
				SoundList.add("dragStart.ogg");
				SoundList.add("dragSnap.ogg");
				SoundList.add("dragSuccess.ogg");
				SoundList.add("levelUp.ogg");
				SoundList.add("ratchet.ogg");
				SoundList.add("washing.ogg");
				SoundList.add("report.ogg");
				SoundList.add("PetSalon_Obama_v1.ogg");
				
				SoundList.add("MyCarSalon_musicbox1_v1.1.ogg");
				SoundList.add("moneyUp.ogg");
				SoundList.add("purchase.ogg");

				SoundList.add("money.ogg");
				SoundList.add("oilchange.ogg");
				SoundList.add("alignment.ogg");

				SoundList.add("carwash.ogg");
				SoundList.add("changingtire02.ogg");
				
				SoundList.add("PPS_Consumables_Activation_v1.ogg");
				SoundList.add("PetSalon_VIP_generic.ogg");
				
				// The list holds 24 names, so after the 12th file soundLoadingPercent becomes 12 /
				// 24 = 0.5.
				for(int i = 0; i < SoundList.size(); i++){
					SoundEngine.sharedManager().preloadSoundEffect(SoundList.elementAt(i));	
					soundLoadingPercent = (float)(i + 1) / (float)(SoundList.size());
					updateBar(0);
					updateLabel(0);
				}
				
				// Runs only after every sound has been preloaded, as the last step of the loading
				// chain.
				startPreload();
			}
		});
	}
	
	private void preloadPlist(){
		// The plists load on a new thread, and every progress update goes back through
		// mUIThreadHandler instead of touching the bar from the worker.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Loads run one after another on this worker, and each progress post is sent only
				// after its load call returns.
				PrettyManager.sharedManager().getDNADict("StaffDNA.plist");		
				mUIThreadHandler.post(new Runnable() {
					
					@Override
					public void run() {
						plistLoadingPercent = 0.2f;
						updateBar(0);
						updateLabel(0);
					}
				});

				PrettyManager.sharedManager().getDNADict("FacilityDNA.plist");
				mUIThreadHandler.post(new Runnable() {
					
					@Override
					public void run() {
						plistLoadingPercent = 0.4f;
						updateBar(0);
						updateLabel(0);
					}
				});

				PrettyManager.sharedManager().getDNADict("FacilityUserDNA.plist");
				
				mUIThreadHandler.post(new Runnable() {
					
					@Override
					public void run() {
						plistLoadingPercent = 0.6f;
						updateBar(0);
						updateLabel(0);
					}
				});

				PrettyManager.sharedManager().getDNADict("ObstacleDNA.plist");
				mUIThreadHandler.post(new Runnable() {
					
					@Override
					public void run() {
						plistLoadingPercent = 0.8f;
						updateBar(0);
						updateLabel(0);
					}
				});

				PrettyManager.sharedManager().getDNADict("StageDNA.plist");
				mUIThreadHandler.post(new Runnable() {
					
					@Override
					public void run() {
						plistLoadingPercent = 1.0f;
						updateBar(0);
						updateLabel(0);
					}
				});

				// Called on the worker, but preloadSound only posts, so the sound work runs on the
				// handler's thread.
				preloadSound();
			}
		}).start();
		
		
	}
	
	@Override
    public void updateBar(float percentage){
            // Weights are 40% for plists, 30% for the argument and 30% for sounds. With all plists
            // done, half the sounds done and an argument of 0: 0.4 + 0 + 0.15 = 0.55. Calls inside
            // this class pass 0.
            super.updateBar( plistLoadingPercent * 0.4f + percentage * 0.3f + soundLoadingPercent * 0.3f);
    }
	
	@Override
	public void updateLabel(float percentage) {
			// Uses the same weighting as updateBar, so the label and the bar show the same figure.
			super.updateLabel(plistLoadingPercent * 0.4f + percentage * 0.3f + soundLoadingPercent * 0.3f);
	}
	

	
	@Override
	public void texturePreloadProgress(NSNotification notification) {
		super.texturePreloadProgress(notification);
	}

	@Override
	public void texturePreloadDidFinish() {
		super.texturePreloadDidFinish();
	}
}
