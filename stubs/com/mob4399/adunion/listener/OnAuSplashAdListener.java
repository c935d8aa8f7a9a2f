package com.mob4399.adunion.listener;

/** Stand-in for the mob4399 ad service's listener of the same name. */
public interface OnAuSplashAdListener {
	void onSplashExposure();
	void onSplashClicked();
	void onSplashDismissed();
	void onSplashLoadFailed(String msg);
}
