/*
 * Stand-in for the Flurry analytics service, which cannot be had here (the served SDK no longer has
 * these calls). It sends nothing anywhere: it writes each session change and event to the log.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
	private static final String TAG = "FlurryAgent";

	private FlurryAgent() {
	}

	public static void onStartSession(Context context, String apiKey) {
		Log.d(TAG, "session started");
	}

	public static void onEndSession(Context context) {
		Log.d(TAG, "session ended");
	}

	public static void logEvent(String eventId) {
		Log.d(TAG, "event " + eventId);
	}
}
