package com.mob4399.adunion;

import android.content.Context;
import android.util.Log;

import com.mob4399.adunion.listener.OnAuInitListener;

/** Stand-in for the mob4399 ad service: starting it succeeds. */
public class AdUnionSDK {
	public static void init(Context context, AdUnionParams params, final OnAuInitListener listener) {
		Log.i("AdUnion", "started for app " + params.appId);
		Placeholder.post(new Runnable() {
			public void run() {
				listener.onSucceed();
			}
		}, 0);
	}
}
