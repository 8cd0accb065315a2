/*
 * Runs an Android service that sends in-app billing requests (buy, fetch purchase details, confirm
 * notifications, check support) through a bound market billing interface. Callers and incoming
 * intents add QueuedRequest subclasses to a static queue and call runPendingRequests, which sends
 * them in order. When no billing interface is connected, a send binds to the market service and
 * leaves the queue for a timed retry. processCommand turns signed purchase broadcasts into
 * observer callbacks through Security, then queues a confirmation of their notification ids. The
 * connection, queue and sent-request map are static, so all instances share them, and observer
 * assignment and calls lock on InAppObserver.class.
 */
package com.dalmevia.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IMarketBillingService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

public class InAppPurchaseService extends Service implements ServiceConnection{

  private static enum MARKET_SUPPORT_STATUS{UNDETERMINED,SUPPORTED,NOT_SUPPORTED};
	private static Context sContext=null;
	private static InAppObserver mObserver;
  private static final String LOG_TAG = "InAppPurchaseService";
	private static final boolean DEBUG = true; 
  private static MARKET_SUPPORT_STATUS marketSupportStatus;  
  private static final int INAPP_NOTIFICATION = 1;
  private static IMarketBillingService sService; 
	/**
	 * Requests waiting to be sent; runPendingRequests removes the head only after its send returns
	 * true, so one unsendable request holds back everything behind it.
	 */
	private static LinkedList<QueuedRequest> sRequestQueue = new LinkedList<QueuedRequest>();
	/**
	 * Requests whose market reply carried a non-negative REQUEST_ID, keyed by that id.
	 */
	private static HashMap<Long, QueuedRequest> sSentRequests = new HashMap<Long, QueuedRequest>();
	/**
	 * Re-entrancy guard: a nested call to runPendingRequests returns at once instead of draining
	 * the same queue twice.
	 */
	private static boolean sRequestQueueRunning = false;
	/**
	 * Counts timed retries; at most 3 are scheduled, and the count resets to 0 only when a pass
	 * leaves the queue empty.
	 */
	private static int retryCount = 0;
	private final IBinder mBinder = new LocalBinder();
	
    /**
     * Returned from onBind so clients in the same process can reach this service instance
     * directly.
     */
    public class LocalBinder extends Binder {
        InAppPurchaseService getService() {
            return InAppPurchaseService.this;
        }
    }
    public void setObserver(InAppObserver observer)
    {
      synchronized (InAppObserver.class)
      {
        mObserver=observer;
      }
    }
    
    /**
     * The buy page is not returned here; it reaches the observer through onStartBuyPage once the
     * queued request is sent.
     */
    public void requestPurchase(String productId,String developerPayload)
    {
      sRequestQueue.add(new RequestPurchase(productId,developerPayload));
      runPendingRequests();
    }

    @Override public IBinder onBind(Intent intent) {
        return mBinder;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {  
      processCommand(intent);
      // START_NOT_STICKY means the system does not recreate the service after killing it;
      // processCommand still accepts a null intent.
      return START_NOT_STICKY;
    }
    
    private void processCommand(Intent intent) {
      if (intent != null) {
          String action = intent.getAction();
          if ("com.android.vending.billing.PURCHASE_STATE_CHANGED".equals(action)) 
          {
            String signedData = intent.getStringExtra("inapp_signed_data");
            String signature = intent.getStringExtra("inapp_signature");
            Log.i(LOG_TAG, "Signed Data:"+signedData);
            // A null result (bad signature, unknown nonce or bad JSON) skips both the observer
            // calls and the confirmation.
            ArrayList<Security.VerifiedPurchase> purchases = Security.getVerifiedPurchases(signedData,signature);
            ArrayList<String> notifyList = new ArrayList<String>();
            if (purchases !=null)
            {
              for (Security.VerifiedPurchase vp : purchases)
              {
                synchronized (InAppObserver.class) {
                  mObserver.onPurchaseStateChange(vp.purchaseState,vp.productId,vp.developerPayload); 
                }
                
                // This id is null when the order JSON had no notificationId field.
                notifyList.add(vp.notificationId);
              }
              if (!notifyList.isEmpty())
              {
                String[] nl = notifyList.toArray(new String[notifyList.size()]);
                // All notification ids from one broadcast are confirmed in a single
                // CONFIRM_NOTIFICATIONS request.
                sRequestQueue.add(new ConfirmNotifications(nl));
                runPendingRequests();
              }
            }
          } 
          else if ("com.android.vending.billing.RESPONSE_CODE".equals(action)) 
          {
            // A missing response_code extra is reported as RESULT_ERROR's code.
            int responseCode = intent.getIntExtra("response_code",MARKET_RESPONSE_CODE.RESULT_ERROR.getCode());
           if (mObserver!=null)
           {
            synchronized (InAppObserver.class) {
              mObserver.onResponseCode(responseCode);
            }
           }
          }
          else if ("com.android.vending.billing.IN_APP_NOTIFY".equals(action)){
              String notifyId = intent.getStringExtra("notification_id");
              // Details are fetched with a GET_PURCHASE_INFORMATION request carrying a fresh
              // nonce, which Security later requires in the signed data.
              sRequestQueue.add(new GetPurchaseInformation(new String[]{notifyId}));
              runPendingRequests();
          } 
      }    
    }
    
    @Override 
    public void onCreate() { 
      super.onCreate();
      // bindToMarketService binds through this static context, so onCreate must have run before
      // any request is sent.
      sContext = getApplicationContext();
    } 
    
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) 
    {
      if (DEBUG) {Log.i(LOG_TAG, "MarketBillingService connected.");}
      // Nothing restarts the queue here; waiting requests go out on the next timed retry or the
      // next call to runPendingRequests.
      sService = IMarketBillingService.Stub.asInterface(service);
    }
    
