package com.mob4399.adunion;

import android.app.Activity;

import com.mob4399.adunion.listener.OnAuBannerAdListener;

/** Stand-in for the mob4399 banner ad: each load hands over a new placeholder banner. */
public class AdUnionBanner {
	private final Activity activity;
	private final OnAuBannerAdListener listener;

	public AdUnionBanner(Activity activity, String posId, OnAuBannerAdListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public void loadAd() {
		Placeholder.post(new Runnable() {
			public void run() {
				listener.onBannerLoaded(Placeholder.view(activity, "横幅广告", 0xFFD35400));
			}
		}, 0);
	}
}
