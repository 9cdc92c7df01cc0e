/*
 * Flips the layout's background between red and blue every PERIOD milliseconds, with the window at
 * full brightness, only while the fragment is resumed. onResume raises brightness and posts blink
 * to the main-thread Handler, and blink reposts itself. onPause removes the pending blink before
 * it resets brightness, so no repost outlives the pause.
 */
package com.ixtafen.flashlight.policelight;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtafen.flashlight.R;
import com.ixtafen.flashlight.controllers.Brighness;

/**
 * A full screen that alternates red and blue at full window brightness while it is shown.
 */
public class PoliceLightFragment extends Fragment {

	private static final int PERIOD = 500;

	private Handler handler = new Handler();
	private boolean red;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_policelight, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		Brighness.getInstance().setFullBrightness(getActivity());
		handler.post(blink);
	}

	@Override
	public void onPause() {
		handler.removeCallbacks(blink);
		Brighness.getInstance().resetBrightness(getActivity());
		super.onPause();
	}

	private Runnable blink = new Runnable() {
		@Override
		public void run() {
			// red starts false, so the first run paints red.
			red = !red;
			getView().setBackgroundColor(red ? Color.RED : Color.BLUE);
			handler.postDelayed(this, PERIOD);
		}
	};
}
