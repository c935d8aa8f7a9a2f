package com.mob4399.adunion;

import android.app.Activity;
import android.view.View;

import com.mob4399.adunion.listener.AuNativeAdListener;
import com.mob4399.adunion.model.NativeAdSize;

/** Stand-in for the mob4399 native ad: loads a placeholder when made, shown once it is placed. */
public class AdUnionNative {
	public AdUnionNative(Activity activity, String posId, NativeAdSize size, final AuNativeAdListener listener) {
		final View ad = Placeholder.view(activity, "原生广告 " + size.width + "x" + size.height, 0xFF117A65);
		ad.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			public void onViewAttachedToWindow(View v) {
				listener.onNativeAdExposure();
			}

			public void onViewDetachedFromWindow(View v) {
			}
		});
		Placeholder.post(new Runnable() {
			public void run() {
				listener.onNativeAdLoaded(ad);
			}
		}, 0);
	}
}
