package com.supersonic;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: plays Unity's part for the plugin, under Robolectric as the Android host. Each
 * message Unity receives is printed by the UnityPlayer stand-in.
 * Run it with: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
	@Test
	public void run() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Without a current activity the plugin sends Unity nothing.
		UnityPlayer.currentActivity = activity;
		SupersonicPlugin.reportAppStarted(activity);
		SupersonicPlugin plugin = SupersonicPlugin.instance(activity);
		String appKey = "demo-app-key", userId = "player-1", params = "{\"level\":\"3\"}";

		plugin.initRewardedVideo(appKey, userId, params);
		plugin.showRewardedVideo();
		plugin.initInterstitial(appKey, userId, params);
		plugin.loadInterstitial();
		plugin.showInterstitial();
		plugin.showOfferWall(appKey, userId, params);
		// This reports the 5 credits from the one offer wall show.
		plugin.getOfferWallCredits(appKey, userId);
		plugin.applicationPaused();
		plugin.applicationResumed();
		// This releases the publisher. A later call would build a new one.
		plugin.applicationDestroyed();
	}
}
