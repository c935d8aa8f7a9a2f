package com.mob4399.adunion;

/** Stand-in for the mob4399 ad service's start parameters. */
public class AdUnionParams {
	final String appId;

	private AdUnionParams(String appId) {
		this.appId = appId;
	}

	public static class Builder {
		private final String appId;

		public Builder(String appId) {
			this.appId = appId;
		}

		/**
		 * Unlike the real builder, this stub drops the debug flag.
		 */
		public Builder setDebug(boolean debug) {
			return this;
		}

		public AdUnionParams build() {
			return new AdUnionParams(appId);
		}
	}
}