    @Override
    public void onServiceDisconnected(ComponentName name) {
      if (DEBUG) {Log.i(LOG_TAG, "MarketBillingService disconnected.");}
      // With sService null, attemptRequest fails and the next send rebinds.
      sService = null;
    }
     
    public void unbind()
    {
      try {
          // IllegalArgumentException arises when no binding exists; it is swallowed so calling
          // unbind twice has no effect.
          unbindService(this);
      } catch (IllegalArgumentException e) {
      }
    }
    
    /**
     * Stores the answer in marketSupportStatus; returning -1 keeps it out of sSentRequests. Any
     * code other than RESULT_OK counts as NOT_SUPPORTED.
     */
    private class CheckIsBillingSupported extends QueuedRequest
    {
            @Override 
            public long run() throws RemoteException {
                    Bundle request = makeRequestBundle("CHECK_BILLING_SUPPORTED");
                    Bundle response = sService.sendBillingRequest(request);
                    MARKET_RESPONSE_CODE responseCode  = MARKET_RESPONSE_CODE.get((int)response.getInt("RESPONSE_CODE"));
                    Log.i(LOG_TAG, "Billing Supported Response:" + responseCode);
                    if (responseCode==MARKET_RESPONSE_CODE.RESULT_OK)
                    {
                      marketSupportStatus=MARKET_SUPPORT_STATUS.SUPPORTED;
                    }
                    else
                    {
                      marketSupportStatus=MARKET_SUPPORT_STATUS.NOT_SUPPORTED;
                    }
                    return -1;
            }
    }
    
    /**
     * Subclasses build and send their bundle in run and return the market's request id, or -1 when
     * there is nothing to track.
     */
    private abstract class QueuedRequest 
	  {
		  private long mRequestId;

		  protected Bundle makeRequestBundle(String method) 
		  {
			  Bundle request = new Bundle();
			  request.putString("BILLING_REQUEST", method);
			  // Every request carries API version 1 and this app's package name.
			  request.putInt("API_VERSION", 1);
			  request.putString("PACKAGE_NAME", getPackageName());
			  return request;
		  }
	
		  /**
		   * True means run finished without a RemoteException, even if it returned -1; false means
		   * no connection or a failed remote call, which also clears sService.
		   */
		  protected boolean attemptRequest() 
		  { 
			  if (sService!=null)
			  {
  			  try 
  			  {
  				  mRequestId = run();
  				  if (mRequestId >= 0) 
  				  {
  					  sSentRequests.put(mRequestId, this);
  				  }
  				  return true;
  			  } 
  			  catch (RemoteException e) 
  			  {
  				  Log.e(LOG_TAG, "Remote Exception: " + e);
  				  sService = null;
  			  }
			  }
			  return false;
		  }
	
		  public boolean send()
		  {
			  // Both branches after a failed attempt yield false: the bind only starts a
			  // connection, so the request stays at the queue head until a retry finds sService
			  // set.
			  return attemptRequest() ? true : bindToMarketService() ? false : false;
		  }

		  protected abstract long run() throws RemoteException;
	  }

	  /**
	   * BIND_AUTO_CREATE starts the market service if needed; the interface arrives later in
	   * onServiceConnected. A SecurityException counts as a failed bind.
	   */
	  private boolean bindToMarketService() 
	  {
		  try {
  		  boolean success = sContext.bindService(new Intent(
  		          "com.android.vending.billing.MarketBillingService.BIND"), this, Context.BIND_AUTO_CREATE);
  		  if (success) 
  		  {
  			  Log.i(LOG_TAG, "Service bind successful.");
  		  } 
  		  else 
  		  {
  			  Log.e(LOG_TAG, "Could not bind to the MarketBillingService.");
  		  }     
  		  return success;
		  } 
		  catch (SecurityException e) 
		  {
			  Log.e(LOG_TAG, "Security exception: " + e);
		  }
		  return false;
	  }
    
