/*
 * Logs when an activity resumes, and on pause how long it has run since then. One static start
 * time is shared by all activities.
 */
package com.mellanex.popstar;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;

/** Records each play session in the log: its start, and its length when the game pauses. */
public class StatsSDK {
	private static long sessionStart;

	public static void onResume(Activity activity) {
		sessionStart = SystemClock.elapsedRealtime();
		Log.i("StatsSDK", "session start: " + activity.getLocalClassName());
	}

	public static void onPause(Activity activity) {
		// Whole seconds by integer division: 1999 ms logs as 1 s.
		Log.i("StatsSDK", "session end: " + activity.getLocalClassName() + ", "
				+ (SystemClock.elapsedRealtime() - sessionStart) / 1000 + " s");
	}
}
