package com.mob4399.adunion;

import android.app.Activity;
import android.app.Dialog;

import com.mob4399.adunion.listener.OnAuRewardVideoAdListener;

/**
 * Stand-in for the mob4399 rewarded video: loads one video when made, which completes after
 * playing 5 s; the next video needs a new instance.
 */
public class AdUnionRewardVideo {
	private static final long PLAY_MILLIS = 5000;
	private final Activity activity;
	private final OnAuRewardVideoAdListener listener;
	private final Runnable loaded = new Runnable() {
		public void run() {
			listener.onVideoAdLoaded();
		}
	};

	public AdUnionRewardVideo(Activity activity, String posId, OnAuRewardVideoAdListener listener) {
		this.activity = activity;
		this.listener = listener;
		Placeholder.post(loaded, 0);
	}

	public void show() {
		listener.onVideoAdShow();
		final Dialog video = Placeholder.showFullScreen(activity, "视频广告", 0xFF1E8449, new Runnable() {
			public void run() {
				listener.onVideoAdClosed();
			}
		});
		Placeholder.post(new Runnable() {
			public void run() {
				if (video.isShowing()) {
					listener.onVideoAdComplete();
				}
			}
		}, PLAY_MILLIS);
	}
}
