/*
 * Single shared helper that lifts an activity window to full brightness and later puts it back.
 * setFullBrightness saves the window's screenBrightness before writing 1f, and resetBrightness
 * writes the saved value back, so calls must pair in that order.
 */
package com.ixtafen.flashlight.controllers;

import android.app.Activity;
import android.view.WindowManager;

public class Brighness {
	private static Brighness mBrighness;

	private float mSytemBrighness;

	private Brighness() {
	}

	public static Brighness getInstance() {
		if (mBrighness == null)
			mBrighness = new Brighness();

		return mBrighness;
	}

	public void setFullBrightness(Activity activity) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// Only the latest value is kept, so a second call before a reset saves 1f.
		mSytemBrighness = lp.screenBrightness;
		setBrightness(activity, 1f);
	}

	public void resetBrightness(Activity activity) {
		setBrightness(activity, mSytemBrighness);
	}

	private void setBrightness(Activity activity, float brightnes) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.screenBrightness = brightnes;
		activity.getWindow().setAttributes(lp);
	}
}
