/* Stand-in for the ad SDK, which is not here: hands out publishers and the one advertiser. */
package com.supersonicads.sdk;

import android.app.Activity;

public class SSAFactory {
	private static final SSAAdvertiser advertiser = new SSAAdvertiser();

	public static SSAPublisher getPublisherInstance(Activity activity) {
		return new SSAPublisher(null, 0);
	}

	public static SSAPublisher getPublisherTestInstance(Activity activity, String cdnDomain, int debugMode) {
		return new SSAPublisher(cdnDomain, debugMode);
	}

	public static SSAAdvertiser getAdvertiserInstance() {
		return advertiser;
	}
}
