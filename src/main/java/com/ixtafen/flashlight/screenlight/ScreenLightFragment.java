/*
 * Shows the screen-light layout and keeps the window at full brightness only between onResume and
 * onPause, through the shared Brighness controller.
 */
package com.ixtafen.flashlight.screenlight;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtafen.flashlight.R;
import com.ixtafen.flashlight.controllers.Brighness;

/**
 * A full white screen at full window brightness while it is shown.
 */
public class ScreenLightFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_screenlight, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// This runs on every resume, so coming back to the screen gives full brightness again
		// after any pause.
		Brighness.getInstance().setFullBrightness(getActivity());
	}

	@Override
	public void onPause() {
		Brighness.getInstance().resetBrightness(getActivity());
		super.onPause();
	}
}
