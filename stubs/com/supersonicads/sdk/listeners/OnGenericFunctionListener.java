/* Stand-in for the ad SDK, which is not here: generic function callbacks. */
package com.supersonicads.sdk.listeners;

public interface OnGenericFunctionListener {
	void onGFFail(String error);
	void onGFSuccess();
}
