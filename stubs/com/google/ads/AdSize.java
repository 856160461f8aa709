// Stand-in for the ad SDK's AdSize: only the size that the activities ask for.
package com.google.ads;

public final class AdSize {
	/**
	 * Holds no width or height, unlike the SDK's 320x50 banner.
	 */
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
