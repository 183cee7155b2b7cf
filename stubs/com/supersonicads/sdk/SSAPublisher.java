/*
 * Stand-in for the ad SDK, which is not here: it reaches no network and answers each request at
 * once, as a network with one rewarded ad worth AD_CREDITS credits on offer would. It keeps what
 * it was handed so that a test can see that each call reached it.
 */
package com.supersonicads.sdk;

import android.app.Activity;

import com.supersonicads.sdk.data.AdUnitsReady;
import com.supersonicads.sdk.listeners.OnInterstitialListener;
import com.supersonicads.sdk.listeners.OnOfferWallListener;
import com.supersonicads.sdk.listeners.OnRewardedVideoListener;

import java.util.Map;

public class SSAPublisher {
	public static final int AD_CREDITS = 5;

	public final String cdnDomain;
	public final int debugMode;
	public Map<String, String> extraParameters;
	public Activity resumedActivity;
	public Activity pausedActivity;
	public Activity releasedActivity;

	private OnRewardedVideoListener rewardedVideoListener;
	private OnInterstitialListener interstitialListener;
	private int offerWallTotal;
	private int offerWallReported;

	SSAPublisher(String cdnDomain, int debugMode) {
		this.cdnDomain = cdnDomain;
		this.debugMode = debugMode;
	}

	public void initRewardedVideo(String applicationKey, String applicationUserId, Map<String, String> extraParameters, OnRewardedVideoListener listener) {
		this.extraParameters = extraParameters;
		rewardedVideoListener = listener;
		listener.onRVInitSuccess(new AdUnitsReady(1, AD_CREDITS, AD_CREDITS));
	}

	public void showRewardedVideo() {
		rewardedVideoListener.onRVAdCredited(AD_CREDITS);
		rewardedVideoListener.onRVAdClosed();
	}

	public void initInterstitial(String applicationKey, String applicationUserId, Map<String, String> extraParameters, OnInterstitialListener listener) {
		this.extraParameters = extraParameters;
		interstitialListener = listener;
		listener.onISInitSuccess();
	}

	public void loadInterstitial() {
		interstitialListener.onISLoaded();
	}

	public void showInterstitial() {
		interstitialListener.onISAdClosed();
	}

	public void showOfferWall(String applicationKey, String applicationUserId, Map<String, String> extraParameters, OnOfferWallListener listener) {
		this.extraParameters = extraParameters;
		listener.onOWShowSuccess();
		offerWallTotal += AD_CREDITS;
	}

	public void getOfferWallCredits(String applicationKey, String applicationUserId, OnOfferWallListener listener) {
		int credits = offerWallTotal - offerWallReported;
		offerWallReported = offerWallTotal;
		listener.onOWAdCredited(credits, offerWallTotal, false);
	}

	public void onResume(Activity activity) {
		resumedActivity = activity;
	}

	public void onPause(Activity activity) {
		pausedActivity = activity;
	}

	public void release(Activity activity) {
		releasedActivity = activity;
	}
}
