/* Stand-in for the ad SDK, which is not here: keeps the activity that reported the app's start. */
package com.supersonicads.sdk;

import android.app.Activity;

public class SSAAdvertiser {
	public Activity appStartedActivity;

	public void reportAppStarted(Activity activity) {
		appStartedActivity = activity;
	}
}
