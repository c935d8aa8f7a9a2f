package com.zplay.android.sdk.offlinenotify;

import android.content.Context;
import android.util.Log;

/** Stand-in for the offline push service: starting its work only logs that it started. */
public class ZplayNotifier {
	public static void executetWork(Context context) {
		Log.i("ZplayNotifier", "push service started for " + context.getPackageName());
	}
}
