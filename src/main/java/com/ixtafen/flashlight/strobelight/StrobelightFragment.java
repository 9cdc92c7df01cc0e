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
public class StrobelightFragment extends Fragment {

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
		View view = getView();

		strobeButton = (ToggleButton) view.findViewById(R.id.toggleButtonStrobe);
		strobeButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					runner.requestStart();
				} else {
					runner.requestStop();
				}
			}
		});

		SeekBar delayOn = (SeekBar) view.findViewById(R.id.seekBarDelayOn);
		delayOn.setProgress(runner.getDelayOn());
		delayOn.setOnSeekBarChangeListener(new DelayListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				runner.setDelayOn(progress);
			}
		});

		SeekBar delayOff = (SeekBar) view.findViewById(R.id.seekBarDelayOff);
		delayOff.setProgress(runner.getDelayOff());
		delayOff.setOnSeekBarChangeListener(new DelayListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				runner.setDelayOff(progress);
			}
		});
	}

	@Override
	public void onPause() {
		// unchecking the button stops the strobe when the screen is left
		strobeButton.setChecked(false);
		super.onPause();
	}

	private abstract class DelayListener implements SeekBar.OnSeekBarChangeListener {
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	}
}
