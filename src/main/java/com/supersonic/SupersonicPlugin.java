/*
 * Bridges a Unity game to the Supersonic ads SDK. Each call from Unity is posted to the activity's
 * UI thread, where an optional JSON string of extra parameters becomes a string map tagged with
 * the plugin type and is handed to a lazily obtained publisher. This object is also the listener
 * for rewarded video, interstitial, offerwall and generic-function callbacks, and each callback
 * forwards its result to the Unity object "SupersonicEvents" as a method name with a string or
 * JSON payload. instance(...) must run first, because getInstance returns the publisher through
 * _instance. After release or applicationDestroyed, the next getInstance call builds a fresh
 * publisher using the saved domain and debug mode.
 */
package com.supersonic;

import android.app.Activity;
import android.util.Log;

import com.supersonicads.sdk.SSAFactory;
import com.supersonicads.sdk.SSAPublisher;
import com.supersonicads.sdk.data.AdUnitsReady;
import com.supersonicads.sdk.listeners.OnGenericFunctionListener;
import com.supersonicads.sdk.listeners.OnInterstitialListener;
import com.supersonicads.sdk.listeners.OnOfferWallListener;
import com.supersonicads.sdk.listeners.OnRewardedVideoListener;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SupersonicPlugin implements OnGenericFunctionListener, OnInterstitialListener, OnRewardedVideoListener,OnOfferWallListener {
	
	/**
	 * Shared plugin created by the first instance(...) call; later calls return it unchanged and
	 * ignore their arguments.
	 */
	private static SupersonicPlugin _instance;
	/**
	 * Set by a runnable posted to the UI thread, so it can still be null right after instance(...)
	 * returns; getInstance then creates it itself.
	 */
	private SSAPublisher ssaAg;
	/**
	 * Set after the publisher is released, so the next getInstance call replaces it instead of
	 * reusing a released one.
	 */
	private Boolean didRls = false;
	/**
	 * Kept from the first instance(...) call so that getInstance can rebuild a test publisher with
	 * the same domain.
	 */
	static String cdnDomain;
	/**
	 * Above zero selects getPublisherTestInstance; zero or below selects the production publisher.
	 */
	static int debugMode = 0;
	
	public SSAPublisher getInstance() {
		// Rebuilds when the publisher was released or never set; callers in this class invoke this
		// from UI-thread runnables.
		if (didRls || ssaAg == null) {
			if (debugMode > 0) {
				// Start the SDK in test mode
				ssaAg = SSAFactory.getPublisherTestInstance(getActivity(), cdnDomain, debugMode);
			} else {
				ssaAg = SSAFactory.getPublisherInstance(getActivity());
			}
	        // Cleared so only one replacement is made per release.
	        didRls = false;
		} 
		return _instance.ssaAg;
	}
	
	/**
	 * Only the first call's arguments take effect; for example, instance(a, "x", 2) followed by
	 * instance(a) keeps debugMode at 2.
	 */
	public static SupersonicPlugin instance(final Activity activity, String domainUrl, int _debugMode) {
		if (_instance == null) {
			_instance = new SupersonicPlugin();
			cdnDomain = domainUrl;
			debugMode = _debugMode;
					// Creation is posted rather than done inline, so the returned plugin may have
					// no publisher until this runnable runs.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (debugMode > 0) {
								// Start the SDK in test mode
								_instance.ssaAg = SSAFactory.getPublisherTestInstance(activity, cdnDomain, debugMode);
							} else {
								_instance.ssaAg = SSAFactory.getPublisherInstance(activity);							}								
						}
					});
		}
		return _instance;
	}
	public static SupersonicPlugin instance(final Activity activity) {
		// An empty domain and debugMode 0 make the first call pick the production publisher.
		return instance(activity,"", 0);
	}
	public static void reportAppStarted(final Activity activity) {
		// Uses the advertiser instance, which is separate from the plugin singleton and its
		// publisher.
		SSAFactory.getAdvertiserInstance().reportAppStarted(activity);
	}
	
	private Activity getActivity() {
		return UnityPlayer.currentActivity;
	}

	private void UnitySendMessage(String go, String m, String p) {		
		// Drops the message when Unity has no current activity, instead of calling into the
		// player.
		if (getActivity() != null) {
			UnityPlayer.UnitySendMessage(go, m, p);
		}
	}
	
	private static final String USER_INFO_PLUGIN_TYPE_KEY = "SDKPluginType";
	private static final String USER_INFO_PLUGIN_TYPE_VALUE = "Unity";
	/**
	 * Returns null for empty or unparseable input; otherwise returns a map of each top-level key
	 * whose value getString can read, logging and skipping any key that fails.
	 */
	private Map<String,String> fromJSON(String userInfoJSON) {	
		if (userInfoJSON == null || userInfoJSON.length() == 0) return null;
		Map<String,String> additionalParams = new HashMap<String, String>();
		JSONObject jObject;
	    try {
	    	jObject = new JSONObject(userInfoJSON);
	    } catch (JSONException e) {
	    	Log.i("SSA SDK Unity", "failed to parse userInfoJSON: " + e.getMessage());
	    	return null;
	    }
	    // keys() yields an untyped iterator, so the cast to Iterator<String> is unchecked.
	    @SuppressWarnings("unchecked")
		Iterator<String> iter = jObject.keys();
		while (iter.hasNext()) {
			String key = iter.next();
			try {
				String value = jObject.getString(key);
				additionalParams.put(key, value);
			} catch (JSONException e) {
				Log.i("SSA SDK Unity", "failed to extract userInfo paramter for key: "+key+", error: "+e.getMessage());
			}
		}
		return additionalParams;
	}
	
	// RewardedVideo
	public void initRewardedVideo(final String applicationKey, final String applicationUserId, final String additionalParamsJson) {
		// Parsing and the SDK call both run on the UI thread, after this method has already
		// returned to Unity.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Map<String,String> additionalParams;
				if (additionalParamsJson != null && additionalParamsJson.length() > 0) {
					additionalParams = fromJSON(additionalParamsJson);
				} else {
					additionalParams = new HashMap<String,String>();
				}
				// fromJSON returns null for malformed JSON, so the init still goes ahead, just
				// without caller parameters.
				if (additionalParams == null) {
					additionalParams = new HashMap<String,String>();
				}
				// put overwrites any caller-supplied SDKPluginType, so the SDK always sees "Unity"
				// here.
				additionalParams.put(USER_INFO_PLUGIN_TYPE_KEY, USER_INFO_PLUGIN_TYPE_VALUE);
				getInstance().initRewardedVideo(applicationKey, applicationUserId, additionalParams, SupersonicPlugin.this);
			}
		});
	}
	
	/**
	 * Parameter handling is the same as in initRewardedVideo, but this registers the plugin as the
	 * interstitial listener.
	 */
	public void initInterstitial(final String applicationKey, final String applicationUserId, final String additionalParamsJson) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Map<String,String> additionalParams;
				if (additionalParamsJson != null && additionalParamsJson.length() > 0) {
					additionalParams = fromJSON(additionalParamsJson);
				} else {
					additionalParams = new HashMap<String,String>();
				}
				if (additionalParams == null) {
					additionalParams = new HashMap<String,String>();
				}
				additionalParams.put(USER_INFO_PLUGIN_TYPE_KEY, USER_INFO_PLUGIN_TYPE_VALUE);
				getInstance().initInterstitial(applicationKey, applicationUserId, additionalParams, SupersonicPlugin.this);
			}
		});
	}
	
	public void showRewardedVideo() {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getInstance().showRewardedVideo();
			}
		});
	}
	
	public void  applicationResumed() {
    	// Lifecycle calls post through UnityPlayer.currentActivity directly, which is the same
    	// activity getActivity returns.
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
	            getInstance().onResume(getActivity());
			}
		});
    }
	public void  applicationDestroyed() {
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
	            // Release comes before setting the flag, so the released publisher is only
	            // replaced on a later getInstance call.
	            getInstance().release(getActivity());
	            didRls = true;
			}
		});
    }
	public void  applicationPaused() {
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
	            getInstance().onPause(getActivity());
			}
		});
    }

	// SUPERSONION METHODS
	/**************************
	 * Offerwall / Interstitial
	 **************************/
	public void  showOfferWall(final String applicationKey, final String applicationUserId, final String additionalParamsJson) {
		// Builds the same tagged parameter map as the init methods before opening the offerwall
		// with this object as listener.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Map<String,String> additionalParams;
				if (additionalParamsJson != null && additionalParamsJson.length() > 0) {
					additionalParams = fromJSON(additionalParamsJson);
				} else {
					additionalParams = new HashMap<String,String>();
				}
				if (additionalParams == null) {
					additionalParams = new HashMap<String,String>();
				}
				additionalParams.put(USER_INFO_PLUGIN_TYPE_KEY, USER_INFO_PLUGIN_TYPE_VALUE);
				getInstance().showOfferWall(applicationKey, applicationUserId, additionalParams, SupersonicPlugin.this);
			}
		});
    }
	public void  getOfferWallCredits(final String applicationKey, final String applicationUserId) {
    	getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Results come back through onOWAdCredited or onGetOWCreditsFailed on this object.
				getInstance().getOfferWallCredits(applicationKey, applicationUserId, SupersonicPlugin.this);
			}
		});
    }
	
	/**
	 * Posted to the UI thread like the other calls, so it never races the publisher's use there.
	 */
	public void  release() {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getInstance().release(getActivity());
				didRls = true;
			}
		});
    }
	public void  loadInterstitial() {
    	getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
	            // Load results reach Unity through onISLoaded or onISLoadedFail.
	            getInstance().loadInterstitial();
			}
		});
    }
	public void  showInterstitial() {
    	getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getInstance().showInterstitial();
			}
		});
    }
	
	
	/**
	 * Holds the latest total passed to onOWAdCredited.
	 */
	private static int totalCredits = 0;	
	@Override
	/** OW Listener Implementation : Supersonic Methods **/
	public void  onGetOWCreditsFailed(String error) {
		UnitySendMessage("SupersonicEvents", "onGetOWCreditsFailed", error);
	}
	
	@Override
	public boolean onOWAdCredited(int credits, int total, boolean totalCreditsFlag) {
		// Every credit is forwarded, as returning true tells the SDK it was delivered.
		totalCredits = total;
		// For credits 5, total 20 and flag true, Unity receives a JSON object with credits 5,
		// totalCredits 20 and totalCreditsFlag true, in HashMap key order.
		Map<String,Object> data = new HashMap<String,Object>();  
		data.put("credits", credits);
		data.put("totalCredits", total);
		data.put("totalCreditsFlag", totalCreditsFlag);
		UnitySendMessage ("SupersonicEvents", "onOWAdCredited", new JSONObject(data).toString());	
		return true;
	}
	
	@Override
	public void  onOWShowFail(String error) {
		UnitySendMessage ("SupersonicEvents", "onOWShowFail", error);
	}
	/**
	 * Unlike a failed show, a successful offerwall show sends nothing to Unity.
	 */
	@Override
	public void  onOWShowSuccess() {
	}
	@Override
	public void  onOWGeneric(String arg0, String arg1) {
		// Generic events wrap their two raw strings as arg0 and arg1 in a JSON object.
		Map<String,Object> data = new HashMap<String,Object>();
		data.put("arg0", arg0);
		data.put("arg1", arg1);
		UnitySendMessage ("SupersonicEvents", "onOWGeneric", new JSONObject(data).toString());	
	}
	
	@Override
	/** IS Listener Implementation : Supersonic Methods **/
	public void  onISAdClosed() {
		// The Unity method is named onISDidClose, not after this callback, so the receiving script
		// must use that name.
		UnitySendMessage ("SupersonicEvents", "onISDidClose", "");
	}
	@Override
	public void  onISGeneric(String arg0, String arg1) {
		Map<String,Object> data = new HashMap<String,Object>();
		data.put("arg0", arg0);
		data.put("arg1", arg1);
		UnitySendMessage ("SupersonicEvents", "onISGeneric", new JSONObject(data).toString());	
	}
	@Override
	public void  onISInitFail(String error) {
		UnitySendMessage ("SupersonicEvents", "onISInitFail", error);
	}
	
	@Override
	public void  onISInitSuccess() {
		UnitySendMessage ("SupersonicEvents", "onISInitSuccess", "");
	}
	@Override
	public void  onISLoaded() {
		UnitySendMessage ("SupersonicEvents", "onISLoaded", "");
	}
	@Override
	public void onISLoadedFail(String error) {
		UnitySendMessage ("SupersonicEvents", "onISLoadedFail", error);
	}

	@Override
	/** GF Listener Implementation : Supersonic Methods **/
	public void  onGFFail(String error) {
		UnitySendMessage ("SupersonicEvents", "onGFFail", error);
	}
	
	@Override
	public void  onGFSuccess() {
		// Success carries no data, so the payload is an empty string.
		UnitySendMessage ("SupersonicEvents", "onGFSuccess", "");
	}

	@Override
	/** RV Listener Implementation : Supersonic Methods **/
	public void  onRVAdClosed() {
		// Sent to Unity as onRVDidClose, mirroring the interstitial close naming.
		UnitySendMessage ("SupersonicEvents", "onRVDidClose", "");
	}
	@Override
	public void  onRVInitFail(String error) {
		UnitySendMessage ("SupersonicEvents", "onRVInitFail", error);
	}
	
	@Override
	public void  onRVInitSuccess(AdUnitsReady adUnitsReady) {
		Map<String,Object> data = new HashMap<String,Object>();  
		// Copies the three AdUnitsReady counts into one JSON payload for Unity.
		data.put("numOfAdUnits", adUnitsReady.getNumOfAdUnits());
		data.put("totalNumberCredits", adUnitsReady.getTotalNumberCredits());
		data.put("firstCampaignCredits", adUnitsReady.getFirstCampaignCredits());
		UnitySendMessage ("SupersonicEvents", "onRVInitSuccess", new JSONObject(data).toString());	
	}
	@Override
	public void  onRVAdCredited(int credits) {
		// Credits are sent as a plain decimal string; for example, 10 becomes "10".
		UnitySendMessage ("SupersonicEvents", "onRVAdCredited", String.valueOf(credits));
	}
	@Override
	public void  onRVGeneric(String arg0, String arg1) {
		Map<String,Object> data = new HashMap<String,Object>();
		data.put("arg0", arg0);
		data.put("arg1", arg1);
		UnitySendMessage ("SupersonicEvents", "onRVGeneric", new JSONObject(data).toString());	
	}
	@Override
	public void onRVNoMoreOffers() {
		// Empty payload; Unity only learns that no rewarded video offers remain.
		UnitySendMessage ("SupersonicEvents", "onRVNoMoreOffers", "");
	}
}
