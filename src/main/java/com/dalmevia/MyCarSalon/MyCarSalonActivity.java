/*
 * Root game activity that initializes game settings before the base activity is created and
 * registers two Muneris callbacks. The purchase callback unlocks the in-app buttons on every
 * outcome and reports completed or dismissed packages as app events. The product message callback
 * credits each received bundle's quantity. Depending on the message source and text, that quantity
 * counts as bought, as a gift shown in an alert, or as simply received.
 */
package com.dalmevia.MyCarSalon;

import android.os.Bundle;
import android.util.Log;

import com.dreamcortex.dcgt.MunerisWrapper;
import com.dreamcortex.dcgt.RootActivity;
import com.dreamcortex.dcgt.inapp.InAppPurchaseManager;
import com.dreamcortex.dcgt.inapp.InAppPurchasePackage;
import com.dreamcortex.gamepointmanager.GamePointManager;
import com.dreamcortex.iPhoneToAndroid.UIAlertView;
import com.dreamcortex.sound.SoundEngine;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import muneris.android.Muneris;
import muneris.android.virtualstore.ProductMessage;
import muneris.android.virtualstore.ProductMessageCallback;
import muneris.android.virtualstore.ProductPackage;
import muneris.android.virtualstore.ProductPackageBundle;
import muneris.android.virtualstore.PurchaseStatusCallback;
import muneris.android.virtualstore.exception.VirtualStoreException;
import muneris.android.virtualstore.exception.VirtualStorePurchaseCancelledException;

public class MyCarSalonActivity extends RootActivity {

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate, so the settings are initialized before any base-class
		// setup in onCreate runs.
		FruitGameSetting.init(this);
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public void showMenuWithTitle(){
		// Shows the menu directly, with no title.
		showMenu();
	}

	@Override
	public void initIAPCallback() {
		Muneris.setCallback(new PurchaseStatusCallback(){
			@Override
			public void onProductPackagePurchase(ProductPackage productPackage,
					VirtualStoreException err) {
				
				// Each branch unlocks the in-app buttons, so a finished, cancelled or failed
				// purchase all re-enable them.
				if (err == null) {
					// Purchase Complete
					Log.i("MunerisPurchase", "PurchaseComplete");
					InAppPurchaseManager.sharedManager().lockInAppButtons(false);

					// The id is read as "package" plus a number: "package3" becomes 3 and selects
					// that in-app package, whose points go into the report.
					InAppPurchasePackage selectedPackage = InAppPurchaseManager.sharedManager().getInAppPurchasePackage(Integer.parseInt(productPackage.getPackageId().replace("package", "")));
					
					Map<String, String> para = new HashMap<String, String>(); 
			        para.put("Package Purchased", 
			           	selectedPackage.points + " " + InAppPurchaseManager.sharedManager().getCurrencyName());
			        MunerisWrapper.reportAppEvent("MunerisInApp", para);
			        
				}
				else if (err instanceof VirtualStorePurchaseCancelledException) {
					// Purchase Cancel
					Log.i("MunerisPurchase", "PurchaseCancel");
					InAppPurchaseManager.sharedManager().lockInAppButtons(false);
				}
				else {
					// Purchase Failed
					Log.i("MunerisPurchase", "PurchaseFail");
					Log.i("MunerisPurchase", err.toString());
					InAppPurchaseManager.sharedManager().lockInAppButtons(false);

					// desc stays empty, and no event is sent, if no package is found or a
					// non-number error occurs. A NumberFormatException reports the raw id instead
					// of points.
					String desc = "";
					try {
						InAppPurchasePackage selectedPackage = InAppPurchaseManager.sharedManager().getInAppPurchasePackage(Integer.parseInt(productPackage.getPackageId()));
						if(selectedPackage!=null)
							desc = Integer.toString(selectedPackage.points);
					}
					catch(NumberFormatException e)
					{
						desc = productPackage.getPackageId();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					if(desc !="")
					{
						Map<String, String> para = new HashMap<String, String>(); 
						para.put("Package Dismissed", 
				           	desc + " " + InAppPurchaseManager.sharedManager().getCurrencyName());
						MunerisWrapper.reportAppEvent("MunerisInApp", para);
					}

				}
			}
			
			@Override
			public void onProductPackagesRestore(List<ProductPackage> productPackage,
					VirtualStoreException err) {
			}
			
		});
		
		Muneris.setCallback(new ProductMessageCallback() {
			
			@Override
			public void onProductMessageReceive(ProductMessage msg) {
				Log.i("MunerisProductMessage", "onProductMessageReceive");
				
				Iterator<ProductPackageBundle> itr = msg.getProductPackageBundles().iterator();
				String text = msg.getText("");
				String source = msg.getSource();
				while(itr.hasNext()){
					ProductPackageBundle b = itr.next();
					String productId = b.getProduct().getProductId();
					int qty = b.getQuantity();
					Log.i("MunerisProductMessage", "Quantity:"+Integer.toString(qty));
					Log.i("MunerisProductMessage", "Product:"+productId);
					// Source "iap" counts as a purchase. Otherwise a non-empty text means points
					// are added directly with a coin sound and an alert showing that text. Empty
					// text goes through gamePointsDidReceive.
					if(source.equals("iap"))
					{
						InAppPurchaseManager.sharedManager().gamePointsDidBuy(qty);
					}
					else
					{
						if(text.compareTo("") !=0)
						{
							GamePointManager.sharedManager().addGamePoint(qty);
							SoundEngine.sharedManager().playSoundEffect("moneyUp.wav");
							UIAlertView alert = new UIAlertView("", text, null, "OK");
							alert.show();
						}
						else
						{
							InAppPurchaseManager.sharedManager().gamePointsDidReceive(qty);	
						}
					}

				}
				
				// Logged once, after all bundles are processed.
				Log.i("MunerisProductMessage", "Text: " + text);
			}
		});
    }
    
	public void showPrivacyPolicy() {
		// Only reports an app event; this method itself displays nothing.
		MunerisWrapper.reportAppEvent("privacypolicy");
	}

}
