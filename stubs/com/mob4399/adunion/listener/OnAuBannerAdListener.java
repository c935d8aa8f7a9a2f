package com.mob4399.adunion.listener;

import android.view.View;

/** Stand-in for the mob4399 ad service's listener of the same name. */
public interface OnAuBannerAdListener {
	void onBannerLoaded(View view);
	void onBannerFailed(String msg);
	void onBannerClicked();
	void onBannerClosed();
}
