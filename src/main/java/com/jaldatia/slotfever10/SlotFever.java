/*
 * Connects a native game engine to Android services: the engine calls the static methods here for
 * billing, ads, sharing, links, notifications and device info, and most results go back through
 * native callbacks posted to the engine thread with runOnGLThread. All entry points share static
 * state: myActivity (set in onCreate), the billing binder mService, the ad helper instances and
 * the SSA and Leadbolt readiness flags. Billing runs iabGetProducts, then the service connection,
 * then getProductsSub. A purchase goes from iabBuyProduct to onActivityResult with request code
 * 1001, which reports the purchase and then consumes it. Interstitial and Leadbolt ads start in
 * onCreate, while SSA, Tapjoy placements and optional Chartboost video wait for loginCompleted.
 */
package com.jaldatia.slotfever10;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.appfireworks.android.listener.AppModuleListener;
import com.appfireworks.android.track.AppTracker;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.pjqjjosfqj.AdController;
import com.pjqjjosfqj.AdListener;
import com.supersonicads.sdk.android.SupersonicAdsPublisherAgent;
import com.tapjoy.Tapjoy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class SlotFever extends Cocos2dxActivity {
	/**
	 * Set to the running instance in onCreate; every static entry point dereferences it, so native
	 * calls must come after onCreate.
	 */
	public static SlotFever myActivity=null;
	public static UiLifecycleHelper uiHelper;
	/**
	 * Filled by getAppInfo; loginCompleted puts it into feedbackURL, so getAppInfo must run first
	 * or the URL carries an empty version.
	 */
	public static String appVer="";
	/**
	 * Built in loginCompleted from appVer and the installation id.
	 */
	public static String feedbackURL="";
	
	//Helpers
	private static AdmobHelper admobHelper=null;
	/**
	 * Second Admob helper (last constructor flag true) reserved for the "admob_exit" slot; it
	 * requests a fresh ad each time one is closed.
	 */
	private static AdmobHelper admobExitHelper=null;
	/**
	 * Fallback chain for interstitials: an Admob failure requests Millennial Media, and a
	 * Millennial Media failure requests Mobfox.
	 */
	private static MmediaHelper mmediaHelper=null;
	private static MobfoxHelper mobfoxHelper=null;
	/**
	 * Stays null unless loginCompleted selects chartboost_video, which is why every lifecycle
	 * forward checks it.
	 */
	private static ChartBoostHelper chartboostHelper=null;	
	//SupersonicAds
	public static SupersonicAdsPublisherAgent mSupersonicAdsAgent=null;
	/**
	 * adInited_ssa becomes true once SSA init succeeds; showAd("ssa") uses it with hasAds_ssa to
	 * choose between showing, "no campaign" and "loading".
	 */
	public static boolean adInited_ssa=false;
	/**
	 * True when the SSA init callback reported a campaign count above zero.
	 */
	public static boolean hasAds_ssa=false;
	/**
	 * Installation id from the login JSON, passed to both SSA init and the SSA offerwall.
	 */
	public static String instId_ssa="";
	//Tapjoy
	public static String instId_tapjoy="";
	/**
	 * Created only when login enables watch-to-unlock with tapjoy_video; while null,
	 * showRewardedVideo does nothing for that network.
	 */
	static TapjoyHelper  tapjoyVideoHelper=null;
	/**
	 * Created in loginCompleted, so the Tapjoy offerwall can only be shown after login.
	 */
	private static TapjoyHelper tapjoyOfferwallHelper=null;
	
	//Leadbolt
	private static AdController adLeadBolt=null;
	/**
	 * Set to true by the cache callback and not reset in this class; showAd("leadbolt") acts only
	 * after it is set.
	 */
	public static boolean adLoaded_leadbolt=false;
	private static AdController adLeadBoltExit=null;
	/**
	 * Same role as adLoaded_leadbolt for the exit ad.
	 */
	public static boolean adLoaded_leadboltExit=false;
	/**
	 * Created and loaded only when the direct-deal session reports a module failure.
	 */
	private static AdController adLeadBoltEntry=null;
	
	/**
	 * Reads the "message" extra from the incoming intent without using the value.
	 */
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// getExtras() returns null when the intent carries no extras, so this line needs an
			// intent with a bundle.
			intent.getExtras().getString("message");
		}
	};
	
	//In app billing
    public static String getResourceString(int res_id){
    	// getText returns a CharSequence; the cast holds only for plain, unstyled string
    	// resources.
    	return (String) myActivity.getResources().getText(res_id);
    }
    
	/**
	 * Null until the billing service connects, and set back to null on disconnect and in
	 * onDestroy; iabBuyProduct checks it before any call.
	 */
	public static IInAppBillingService mService=null;
	/**
	 * One static connection shared by every bind; as soon as it connects it queries products, so
	 * the first iabGetProducts gets its answer through this callback.
	 */
	public static ServiceConnection mServiceConn=new ServiceConnection() { 	  
    	   @Override
    	   public void onServiceDisconnected(ComponentName name) {
    	       mService =null;
    	       Log.d("User Log", "onServiceDisconnected");
    	   }

    	   @Override
    	   public void onServiceConnected(ComponentName name, 
    	      IBinder service) {
    	       mService = IInAppBillingService.Stub.asInterface(service);
    	       Log.d("User Log", "onServiceConnected");
    	       // Connection callbacks run on the main thread, so the product query and its remote
    	       // call happen there.
    	       getProductsSub();
    	   }
    	};
    	 
 	public static void getProductsSub(){
		ArrayList<String> skuList = new ArrayList<String> ();
		skuList.add(getResourceString(R.string.bundle_name)+".coin10k");
		skuList.add(getResourceString(R.string.bundle_name)+".coin25k");
		skuList.add(getResourceString(R.string.bundle_name)+".coin50k");
		skuList.add(getResourceString(R.string.bundle_name)+".coin100k");
		skuList.add(getResourceString(R.string.bundle_name)+".coin250k");
		skuList.add(getResourceString(R.string.bundle_name)+".coin500k");
		skuList.add(getResourceString(R.string.bundle_name)+".coin1000k");
		Bundle querySkus = new Bundle();
    	querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
    	String s="";
    	try {
    		// Version 3 of the billing API and item type "inapp"; only these seven SKUs are
    		// queried.
    		Bundle skuDetails = mService.getSkuDetails(3, myActivity.getPackageName(), "inapp", querySkus);	    	
    		int response = skuDetails.getInt("RESPONSE_CODE");
			// Any nonzero response skips the native callback entirely, so the engine gets no
			// product list in that case.
			if (response == 0) {
			   ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
			   Iterator<String> it = responseList.iterator();
				while(it.hasNext())
				{
					String thisResponse = it.next();
				    JSONObject object;
					try {
						object = new JSONObject(thisResponse);
						String sku = object.getString("productId");
				        String price = object.getString("price");
				        s=s+"{\"product\": \""+sku+"\", ";
				        s=s+"\"price\": \""+price+"\"}, ";
					} catch (JSONException e) {
						e.printStackTrace();
					}	
				}
				String sFinal="";
				// No product leaves s empty (length 0), so the engine receives an empty string
				// instead of a JSON object; any single entry is well over 10 characters.
				if(s.length()>10)sFinal="{ \"products\": ["+s.substring(0,s.length()-2)+"]}";
			   // The anonymous Runnable needs a final copy of the string.
			   final String sFinalCopy=sFinal;
			   myActivity.runOnGLThread(new Runnable() {
				   public void run() {
					   platformDependentIABGetProductsCallback(sFinalCopy);
				   }
			   });			
			}				
		} catch (RemoteException e) {
		   e.printStackTrace();
		}
    }       
    	
   /**
    * Fetches the owned in-app purchases and consumes each entry whose SKU equals sku, so the item
    * can be bought again.
    */
   public static void iabConsumeProduct(String sku, String payload){
       try { 
       		Bundle ownedItems = mService.getPurchases(3, myActivity.getPackageName(), "inapp", null); 	  
       		int response = ownedItems.getInt("RESPONSE_CODE"); 
       		if (response == 0) { 
       			ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST"); 
       			ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
       			ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE"); 
       			ownedItems.getString("INAPP_CONTINUATION_TOKEN"); 
       			// Relies on the item list and the purchase data list being parallel: entry i of
       			// one describes entry i of the other.
       			for (int i = 0; i < purchaseDataList.size(); ++i) { 
       				String purchaseData = purchaseDataList.get(i); 
       				String itemSku = ownedSkus.get(i); 
       				if(itemSku.equals(sku)){
       					JSONObject o = new JSONObject(purchaseData); 
       					// The purchase token from the purchase JSON is what consumePurchase needs.
       					String purchaseToken = o.getString("purchaseToken"); 
       					mService.consumePurchase(3, myActivity.getPackageName(), purchaseToken);
       				}
       			} 
      		} 
       	} catch (RemoteException e) {
           		e.printStackTrace();
           	} catch (JSONException e) {
           		e.printStackTrace();
           	}
   } 

    /**
     * Starts the Play purchase flow on the UI thread; when the service is not yet bound it only
     * logs, and the engine gets no callback.
     */
    public static void iabBuyProduct(final String sku, final String payload){
    	Log.d("User Log", "iabBuyProduct "+sku);
    	if (mService == null){
    		Log.d("User Log", "mService==null");
    	}else{
    		myActivity.runOnUiThread(new Runnable() {
    			@Override
    			public void run() {
    		    	try {
    		    		// payload goes to Play as the developer payload for this purchase.
    		    		Bundle buyIntentBundle = mService.getBuyIntent(3, myActivity.getPackageName(),sku, "inapp", payload);
    		    		int response = buyIntentBundle.getInt("RESPONSE_CODE");
    		    		if (response == 0) {
    		    		   PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
    		    		   // Request code 1001 is the value onActivityResult checks; the three
    		    		   // zeros are flagsMask, flagsValues and extraFlags.
    		    		   myActivity.startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(),
    		    				   0, 0, 0);
    		    		} else if (response == 7) {
    		    		   // Item already owned
    		    		   Toast.makeText(myActivity, "Item already owned", Toast.LENGTH_SHORT).show();
        				   // Consumes the owned copy so the player can retry the purchase; this
        				   // path does not report a purchase to the engine.
        				   iabConsumeProduct(sku,payload);
    		    		}
    		    	} catch (RemoteException e) {
    		    		   e.printStackTrace();
    		    	} catch (IntentSender.SendIntentException e) {
    		    		   e.printStackTrace();
    		    	}
    			}
    		});
    	}			
    }	
    /**
     * Binds the billing service on the UI thread when it is not bound, so the product list arrives
     * through onServiceConnected; when it is already bound, it queries directly.
     */
    public static void iabGetProducts(){ 
		myActivity.runOnUiThread(new Runnable() {
			@Override
		    	public void run() {
		    		//bind the service
		    	  if(mService == null ){
		  	  	     // The explicit Play Store package is needed because Android refuses implicit
		  	  	     // intents for binding services on newer versions.
		  	  	     boolean bSuccess=myActivity.bindService(new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"), 
		  	  	     SlotFever.mServiceConn, Context.BIND_AUTO_CREATE);
		  	  	     Log.d("User Log", "pay billing bindservice "+bSuccess);
		  	  	     // A failed bind only shows a toast; no product callback reaches the engine.
		  	  	     if(!bSuccess){
		  	  	  	     Toast.makeText(myActivity, "Get Products Fail", Toast.LENGTH_SHORT).show();
		  	  	     }
		  	  	  }else{
		  	  		 getProductsSub();
		  	  	  }
		 	}
		});		 		 		
     }
   /* END: InApp*/
    
	private void checkNotNull(Object reference, String name) {
		if (reference == null) {
			throw new NullPointerException(getString(R.string.error_config,
					name));
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();	 
		// Chartboost and Tapjoy lifecycle calls are forwarded only when their helper exists or
		// Tapjoy is connected.
		if(chartboostHelper!=null)chartboostHelper.onStart();	
		if(TapjoyHelper.isConnected()){
			TapjoyHelper.onStart();
		}
	}
 
	 @Override
	 protected void onStop() {
		 super.onStop();
		 if(chartboostHelper!=null)chartboostHelper.onStop();
		 if(TapjoyHelper.isConnected()){
			TapjoyHelper.onStop();
		 }
	 }
	     
	 @Override
	 public void onBackPressed() {
	    	 // Let Chartboost handle the back press first; otherwise continue as normal.
    	 if (!(chartboostHelper!=null && chartboostHelper.onBackPressed())){
    		 super.onBackPressed();
    	 }
	 }

	@Override
	public void onDestroy() {
		// Every step shares one try block, so an exception in any step silently skips the
		// remaining steps, including super.onDestroy and the unbind.
		try {
			if(admobHelper!=null) admobHelper.clear();
			if(mmediaHelper!=null) mmediaHelper.clear();
			if(adLeadBolt!=null) adLeadBolt.destroyAd(); 
			if(mSupersonicAdsAgent!=null) mSupersonicAdsAgent.release(this);			
			super.onDestroy();  
			if(chartboostHelper!=null)chartboostHelper.onDestroy();
			// The binder goes with the binding, so the next iabGetProducts binds the service again.
			if(mServiceConn!=null){
					// mServiceConn is initialised statically and never reassigned, so unbind is
					// always attempted; if nothing is bound, the resulting exception is caught
					// below.
					unbindService(mServiceConn);
				    mService = null;
				    Log.d("User Log", "pay billing unbindservice");
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onPause() {
		super.onPause();
		 if(chartboostHelper!=null)chartboostHelper.onPause();
		 // The tracker is paused only when the activity is not finishing, but resumed on every
		 // onResume.
		 if (!isFinishing()) AppTracker.pause(getApplicationContext());
	}

	@Override
	public void onResume() {
		super.onResume();	  
		 if(chartboostHelper!=null)chartboostHelper.onResume();	      		 
		 AppTracker.resume(getApplicationContext());	
	}

	static {
		// Loads the native game library when the class loads, before any native method below can
		// be called.
		System.loadLibrary("game");
	}

	/**
	 * Implemented in the native library. Most callers post these with runOnGLThread so the engine
	 * gets them on its own thread; getNotificationId calls one directly on its caller's thread.
	 */
	public static native void showMessage(final String strMsg);
	public static native void platformDependentRewardedVideoFinishedCallback(final String adNetwork, final String para);
	public static native void platformDependentRewardedVideoFailedCallback(final String adNetwork, final String para, final String error);
	public static native void platformDependentSsaAdFinished(final int count);  
	public static native void platformDependentPushNotificationCallback(final String notificationId);		
	public static native void platformDependentReceiveNotificationCallback(final String message);   
	public static native void platformDependentSsaInitSuccess(final int count);
	public static native void platformDependentIABBuyProductCallback(final String purchaseData, final String dataSignature);
	public static native void platformDependentIABGetProductsCallback(final String products);
	
	/**
	 * Opens this app's store page through the market: scheme on the UI thread; without a store app
	 * a toast is shown.
	 */
	public static void rateUs() {
		 myActivity.runOnUiThread(new Runnable() {
				public void run() { 
					final Uri uri = Uri.parse("market://details?id=" + SlotFever.getResourceString(R.string.bundle_name));
			        final Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
			        try {
			        	SlotFever.myActivity.startActivity(myAppLinkToMarket);
			        } catch (ActivityNotFoundException e) {
			            Toast.makeText(SlotFever.myActivity, " unable to find market app", Toast.LENGTH_LONG).show();
			        }                	   
				}
		   });        		
	}  	
	/**
	 * Does the same as rateUs but runs on the calling thread.
	 */
	public static void upgrade() {
		final Uri uri = Uri.parse("market://details?id=" + getResourceString(R.string.bundle_name));
        final Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
        	myActivity.startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(myActivity, " unable to find market app", Toast.LENGTH_LONG).show();
        }                	   
	}  
 
	/**
	 * Sets the helper's activity reference before each share, because the helper is used through
	 * static members.
	 */
	public static void facebookShare(final String title, final String description, final String imagePath) {
		myActivity.runOnUiThread(new Runnable() {
			public void run() {
				facebookHelper.myActivity=myActivity;
				facebookHelper.share(title, description,imagePath);
			}
		});
	} 
	
	 /**
	  * Each call creates a new Analytics tracker for the property id stored in resources.
	  */
	 Tracker getTracker() {
	    return GoogleAnalytics.getInstance(this)
	        .newTracker(getResourceString(R.string.id_ga)); 
	  }
	 
	 
    /**
     * Copies src to dst through a 1 KB buffer, overwriting dst. The finally block closes the input
     * even if opening the output throws. The loop ends when read returns -1 at end of file.
     */
    static void fileCopy(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        OutputStream out = null;
        try {
            out = new FileOutputStream(dst);

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } finally {
            in.close();
            if (out != null) out.close();
        }
    }
	/**
	 * On the UI thread, copies the image into the public Pictures folder, has the media scanner
	 * index it and shows a toast. Whether or not the copy worked, it then posts the share callback
	 * with "0" to the engine.
	 */
	public static void saveToCameraRoll(final String sourceImagePath, final String targetFilename) {		
        myActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
					try {
                        File targetPath = Environment
                                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                        File inFile = new File(sourceImagePath);
                        File outFile = new File(targetPath, targetFilename);
						// When the pictures folder cannot be created, nothing is copied and the
						// error is shown.
						targetPath.mkdirs();
						if (targetPath.isDirectory()) {                        
							fileCopy(inFile, outFile);							
						} else throw new IOException("no folder " + targetPath);

						// Without the scan, gallery apps would not list the new file until the
						// next media scan; the completion listener does nothing.
						MediaScannerConnection.scanFile(myActivity,
								new String[] { outFile.toString() }, null,
								new MediaScannerConnection.OnScanCompletedListener() {
									@Override
									public void onScanCompleted(String path,
											Uri uri) {
									}
								});

						Toast.makeText(myActivity, "Image Saved",Toast.LENGTH_LONG).show();
					} catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(myActivity,"Error saving image " + e.getMessage(),Toast.LENGTH_LONG).show();
					}
					myActivity.runOnGLThread(new Runnable() {  
		        	    @Override  
		        	    public void run() {  
		  					facebookHelper.platformDependentFbShareCallback("0");
		        	     }  
		            }); 		
                }	
		
		});
	} 	 
	
	/**
	 * The fan page address comes from resources and opens through goURL.
	 */
	public static void facebookFanPage(){
		goURL(getResourceString(R.string.fb_fan_page));
	} 
	public static void facebookLogout(){
		facebookHelper.myActivity=myActivity;
		facebookHelper.disconnectFacebook();
	} 
	/**
	 * Opens any URI with ACTION_VIEW on the calling thread; when no app handles it, a toast is
	 * shown.
	 */
	public static void goURL(String myUrl){
		final Uri uri = Uri.parse(myUrl);
		final Intent myUrlLink = new Intent(Intent.ACTION_VIEW, uri);
		try {
			myActivity.startActivity(myUrlLink);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(myActivity, " unable to call url", Toast.LENGTH_LONG).show();
		}  
	}

	/**
	 * Opens the store page of the package named in bundle_name_prom, the promoted app, not this
	 * one.
	 */
	public static void crossPromotion() {
		Uri uri;		
		uri=Uri.parse("market://details?id=" + getResourceString(R.string.bundle_name_prom)); 
		final Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			myActivity.startActivity(myAppLinkToMarket);
		} catch (ActivityNotFoundException e) {
		    Toast.makeText(myActivity, " unable to find market app", Toast.LENGTH_LONG).show();
		}                	   
	}	
	
		
	/**
	 * Called only from loginCompleted. When a rewarded video completes, it reports the stored
	 * parameter to the engine and then requests the next video.
	 */
	private void initializeAd_ChartBoost(){
		chartboostHelper = new ChartBoostHelper(SlotFever.this, new ChartBoostStatusHandler() {

			public void onAdStatus(boolean b) {
			}

			public void onAdUIStatus(final String msg) {
				if(msg.equals("adCompleted")){	
			    	SlotFever.myActivity.runOnGLThread(new Runnable()  
			    	{  
						public void run()  
						{  																	
							// myPara is read when the Runnable runs on the engine thread, not when
							// the event arrives.
							platformDependentRewardedVideoFinishedCallback("chartboost_video", chartboostHelper.myPara);
						} 
			    	});
	        		chartboostHelper.sendAdRequest();
				}else if(msg.equals("adClosed")){
				}
			}
		},  true);		
	}
	
	/**
	 * Builds the interstitial waterfall in reverse: Mobfox, then Millennial Media, then Admob,
	 * since each status handler requests from the next network when its own request fails. showAd
	 * checks readiness in the same Admob, Millennial Media, Mobfox order.
	 */
	private void initializeAd_Interstitial(){
		mobfoxHelper = new MobfoxHelper(SlotFever.this, new MobfoxStatusHandler() {
 			public void onAdStatus(boolean status) {
			} }, false); 

        mmediaHelper = new MmediaHelper(SlotFever.this, new MmediaStatusHandler() {
		        @Override
				public void onAdStatus(boolean status) {     
				        if (!status)mobfoxHelper.sendAdRequest();                                                
				}} , false); 
                     
        admobHelper = new AdmobHelper(SlotFever.this, new AdmobStatusHandler() {
                @Override
				public void onAdStatus(boolean status) {
     					if(!status) mmediaHelper.sendAdRequest();                                                     
				}

				@Override
				public void onAdUIStatus(String msg) {
					if(msg.equals("adClosed")){
        				// Requesting again after a close keeps an Admob ad ready for the next
        				// showAd call.
        				admobHelper.sendAdRequest();
					}			
				}
        }, true,false);         
     //exit
        admobExitHelper = new AdmobHelper(SlotFever.this, new AdmobStatusHandler() {
            @Override
            public void onAdStatus(boolean status) {
 
            }

			public void onAdUIStatus(String msg){ 
				if(msg.equals("adClosed")){
					admobExitHelper.sendAdRequest();
				}
			}
		}, true, true);            
	}
	
	/**
	 * Tapjoy starts only when a network is available; otherwise TapjoyHelper.isConnected stays
	 * false and the onStart/onStop forwards are skipped.
	 */
	private void initializeAd_Tapjoy(){		
		if(checkInternetConnection()){
			String tapjoyAppID=getResourceString(R.string.id_tapjoy);
			TapjoyHelper.init(myActivity,tapjoyAppID);
		}		
	}
	
	/**
	 * With indMode "1", starts a direct-deal tracking session and falls back to the entry ad if
	 * that module fails. In every mode it then caches the main and exit ads, whose cache callbacks
	 * set the flags that showAd reads.
	 */
	private void initializeAd_Leadbolt(){ 
		//LeadBolt Direct Deal
		if(getResourceString(R.string.indMode).equals("1")){
			AppTracker.startSession(this, getResourceString(R.string.id_leadbolt_directdeal), new AppModuleListener() {
		        @Override
		        public void onModuleLoaded() {
		        } 
		        @Override
		        public void onModuleFailed() {
		        	Log.d("User Log", "Leadbolt DD Load Fail");
		        	// The fallback entry ad is created and loaded at once, with no listener.
		        	adLeadBoltEntry=new AdController(myActivity, getResourceString(R.string.id_leadbolt_entry));
		        	adLeadBoltEntry.loadAd();
		        }
				@Override
				public void onModuleClosed() {
				}  
		     });
		}
        
	    adLeadBolt=new AdController(this,getResourceString(R.string.id_leadbolt), new AdListener() {
	      @Override
	      public void onAdLoaded() {
	      }
	      public void onAdProgress() {  
	      } 
	      @Override
	      public void onAdFailed() {
	      }
	      @Override
	      public void onAdCached() {
	    	  adLoaded_leadbolt=true;
	      } 
	      @Override
	      public void onAdClosed() { 
	      }
	      @Override
	      public void onAdClicked() {
	      }   
	      public void onAdPaused() {
	      }
	      public void onAdResumed() {
	      }
	      public void onAdCompleted() {
	      }	      
	      public void onAdAlreadyCompleted() {
	      }          
	    });
	    adLeadBolt.loadAdToCache();
	    
	    adLeadBoltExit=new AdController(this,getResourceString(R.string.id_leadbolt_exit), new AdListener() {
	      @Override
	      public void onAdLoaded() {
	      }
	      public void onAdProgress() { 
	      }
	      @Override
	      public void onAdFailed() {
	      }
	      @Override
	      public void onAdCached() {
	    	  adLoaded_leadboltExit=true;
	      }
	      @Override
	      public void onAdClosed() {
	      }
	      @Override
	      public void onAdClicked() {
	      }  
	      public void onAdPaused() {
	      }
	      public void onAdResumed() {
	      }
	      public void onAdCompleted() {
	      }	   	     
	      public void onAdAlreadyCompleted() {
	      }	             
	    });
	    adLeadBoltExit.loadAdToCache();        	   
	}
	
	/**
	 * Returns the message with a fixed greeting in front, e.g. "x" gives "Hello World - x".
	 */
	public static String messageMe(String msg) {
		return "Hello World - "+msg;
	}
	/**
	 * Returns the installation id from the Installation class for this activity.
	 */
	public static String getInstallationId() {
		return Installation.id(myActivity);
	}
	/**
	 * Checks GCM support and the manifest, then either starts registration (its result does not
	 * come back through this method) or, when an id is already stored, hands it straight to the
	 * engine.
	 */
	public static void getNotificationId() {
		Log.d("User Log", "getNotificationId()");

		 String SENDER_ID = "YOUR_GCM_SENDER_ID";

		 GCMRegistrar.checkDevice(myActivity);
		 GCMRegistrar.checkManifest(myActivity);

		 final String regId = GCMRegistrar.getRegistrationId(myActivity);

		 // An empty registration id means the device has not registered yet.
		 if (regId.equals("")) {
			 Log.d("User Log" , "register");
		     // Automatically registers application on startup.
		     GCMRegistrar.register(myActivity, SENDER_ID); 
		 } else {
		     // Device is already registered on GCM.
			 Log.d("User Log" , "Already registered "+regId);
			 platformDependentPushNotificationCallback(regId);
		 }
	}	
	
    /**
     * Shows a toast, then looks up the advertising id on a new thread, because the lookup blocks;
     * the id is shown in a toast back on the UI thread.
     */
    public static void getAdIdThread() {    	
    	Toast.makeText(myActivity, "getAdId", Toast.LENGTH_LONG).show();
        new Thread(new Runnable() {
        	String id;
            @Override
            public void run() {
                AdvertisingIdClient.Info adInfo = null;
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(myActivity);
                } catch (IOException e) {
                	id="e1";
                } catch (GooglePlayServicesNotAvailableException e) {
                	id="e2";
                } catch (IllegalStateException e) {
                	id="e3";
                    // Unrecoverable error connecting to Google Play services (e.g.,
                    // the old version of the service doesn't support getting AdvertisingId).
					e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                	id="e4";
                    // Encountered a recoverable error connecting to Google Play services.
					e.printStackTrace();
                }
                id=adInfo.getId();
                
				adInfo.isLimitAdTrackingEnabled();
				myActivity.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(myActivity, id, Toast.LENGTH_LONG).show();	
					}
				});                
            }
        }).start();
     }
    /**
     * Logs the class name of the top activity in the current task, then starts the Facebook
     * connection on the UI thread.
     */
    public static void connectFacebook(){
    	ActivityManager manager = (ActivityManager) myActivity.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskinfo = manager.getRunningTasks(1);
        Log.d("User Log", "CURRENT Activity ::" + taskinfo.get(0).topActivity.getClassName());  		
		myActivity.runOnUiThread(new Runnable() {
			public void run() {
				facebookHelper.myActivity=myActivity;
				facebookHelper.connectFacebook("");
			}
		});	  	
    }    
    
    /**
     * Runs the invite dialog on the UI thread after setting the helper's activity.
     */
    public static void facebookInviteFriend(){
    	Log.d("User Log", "facebookInviteFriend");
		myActivity.runOnUiThread(new Runnable() {
			public void run() {
				facebookHelper.myActivity=myActivity;
				facebookHelper.inviteFriends();
			}
		});	
    }

    /**
     * Shares only when the Facebook share dialog can be presented, otherwise nothing happens; msg
     * is used as both title and description, with no image.
     */
    public static void facebookPostMessage(int letter,final String msg){
    	Log.d("User Log", "facebookPostMessage "+msg);
		myActivity.runOnUiThread(new Runnable() {
			public void run(){
		        if (FacebookDialog.canPresentShareDialog(myActivity,FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
		      	 	facebookHelper.myActivity=myActivity;
					facebookHelper.share(msg,msg,"");
		        }
			}
		});        
    }	
    
    /**
     * Picks an ad placement by name on the UI thread; unknown names do nothing. For "admob" the
     * first ready network in the waterfall is shown; for "ssa" a toast explains why nothing is
     * shown when init or campaigns are missing.
     */
    public static void showAd(final String type){
		myActivity.runOnUiThread(new Runnable() {			
			public void run() {	 
		  	  	if(type.equals("admob")){
		  	  		if(admobHelper.isAdReady()){
		  	  			admobHelper.showAd();
		  	  		}else if(mmediaHelper.isAdReady()){
		  	  				mmediaHelper.showAd();
						}else if(mobfoxHelper.isAdReady()){
		  	  				mobfoxHelper.showAd();
								}  	  		
		  		}else if(type.equals("ssa")){
		  			if(adInited_ssa && hasAds_ssa){
		  				mSupersonicAdsAgent.showBrandConnect(myActivity);
		  			}else if(adInited_ssa){
		  				Toast.makeText(myActivity, "No campaign at the moment. Please try again later.", Toast.LENGTH_SHORT).show();
		  			}else{
		  				Toast.makeText(myActivity, "Loading... Please try again later.", Toast.LENGTH_SHORT).show();
		  			}
		        }else if(type.equals("ssa_offerwall")){    			
		        	mSupersonicAdsAgent.showOfferWall(myActivity, getResourceString(R.string.id_ssa_offerwall), instId_ssa); 
		        }else if(type.equals("tapjoy_offerwall")){  
            		tapjoyOfferwallHelper.showAd("");
		        }else if(type.equals("leadbolt")){
		  	  		// The Leadbolt flags are not reset after showing, so later calls call loadAd
		  	  		// again.
		  	  		if(adLoaded_leadbolt){
		  	  			adLeadBolt.loadAd(); 
		  	  		} 
		        }else if(type.equals("leadbolt_exit")){
		        	Log.d("User Log", "leadbolt_exit"); 
		  	  		if(adLoaded_leadboltExit){      
		  	  			adLeadBoltExit.loadAd(); 
		  	  		}
		  	  	}else if(type.equals("admob_exit")){
		  	  		Log.d("User Log", "admob_exit");
		  	  		if(admobExitHelper.isAdReady()){
		  	  			admobExitHelper.showAd();
		  	  		}	  	  		
		  	  	}
			}
		});			    
	} 
	/**
	 * Shows a rewarded video on the UI thread. A missing helper does nothing, and "no video" and
	 * "not ready" get different toasts. para goes to the helper and comes back in the finished
	 * callback through myPara.
	 */
	public static void showRewardedVideo(final String adNetwork, final String para){
		myActivity.runOnUiThread(new Runnable() { 			
			public void run() { 
		  	  	if(adNetwork.equals("chartboost_video")){
		  	  		if(chartboostHelper==null){
		  	  		}else{		
		        		if (!chartboostHelper.isAdAvailable()) {
		        			Toast.makeText(myActivity, "No video is available. Please try again later.", Toast.LENGTH_SHORT).show();
		        		} else if (!chartboostHelper.isAdReady()) {
		        			Toast.makeText(myActivity, "Video content is not ready yet. Please try again later.", Toast.LENGTH_SHORT).show();
		        		} else {
		        			chartboostHelper.showAd(para);
		        		}
		  	  		}
		  		}else if(adNetwork.equals("tapjoy_video")){ 
        			if(tapjoyVideoHelper==null){
        			}else{		
            			if (!tapjoyVideoHelper.isAdAvailable()) {
            				Toast.makeText(myActivity, "No video is available. Please try again later.", Toast.LENGTH_SHORT).show();
            			} else if (!tapjoyVideoHelper.isAdReady()) {
                			Toast.makeText(myActivity, "Video content is not ready yet. Please try again later.", Toast.LENGTH_SHORT).show();
                		} else {
                			tapjoyVideoHelper.showAd(para);
                		}		
                	}
		  		}
			}
		});			    
	}
	
	/**
	 * Returns false for unknown networks or missing helpers. It checks only availability, not
	 * readiness, so true does not guarantee that showRewardedVideo will play.
	 */
	public boolean checkRewardedVideoAvailable(final String adNetwork){
		boolean res=false;
		if(adNetwork.equals("chartboost_video")){
			if(chartboostHelper!=null) res=chartboostHelper.isAdAvailable();
		}else if(adNetwork.equals("tapjoy_video")){
			if(tapjoyVideoHelper!=null) res=tapjoyVideoHelper.isAdAvailable();
		}
		return res;
	}
	
	/**
	 * Avoids repeating the maker in the name: manufacturer "samsung" with model "SM-G900F" gives
	 * "Samsung SM-G900F", while "motorola" with model "motorola X" gives "Motorola X". The prefix
	 * test is case-sensitive.
	 */
	public String getDeviceName() {
		  String manufacturer = Build.MANUFACTURER;
		  String model = Build.MODEL;
		  if (model.startsWith(manufacturer)) {
		    return capitalize(model);
		  } else {
		    return capitalize(manufacturer) + " " + model;
		  }
	}
	 
	/**
	 * Upper-cases only the first character; null or empty input returns "".
	 */
	private String capitalize(String s) {
		  if (s == null || s.length() == 0) {
		    return "";
		  }
		  char first = s.charAt(0);
		  if (Character.isUpperCase(first)) {
		    return s;
		  } else {
		    return Character.toUpperCase(first) + s.substring(1);
		  }
	}	
	
	/**
	 * Returns a JSON object with platform "1", the version code, the device name and three
	 * resource settings, and caches the version in appVer. Any failure returns "".
	 */
	public static String getAppInfo(){
		try {
			String ver=Integer.toString(myActivity.getPackageManager().getPackageInfo(myActivity.getPackageName(), 0).versionCode);
			Log.d("User Log", "Version: "+ver);
			appVer=ver;
			JSONObject json = new JSONObject();
			json.put("platform","1");
			json.put("appVer",ver);			
			json.put("device",myActivity.getDeviceName());
			json.put("indMode",getResourceString(R.string.indMode));
			json.put("indGameRoomId",getResourceString(R.string.indGameRoomId));
			json.put("gameLogoId",getResourceString(R.string.gameLogoId));						
			return json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Reports the given engagement id to Tapjoy as a completed action.
	 */
	public static void setPPECompleted(String tapjoyEngagementID){
		Log.d("User Log", "setPPECompleted "+tapjoyEngagementID);
		Tapjoy.actionComplete(tapjoyEngagementID);
	}
	
	/**
	 * Schedules a one-shot broadcast to NotificationReceiver carrying message. The delay is in
	 * seconds from now, so 3600 fires about an hour later. id is the PendingIntent request code,
	 * so different ids give separate alarms, and RTC_WAKEUP wakes the device.
	 */
	public static void setupLocalNotification(final int id, final int delay, final String message){
		Intent intentNot;
		intentNot=new Intent(myActivity,NotificationReceiver.class);
		intentNot.putExtra("text", message);
		PendingIntent pi = PendingIntent.getBroadcast(myActivity, id, intentNot, PendingIntent.FLAG_ONE_SHOT);
		//Use AlarmManager
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.SECOND, delay);
		AlarmManager am = (AlarmManager)myActivity.getSystemService(ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pi);	
	}	
	
	/**
	 * Opens an email chooser with a mailto URI whose parts are URI-encoded; the subject gets " - "
	 * and the app name appended, so "Help" becomes "Help - " plus the app name.
	 */
	public static void sendEmail(String email, String subject, String text){
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
		String uriText = "mailto:" + Uri.encode(email) +
	              "?subject=" + Uri.encode(subject+" - "+getResourceString(R.string.app_name)) + 
	              "&body=" + Uri.encode(text);
				Uri uri = Uri.parse(uriText);
				emailIntent.setData(uri);
		myActivity.startActivity(Intent.createChooser(emailIntent, "Send mail"));					
	}	
	
	/**
	 * Parses the login JSON, then sets up SSA, Tapjoy user and offerwall, and the chosen rewarded
	 * video network. Reading stops at the first missing key, so later fields keep their defaults;
	 * with instId present but enableWatchToUnlock absent, watch-to-unlock stays off. Each call
	 * creates new SSA and Tapjoy objects in place of the old ones.
	 */
	public static void loginCompleted(String jsonInfo){
		String instId="";
		boolean enableWatchToUnlock=false;
		String watchToUnlockNetwork="";
		try{
			 JSONObject object=new JSONObject(jsonInfo);
			 instId=object.getString("instId");
			 enableWatchToUnlock=object.getBoolean("enableWatchToUnlock");
			 watchToUnlockNetwork=object.getString("watchToUnlockNetwork");
		}catch (JSONException e) {
			Log.i("User Log", "JSON parse error: " + e.toString());
			e.printStackTrace();
		}
		instId_ssa=instId;
		mSupersonicAdsAgent=new SupersonicAdsPublisherAgent();
		mSupersonicAdsAgent.initializeBrandConnect(myActivity, getResourceString(R.string.id_ssa_offerwall), instId_ssa, new SupersonicAdsPublisherAgent.BrandConnectListener() {
			public void onInitSuccess(final int count){
				adInited_ssa=true;
				// hasAds_ssa is true only for a positive count, e.g. 0 campaigns leaves it false.
				hasAds_ssa=count>0;
				myActivity.runOnGLThread(new Runnable() {
					public void run() {
						platformDependentSsaInitSuccess(count);
					}
				});
			}
			public void onAdFinished(final int count){
				myActivity.runOnGLThread(new Runnable() {
					public void run() {
						platformDependentSsaAdFinished(count);
					}
				});
			}
		});
		instId_tapjoy=instId;	
		// Uses appVer as it is now, so getAppInfo must have run for the version to appear.
		feedbackURL="http://games.example/slotfever/feedback/index.php?appVer="+appVer+"&instId="+instId;
		TapjoyHelper.setUserId(instId_tapjoy);
		
		
		tapjoyOfferwallHelper=new TapjoyHelper();
		tapjoyOfferwallHelper.createPlacement("show_offerwall", new TapjoyStatusHandler() {
			public void onAdStatus(boolean status){
			}
			public void onAdUIStatus(final String msg){
				if(msg.equals("adCompleted")){
		        	Log.d("User Log", "tapjoyOfferwallHelper.onAdUIStatus "+msg);
			    	SlotFever.myActivity.runOnGLThread(new Runnable()  
			    	{  
						public void run()  
						{  
							Log.d("User Log", "platformDependentSsaAdFinished");
							// A completed Tapjoy offerwall is reported through the same
							// SSA-finished callback, with a count of 0.
							platformDependentSsaAdFinished(0);
						} 
			    	});
				}
			}
		}, true);					
		
        if(enableWatchToUnlock){  
	    	if(watchToUnlockNetwork.equals("tapjoy_video")){
        		tapjoyVideoHelper=new TapjoyHelper();
				tapjoyVideoHelper.createPlacement("show_video", new TapjoyStatusHandler() {
					public void onAdStatus(boolean status){
					}
					public void onAdUIStatus(final String msg){
						if(msg.equals("adCompleted")){ 
				        	Log.d("User Log", "tapjoyVideoHelper.onAdUIStatus "+msg);
					    	SlotFever.myActivity.runOnGLThread(new Runnable()  
					    	{  
								public void run(){  
									Log.d("User Log", "platformDependentRewardedVideoFinishedCallback");
									// myPara is read when the Runnable runs on the engine thread.
									platformDependentRewardedVideoFinishedCallback("tapjoy_video", tapjoyVideoHelper.myPara);
								} 
					    	});
						}
					}
				}, true);		
       
        	}else if(watchToUnlockNetwork.equals("chartboost_video")){
        		// Chartboost is initialised on the UI thread, since login may arrive on the engine
        		// thread.
        		myActivity.runOnUiThread(new Runnable() {			
        			public void run() {	 
        				myActivity.initializeAd_ChartBoost();
       			}
        		});	 
        	}
        }
	}
	
	/**
	 * True only when there is an active network that is both available and connected; each check
	 * calls getActiveNetworkInfo again.
	 */
	private boolean checkInternetConnection() {
		ConnectivityManager conMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable()
				&& conMgr.getActiveNetworkInfo().isConnected()) {
			return true;
		}
		return false;
	}
	 @Override

	 protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Must come first, since the helpers and static methods below use myActivity.
	    myActivity=this;
		Log.d("User Log", "app starts");
	    try {
	        // Logs the Base64 SHA-1 digest ("SHA" in Java) of each signing certificate of the
	        // bundle_name package; lookup errors are ignored.
	        PackageInfo info = getPackageManager().getPackageInfo(
	                getResourceString(R.string.bundle_name), 
	                PackageManager.GET_SIGNATURES);
	        for (Signature signature : info.signatures) {
	            MessageDigest md = MessageDigest.getInstance("SHA");
	            md.update(signature.toByteArray());
	            Log.d("User Log", Base64.encodeToString(md.digest(), Base64.DEFAULT));
	        }
	   	} catch (PackageManager.NameNotFoundException e) {
	
	   	} catch (NoSuchAlgorithmException e) {
	
	   	}	
	    
	    
	    // Initialize the Facebook Ui lifecycle helper.
	    uiHelper = new UiLifecycleHelper(this, new Session.StatusCallback() {
	        // The Facebook session status callback ignores every state change.
	        @Override
	        public void call(Session sess, SessionState state, Exception exception) {
	        }
	    });
	    // The Facebook lifecycle helper must see onCreate with the saved state before any session
	    // use.
	    uiHelper.onCreate(savedInstanceState); 
	    // One try block covers all three ad setups, so an exception in the interstitial setup also
	    // skips Tapjoy and Leadbolt.
	    try{
		    initializeAd_Interstitial();
		    initializeAd_Tapjoy();
    		initializeAd_Leadbolt();
     	}catch (Exception e){
	        Log.d("User Log", "Load Ad ERROR: "+e);  
    	}
	    // Sends a single "Main" screen view to Analytics at startup.
	    Tracker tracker = getTracker();
	    // Set screen name.
	    tracker.setScreenName("Main");

	    // Send a screen view.
	    tracker.send(new HitBuilders.AppViewBuilder().build());
	    Log.d("User Log", "app oncreate complete");
	}
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result first goes to the active Facebook session; only request code 1001, the
        // purchase flow, is handled here.
        super.onActivityResult(requestCode, resultCode, data);
        Session fbSession = Session.getActiveSession();
        if (fbSession != null) fbSession.onActivityResult(this, requestCode, resultCode, data);
         
		if ( requestCode == 1001) {      
			
	        data.getIntExtra("RESPONSE_CODE", 0);
	        // Play returns the purchase JSON and its signature in these extras.
	        final String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
	        final String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
			
	        // On success the raw data and signature go to the engine on its thread, and the item
	        // is then consumed right away on this thread, without waiting for the engine. Any
	        // other result, including a user cancel, only shows "Purchase aborted".
	        if (resultCode == RESULT_OK) {
	            try {
	                JSONObject jo = new JSONObject(purchaseData);
	                String sku =jo.getString("productId");
	                
	            	myActivity.runOnGLThread(new Runnable() {
						@Override
						public void run() { 
							platformDependentIABBuyProductCallback(purchaseData,dataSignature);
						}
					});

	                iabConsumeProduct(sku,"");
	            }
	            catch (JSONException e) {
	                Toast.makeText(getBaseContext(), "Failed to parse purchase data", Toast.LENGTH_LONG).show();  
	                e.printStackTrace();
	            }            
	        }else{
	            Toast.makeText(getBaseContext(), "Purchase aborted", Toast.LENGTH_SHORT).show();
	        }
		}
	}
    
}
