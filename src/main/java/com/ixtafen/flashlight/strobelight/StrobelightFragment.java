/*
 * Connects the strobe screen's controls to the shared StrobeRunner: the toggle requests start or
 * stop, and the two seek bars write the on and off delays. Views are found in onActivityCreated,
 * after onCreateView has inflated them. Each bar first takes the runner's current delay, so the
 * screen shows the values the runner already holds.
 */
package com.ixtafen.flashlight.strobelight;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.ixtafen.flashlight.R;
import com.ixtafen.flashlight.controllers.StrobeRunner;

/**
 * Starts and stops the camera strobe; two seek bars set its on and off durations in milliseconds.
 */
public class StrobelightFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {

	private StrobeRunner runner;
	private ToggleButton strobeButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_strobelight, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		runner = StrobeRunner.getInstance(getActivity());
		strobeButton = (ToggleButton) getView().findViewById(R.id.toggleButtonStrobe);
		strobeButton.setOnCheckedChangeListener(this);
		setUpDelay(R.id.seekBarDelayOn, runner.getDelayOn());
		setUpDelay(R.id.seekBarDelayOff, runner.getDelayOff());
	}

	private void setUpDelay(int seekBarId, int delay) {
		SeekBar seekBar = (SeekBar) getView().findViewById(seekBarId);
		seekBar.setProgress(delay);
		// The listener is attached after setProgress, so the initial value does not go through
		// onProgressChanged and get written back to the runner.
		seekBar.setOnSeekBarChangeListener(this);
	}

	@Override
	public void onPause() {
		// unchecking the button stops the strobe when the screen is left
		strobeButton.setChecked(false);
		super.onPause();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			runner.requestStart();
		} else {
			runner.requestStop();
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Any bar other than seekBarDelayOn sets the off delay. Changes made in code land here
		// too, so setProgress(50) on the on bar makes the runner's on delay 50.
		if (seekBar.getId() == R.id.seekBarDelayOn) {
			runner.setDelayOn(progress);
		} else {
			runner.setDelayOff(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
