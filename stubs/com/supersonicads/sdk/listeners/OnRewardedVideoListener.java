/* Stand-in for the ad SDK, which is not here: rewarded video callbacks. */
package com.supersonicads.sdk.listeners;

import com.supersonicads.sdk.data.AdUnitsReady;

public interface OnRewardedVideoListener {
	void onRVAdClosed();
	void onRVInitFail(String error);
	void onRVInitSuccess(AdUnitsReady adUnitsReady);
	void onRVAdCredited(int credits);
	void onRVGeneric(String arg0, String arg1);
	void onRVNoMoreOffers();
}
