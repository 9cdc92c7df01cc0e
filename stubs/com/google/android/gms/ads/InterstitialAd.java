/* Stand-in for Play services' InterstitialAd: the ad service is not rebuilt, so no ad is ever loaded. */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest adRequest) {
	}

	public boolean isLoaded() {
		// Always false here; the real one is true once an ad has loaded.
		return false;
	}

	public void show() {
	}
}
