package com.mob4399.adunion;

import android.app.Activity;

import com.mob4399.adunion.listener.OnAuInterstitialAdListener;

/** Stand-in for the mob4399 interstitial ad: loads when made, closed by the player. */
public class AdUnionInterstitial {
	private final Activity activity;
	private final OnAuInterstitialAdListener listener;

	public AdUnionInterstitial(Activity activity, String posId, final OnAuInterstitialAdListener listener) {
		this.activity = activity;
		this.listener = listener;
		// This stub never fails to load, unlike the real ad, which is loaded over the network.
		Placeholder.post(new Runnable() {
			public void run() {
				listener.onInterstitialLoaded();
			}
		}, 0);
	}

	public void show() {
		Placeholder.showFullScreen(activity, "插屏广告", 0xFF6C3483, new Runnable() {
			public void run() {
				listener.onInterstitialClosed();
			}
		});
	}
}
