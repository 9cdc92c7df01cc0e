/*
 * Blinks the camera flash on a background thread: torch for delayOn milliseconds, then off for
 * delayOff, until requestStop is set. getInstance keeps one shared instance and the Activity from
 * its first call, which is later used to show errors. requestStart starts a new thread on run,
 * which returns at once if a loop is already running. A camera failure ends the loop and stores a
 * message, which a toast shows on the UI thread after the camera is released.
 */
package com.ixtafen.flashlight.controllers;

import android.app.Activity;
import android.hardware.Camera;
import android.widget.Toast;

public class StrobeRunner implements Runnable {

	private static final String CAMERA_ERROR = "Error setting camera flash status. Your device may be unsupported.";

	private static StrobeRunner instance;

	/**
	 * Volatile so values set from the UI thread are seen by the strobe thread on its next check.
	 */
	private volatile boolean requestStop = false;
	private volatile boolean isRunning = false;

	private volatile int delayOn = 200;
	private volatile int delayOff = 800;

	private volatile String errorMessage = "";
	private volatile Activity activity;

	private StrobeRunner(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Once the instance exists, the activity passed on later calls is ignored.
	 */
	public static StrobeRunner getInstance(Activity activity) {
		if (instance == null) {
			instance = new StrobeRunner(activity);
		}

		return instance;
	}

	@Override
	public void run() {

		if (isRunning) {
			return;
		}

		// Reset on each start so an earlier stop request or error does not carry into this run.
		requestStop = false;
		isRunning = true;
		errorMessage = "";

		Camera cam = null;
		Camera.Parameters pon = null;
		Camera.Parameters poff = null;
		try {
			cam = Camera.open();
			pon = cam.getParameters();
			// Two parameter sets are built once, so each cycle only switches between them with
			// setParameters.
			poff = cam.getParameters();
			pon.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			poff.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			cam.startPreview();
		} catch (RuntimeException e) {
			// A busy or missing camera skips the loop and shows the same error.
			requestStop = true;
			errorMessage = CAMERA_ERROR;
		}

		// One pass is one blink: with the defaults of 200 on and 800 off, one flash per second.
		// The delays are read on every pass, so the setters take effect on the next cycle.
		while (!requestStop) {
			try {
				cam.setParameters(pon);
				Thread.sleep(delayOn);
				cam.setParameters(poff);
				Thread.sleep(delayOff);
			} catch (InterruptedException e) {
				// ignored; the loop ends only on requestStop
			} catch (RuntimeException e) {
				requestStop = true;
				errorMessage = CAMERA_ERROR;
			}
		}

		// cam is null only when Camera.open itself threw.
		if (cam != null) {
			cam.stopPreview();
			cam.release();
		}

		// cleaning up
		isRunning = false;
		requestStop = false;

		// A toast has to be shown on the UI thread; the runnable shows one only when an error
		// message was set during this run.
		activity.runOnUiThread(runnable);
	}

	public void requestStop() {
		requestStop = true;
	}

	public void requestStart() {
		requestStop = false;
		new Thread(this).start();
	}

	public boolean isRunning() {
		return isRunning;
	}

	public void setRunning(boolean isRunning) {
		this.isRunning = isRunning;
	}

	public int getDelayOn() {
		return delayOn;
	}

	public void setDelayOn(int delayOn) {
		this.delayOn = delayOn;
	}

	public int getDelayOff() {
		return delayOff;
	}

	public void setDelayOff(int delayOff) {
		this.delayOff = delayOff;
	}

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (!errorMessage.equals("")) {
				Toast toast = Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	};

}
