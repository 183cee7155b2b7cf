/*
 * Stand-in for the Unity engine's player, which is not here: it holds the current activity and
 * prints each message sent to a Unity object, keeping it so that a test can read what Unity received.
 */
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
	public static Activity currentActivity;
	public static final List<String> messages = new ArrayList<String>();

	/**
	 * Unity delivers to the object's method; this stub only records and prints.
	 */
	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		String line = gameObject + "." + methodName + " " + message;
		messages.add(line);
		System.out.println(line);
	}
}
