package com.mob4399.adunion.model;

/** Stand-in for the mob4399 ad service's native ad size, in pixels. */
public class NativeAdSize {
	public final int width;
	public final int height;

	public NativeAdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
