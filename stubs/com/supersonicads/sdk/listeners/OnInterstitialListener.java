/* Stand-in for the ad SDK, which is not here: interstitial callbacks. */
package com.supersonicads.sdk.listeners;

public interface OnInterstitialListener {
	void onISAdClosed();
	void onISGeneric(String arg0, String arg1);
	void onISInitFail(String error);
	void onISInitSuccess();
	void onISLoaded();
	void onISLoadedFail(String error);
}
