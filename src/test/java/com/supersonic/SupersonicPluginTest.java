/*
 * Robolectric tests that drive SupersonicPlugin against the SDK classes under stubs and check
 * which lines UnityPlayer records as sent to Unity. Before each test, startFresh gives UnityPlayer
 * a new current activity, empties the shared message list and nulls the plugin's static _instance
 * so every test builds its own plugin. Each recorded line has the form "SupersonicEvents.<method>
 * <payload>". The payload helper turns JSON payloads into key-sorted maps, so assertions can
 * compare their toString output whatever order the JSON keys came in.
 */
package com.supersonic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.supersonicads.sdk.SSAFactory;
import com.supersonicads.sdk.SSAPublisher;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SupersonicPluginTest {
	/**
	 * Includes the dot that UnitySendMessage puts between the game object name and the method
	 * name.
	 */
	private static final String EVENTS = "SupersonicEvents.";
	private Activity activity;

	/**
	 * Also called in the middle of a test to reset state; the tests expect instance(...) to keep
	 * returning the first plugin, so without this a plugin and publisher from an earlier test
	 * would leak in.
	 */
	@Before
	public void startFresh() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = activity;
		// The list is static and outlives each test; clearing it keeps indexes such as get(0)
		// pointing at this test's own messages.
		UnityPlayer.messages.clear();
		Field instance = SupersonicPlugin.class.getDeclaredField("_instance");
		instance.setAccessible(true);
		// The field is static, so the receiver passed to set is null.
		instance.set(null, null);
	}

	/** Checks that the message calls the Unity method, and returns its JSON payload as sorted pairs. */
	private static Map<String, Object> payload(String method, String message) throws Exception {
		// The whole line is the failure message, so a mismatch shows what Unity actually got.
		assertTrue(message, message.startsWith(EVENTS + method + " "));
		// Cuts at the first space; the prefix and method names hold no spaces, so
		// "SupersonicEvents.onRVInitSuccess {...}" leaves "{...}".
		JSONObject json = new JSONObject(message.substring(message.indexOf(' ') + 1));
		// Sorted keys make toString stable, e.g. "{credits=5, totalCredits=5,
		// totalCreditsFlag=false}".
		Map<String, Object> pairs = new TreeMap<String, Object>();
		for (Iterator<String> keys = json.keys(); keys.hasNext();) {
			String key = keys.next();
			pairs.put(key, json.get(key));
		}
		return pairs;
	}

	@Test
	public void startMakesOnePublisherInTheChosenMode() throws Exception {
		SupersonicPlugin plugin = SupersonicPlugin.instance(activity);
		SSAPublisher publisher = plugin.getInstance();
		assertEquals(0, publisher.debugMode);
		// A later call with test arguments must neither make a new plugin nor rebuild the
		// publisher, so the mode chosen first sticks.
		assertSame(plugin, SupersonicPlugin.instance(activity, "cdn.test", 2));
		assertSame(publisher, plugin.getInstance());

		// Makes the next instance call the first one again, which takes the test path with its
		// domain and debug mode.
		startFresh();
		SSAPublisher test = SupersonicPlugin.instance(activity, "cdn.test", 2).getInstance();
		assertEquals(2, test.debugMode);
		assertEquals("cdn.test", test.cdnDomain);
	}

	@Test
	public void reportAppStartedReachesTheAdvertiser() {
		SupersonicPlugin.reportAppStarted(activity);
		assertSame(activity, SSAFactory.getAdvertiserInstance().appStartedActivity);
	}

	@Test
	public void rewardedVideoInitsThenCreditsAndCloses() throws Exception {
		SupersonicPlugin plugin = SupersonicPlugin.instance(activity);
		plugin.initRewardedVideo("key", "user", "{\"level\":\"3\"}");
		// The caller's JSON pairs plus SDKPluginType=Unity are expected; the TreeMap gives a
		// sorted toString to compare.
		assertEquals("{SDKPluginType=Unity, level=3}", new TreeMap<String, String>(plugin.getInstance().extraParameters).toString());
		// The publisher answers init with one ad unit worth SSAPublisher.AD_CREDITS (5) credits.
		assertEquals("{firstCampaignCredits=5, numOfAdUnits=1, totalNumberCredits=5}", payload("onRVInitSuccess", UnityPlayer.messages.get(0)).toString());
		plugin.showRewardedVideo();
		// Showing gives a credit line, then a close line whose empty payload leaves a trailing
		// space.
		assertEquals(Arrays.asList(EVENTS + "onRVAdCredited 5", EVENTS + "onRVDidClose "), UnityPlayer.messages.subList(1, 3));
	}

	@Test
	public void interstitialInitsLoadsAndCloses() {
		SupersonicPlugin plugin = SupersonicPlugin.instance(activity);
		plugin.initInterstitial("key", "user", "");
		plugin.loadInterstitial();
		plugin.showInterstitial();
		// Each call answers with exactly one callback, so there are three lines in call order.
		assertEquals(Arrays.asList(EVENTS + "onISInitSuccess ", EVENTS + "onISLoaded ", EVENTS + "onISDidClose "), UnityPlayer.messages);
	}

	@Test
	public void offerWallCreditsReachUnity() throws Exception {
		SupersonicPlugin plugin = SupersonicPlugin.instance(activity);
		plugin.showOfferWall("key", "user", null);
		plugin.getOfferWallCredits("key", "user");
		// showOfferWall fires onOWShowSuccess, yet only one line is expected, so that callback
		// must send nothing to Unity.
		assertEquals(1, UnityPlayer.messages.size());
		// One show adds 5 to the publisher's total and nothing was reported yet, so credits are 5
		// - 0 = 5.
		assertEquals("{credits=5, totalCredits=5, totalCreditsFlag=false}", payload("onOWAdCredited", UnityPlayer.messages.get(0)).toString());
	}

	@Test
	public void pauseAndResumeUseUnitysCurrentActivity() {
		SupersonicPlugin plugin = SupersonicPlugin.instance(activity);
		Activity current = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = current;
		plugin.applicationPaused();
		plugin.applicationResumed();
		// The plugin is expected to use UnityPlayer.currentActivity at call time, not the activity
		// it was built with.
		assertSame(current, plugin.getInstance().pausedActivity);
		assertSame(current, plugin.getInstance().resumedActivity);
	}

	@Test
	public void releaseLeadsToAFreshPublisherInTheSameMode() {
		SupersonicPlugin plugin = SupersonicPlugin.instance(activity, "cdn.test", 1);
		SSAPublisher first = plugin.getInstance();
		// Destroying releases the publisher with the plugin's own activity; the next getInstance
		// must build a new one with the same domain and mode.
		plugin.applicationDestroyed();
		assertSame(activity, first.releasedActivity);
		SSAPublisher second = plugin.getInstance();
		assertNotSame(first, second);
		assertEquals("cdn.test", second.cdnDomain);
		plugin.release();
		assertSame(activity, second.releasedActivity);
		assertNotSame(second, plugin.getInstance());
		assertEquals(1, plugin.getInstance().debugMode);
	}

	@Test
	public void extraParametersAlwaysEndWithTheUnityPluginType() {
		SupersonicPlugin plugin = SupersonicPlugin.instance(activity);
		// Null, empty, malformed JSON, and JSON that sets SDKPluginType itself must all end as the
		// single pair SDKPluginType=Unity.
		for (String json : new String[] {null, "", "not json", "{\"SDKPluginType\":\"Other\"}"}) {
			UnityPlayer.messages.clear();
			plugin.initRewardedVideo("key", "user", json);
			assertEquals(json, Collections.singletonMap("SDKPluginType", "Unity"), plugin.getInstance().extraParameters);
			plugin.initInterstitial("key", "user", json);
			assertEquals(json, Collections.singletonMap("SDKPluginType", "Unity"), plugin.getInstance().extraParameters);
			plugin.showOfferWall("key", "user", json);
			assertEquals(json, Collections.singletonMap("SDKPluginType", "Unity"), plugin.getInstance().extraParameters);
			// The two lines are the rewarded video and interstitial init successes; the offer wall
			// show adds none.
			assertEquals(json, 2, UnityPlayer.messages.size());
		}
	}

	@Test
	public void offerWallCreditsAreForwardedWhateverTheTotal() throws Exception {
		SupersonicPlugin plugin = SupersonicPlugin.instance(activity);
		// Each credit report is expected to be forwarded and acknowledged with true, even when the
		// total is 0 or below the credits (4 against 3).
		assertTrue(plugin.onOWAdCredited(2, 0, false));
		assertTrue(plugin.onOWAdCredited(3, 3, true));
		assertTrue(plugin.onOWAdCredited(4, 3, true));
		assertEquals(3, UnityPlayer.messages.size());
		assertEquals("{credits=2, totalCredits=0, totalCreditsFlag=false}", payload("onOWAdCredited", UnityPlayer.messages.get(0)).toString());
		assertEquals("{credits=4, totalCredits=3, totalCreditsFlag=true}", payload("onOWAdCredited", UnityPlayer.messages.get(2)).toString());
	}

	@Test
	public void callbacksReachUnityUnderTheirNames() throws Exception {
		SupersonicPlugin plugin = SupersonicPlugin.instance(activity);
		plugin.onRVGeneric("a", "b");
		plugin.onISGeneric("a", "b");
		plugin.onOWGeneric("a", "b");
		String[] generic = {"onRVGeneric", "onISGeneric", "onOWGeneric"};
		for (int i = 0; i < generic.length; i++) {
			// Two-string generic callbacks reach Unity as JSON holding arg0 and arg1.
			assertEquals("{arg0=a, arg1=b}", payload(generic[i], UnityPlayer.messages.get(i)).toString());
		}
		UnityPlayer.messages.clear();
		plugin.onRVInitFail("rv init");
		plugin.onISInitFail("is init");
		plugin.onISLoadedFail("is load");
		plugin.onOWShowFail("ow show");
		plugin.onGetOWCreditsFailed("ow credits");
		plugin.onGFFail("gf");
		plugin.onGFSuccess();
		plugin.onRVNoMoreOffers();
		// Single-string callbacks pass the string as the raw payload; callbacks without arguments
		// send an empty one.
		assertEquals(Arrays.asList(EVENTS + "onRVInitFail rv init", EVENTS + "onISInitFail is init", EVENTS + "onISLoadedFail is load",
				EVENTS + "onOWShowFail ow show", EVENTS + "onGetOWCreditsFailed ow credits", EVENTS + "onGFFail gf",
				EVENTS + "onGFSuccess ", EVENTS + "onRVNoMoreOffers "), UnityPlayer.messages);
	}

	@Test
	public void nothingReachesUnityWithoutACurrentActivity() {
		SupersonicPlugin plugin = SupersonicPlugin.instance(activity);
		// With no current activity, the plugin must send nothing to Unity.
		UnityPlayer.currentActivity = null;
		plugin.onRVAdCredited(5);
		assertTrue(UnityPlayer.messages.isEmpty());
	}
}