    private void runPendingRequests() 
    {
      if (sRequestQueueRunning)
      {
        return;
      }
      sRequestQueueRunning = true;
      // The Handler belongs to the calling thread's Looper, so the retry scheduled on the Timer's
      // background thread runs runPendingRequests back on this thread.
      final Handler h = new Handler();
      for (;;) 
      {
        QueuedRequest r = sRequestQueue.peek();
        if (r == null) 
        {
          break;
        }
        boolean finished = r.send();
        if (!finished) 
        {
          break;
        }
        sRequestQueue.removeFirst();
      }
      sRequestQueueRunning = false;

      // If the queue was not emptied, try again a little later.
      if (sRequestQueue.peek() != null) 
      {
        // Retries come 500 ms apart, three at most. For example, a connection made within about
        // 1.5 s lets the queue drain; otherwise requests wait for the next call.
        if (retryCount < 3) 
        {
          retryCount++;
          Timer t = new Timer();
          t.schedule(new TimerTask() 
          {
            @Override
            public void run() 
            {
              h.post(new Runnable() 
              {
                public void run() 
                {
                  runPendingRequests();
                }
              });
            }
          }, 500L);
        } 
      } 
      else 
      {
        retryCount = 0;
      }
      // An empty queue unbinds and stops the service; a later request binds again when it is sent.
      if (sRequestQueue.isEmpty()) 
      {
        unbind();
        stopSelf();
      }
      
    }
	
    
    private class GetPurchaseInformation extends QueuedRequest 
    {

	    public final String[] mPurchaseIds;

      public GetPurchaseInformation(String[] purchaseIds) 
      {
        mPurchaseIds = purchaseIds;
      }

      @Override
      public long run() throws RemoteException 
      {
		    Bundle request = makeRequestBundle("GET_PURCHASE_INFORMATION");
		    // generateNonce records the nonce; getVerifiedPurchases rejects signed data whose
		    // nonce is not recorded.
		    request.putLong("NONCE", Security.generateNonce());
		    request.putStringArray("NOTIFY_IDS", mPurchaseIds);
		    Bundle response = sService.sendBillingRequest(request);
		    // The -1 default for a reply without REQUEST_ID keeps the request out of
		    // sSentRequests.
		    return response.getLong("REQUEST_ID", -1);
      }		
    }  
    
    private class ConfirmNotifications extends QueuedRequest 
    {
		  public final String[] mNotifyIds; 
		  public ConfirmNotifications(String[] notifyIds) 
		  {
			  mNotifyIds = notifyIds;
		  }
		  @Override
		  public long run() throws RemoteException 
		  {
			  Bundle request = makeRequestBundle("CONFIRM_NOTIFICATIONS");
			  request.putStringArray("NOTIFY_IDS", mNotifyIds);
			  Bundle response = sService.sendBillingRequest(request);
			  return response.getLong("REQUEST_ID", -1);
		  }    
    }
    
    private class RequestPurchase extends QueuedRequest
    {

      public final String mItemId;
      public final String mDevPayload;

      public RequestPurchase(String itemId, String devPayload)
      {
        mItemId = itemId;
        mDevPayload = devPayload;
      }

      @Override
      public long run() throws RemoteException
      {
        Bundle request = makeRequestBundle("REQUEST_PURCHASE");
        request.putString("ITEM_ID", mItemId);
        // A null payload is left out of the bundle entirely.
        if (mDevPayload != null)
        {
          request.putString("DEVELOPER_PAYLOAD", mDevPayload);
        }
        Bundle response = sService.sendBillingRequest(request);
        PendingIntent pendingIntent = (PendingIntent)response.getParcelable("PURCHASE_INTENT");
        // A missing PURCHASE_INTENT is only logged; the observer still receives the null
        // PendingIntent.
        if (pendingIntent == null)
        {
          Log.e(LOG_TAG, "Purchase Request failed");
        }
        if (mObserver!=null)
        {
          
          Intent intent = new Intent();
          // getLong without a default gives 0 when REQUEST_ID is absent, while the return below
          // gives -1.
          intent.putExtra("REQUEST_ID", response.getLong("REQUEST_ID"));
          synchronized (InAppObserver.class)
          {
            mObserver.onStartBuyPage(pendingIntent, intent);
          } 
        }
        return response.getLong("REQUEST_ID", -1);
      }
    }
}
