package com.flurry.android;

import android.content.Context;

/**
 * Stand-in for the Flurry analytics agent, with only the calls the app makes. It sends nothing
 * anywhere: no served Flurry package has onStartSession(Context, String).
 */
public final class FlurryAgent {

	private FlurryAgent() {
	}

	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}

	public static void logEvent(String eventId) {
	}
}
