/* Stand-in for the ad SDK, which is not here: offer wall callbacks. */
package com.supersonicads.sdk.listeners;

public interface OnOfferWallListener {
	void onGetOWCreditsFailed(String error);
	boolean onOWAdCredited(int credits, int total, boolean totalCreditsFlag);
	void onOWShowFail(String error);
	void onOWShowSuccess();
	void onOWGeneric(String arg0, String arg1);
}
