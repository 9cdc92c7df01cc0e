/*
 * Holds one shared torch: on() opens the default camera, sets torch flash mode and starts the
 * preview, while off() sets flash off, stops the preview and releases the camera. Holding the
 * camera is the whole on state, which isOn() reports.
 */
package com.ixtafen.flashlight.controllers;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

/**
 * Single shared camera flash in torch mode; the camera is held only while the flash is on.
 */
public class FlashLight {

	private static FlashLight instance;

	private Camera cam;

	private FlashLight() {
	}

	public static FlashLight getInstance(Activity activity) {
		if (instance == null) {
			instance = new FlashLight();
		}

		return instance;
	}

	public static boolean hasFlashLight(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
	}

	public void on() {
		cam = Camera.open();
		Camera.Parameters pon = cam.getParameters();
		pon.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		cam.setParameters(pon);
		cam.startPreview();
	}

	public void off() {
		if (cam == null) {
			return;
		}

		Camera.Parameters poff = cam.getParameters();
		poff.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		cam.setParameters(poff);
		cam.stopPreview();
		cam.release();
		// Clearing the field makes isOn() false and lets a repeated off() return early.
		cam = null;
	}

	public boolean isOn() {
		return cam != null;
	}
}
