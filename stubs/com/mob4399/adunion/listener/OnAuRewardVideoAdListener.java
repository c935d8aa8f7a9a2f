package com.mob4399.adunion.listener;

/** Stand-in for the mob4399 ad service's listener of the same name. */
public interface OnAuRewardVideoAdListener {
	void onVideoAdShow();
	void onVideoAdLoaded();
	void onVideoAdFailed(String msg);
	void onVideoAdComplete();
	void onVideoAdClosed();
	void onVideoAdClicked();
}
