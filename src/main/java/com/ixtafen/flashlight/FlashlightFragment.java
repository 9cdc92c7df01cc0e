/*
 * Turns the camera flash on and off with a seek bar used as a two-position switch, beside a banner
 * ad. Once the activity exists, it finds the ad view and the bar, loads an ad, and either disables
 * and dims the bar when there is no flash or attaches the change listener. Releasing the bar snaps
 * it to one end, posts a FlashLightHandler that switches FlashLight to match, and marks the bar
 * and lamp image as selected or not. onResume moves the bar to match FlashLight's current state,
 * and onDestroy turns the light off.
 */
package com.ixtafen.flashlight;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ixtafen.flashlight.controllers.FlashLight;

public class FlashlightFragment extends Fragment {

	private AdView adView;
	private SeekBar flashlightSeekBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.layout_flashlight, container, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Both views are looked up in the activity's hierarchy rather than the fragment's own
		// view, so they must already be inflated by the time this runs.
		adView = (AdView) getActivity().findViewById(R.id.adView);

		AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();

		adView.loadAd(adRequest);

		Activity activity = getActivity();

		flashlightSeekBar = (SeekBar) activity.findViewById(R.id.seekBarFlashlight);

		// Without a flash the listener is never attached, so the bar cannot switch anything;
		// setAlpha exists only from Honeycomb on, hence the version check.
		if (!FlashLight.hasFlashLight(activity)) {
			flashlightSeekBar.setEnabled(false);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				flashlightSeekBar.setAlpha(0.5f);
			}

		} else {
			flashlightSeekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);

		}
	}

	@Override
	public void onResume() {
		if (adView != null) {
			adView.resume();
		}

		super.onResume();

		boolean isOn = FlashLight.getInstance(getActivity()).isOn();
		// The bar is forced to 0 or max so it matches the light even if the light was switched
		// while this fragment was paused.
		flashlightSeekBar.setProgress(isOn ? flashlightSeekBar.getMax() : 0);

		setSeekBarStatus();
	}

	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		FlashLight.getInstance(getActivity()).off();
	}

	private void setSeekBarStatus() {
		// Half of max is the threshold, with integer division: for max 100, progress 50 or more
		// counts as selected, while 49 does not.
		boolean selected = flashlightSeekBar.getProgress() >= flashlightSeekBar.getMax() / 2;
		flashlightSeekBar.setSelected(selected);

		getActivity().findViewById(R.id.imageViewLamp).setSelected(selected);
	}

	private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Snaps the released bar to an end: with max 100, 49 becomes 0 and 50 becomes 100.
			seekBar.setProgress(seekBar.getProgress() < seekBar.getMax() / 2 ? 0 : seekBar.getMax());

			Handler handler = new Handler();
			// The Handler is created on the thread running this callback, so the camera switch
			// runs after the touch callback has returned.
			handler.post(new FlashLightHandler(seekBar.getProgress()));

			setSeekBarStatus();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		}
	};

	/**
	 * Only calls on() or off() when the requested side differs from FlashLight's current state, so
	 * releasing at the same end twice does nothing.
	 */
	class FlashLightHandler implements Runnable {

		private int progress;

		public FlashLightHandler(int progress) {
			this.progress = progress;
		}

		@Override
		public void run() {
			Activity activity = getActivity();

			if (progress >= flashlightSeekBar.getMax() / 2 && !FlashLight.getInstance(activity).isOn()) {
				FlashLight.getInstance(activity).on();

			} else if (progress < flashlightSeekBar.getMax() / 2 && FlashLight.getInstance(activity).isOn()) {
				FlashLight.getInstance(activity).off();

			}
		}
	}

}
