package com.mob4399.adunion.listener;

import android.view.View;

/** Stand-in for the mob4399 ad service's listener of the same name. */
public interface AuNativeAdListener {
	void onNativeAdLoaded(View view);
	void onNativeAdError(String msg);
	void onNativeAdClicked();
	void onNativeAdClosed();
	void onNativeAdExposure();
}
