package com.mob4399.adunion.listener;

/** Stand-in for the mob4399 ad service's listener of the same name. */
public interface OnAuInterstitialAdListener {
	void onInterstitialLoaded();
	void onInterstitialLoadFailed(String msg);
	void onInterstitialClicked();
	void onInterstitialClosed();
}
