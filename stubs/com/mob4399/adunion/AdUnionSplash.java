package com.mob4399.adunion;

import android.app.Activity;
import android.view.ViewGroup;

import com.mob4399.adunion.listener.OnAuSplashAdListener;

/** Stand-in for the mob4399 splash ad: shown in the given container, dismissed after 3 s. */
public class AdUnionSplash {
	private static final long SHOWN_MILLIS = 3000;

	public void loadSplashAd(Activity activity, ViewGroup container, String posId,
			final OnAuSplashAdListener listener) {
		container.addView(Placeholder.view(activity, "开屏广告", 0xFF1A3C8C),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// This stub never reports onSplashLoadFailed, unlike the real splash, which is loaded over
		// the network.
		Placeholder.post(new Runnable() {
			public void run() {
				listener.onSplashExposure();
			}
		}, 0);
		Placeholder.post(new Runnable() {
			public void run() {
				listener.onSplashDismissed();
			}
		}, SHOWN_MILLIS);
	}
}
