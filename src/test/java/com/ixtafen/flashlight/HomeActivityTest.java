package com.ixtafen.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.ixtafen.flashlight.controllers.FlashLight;
import com.ixtafen.flashlight.controllers.StrobeRunner;
import com.ixtafen.flashlight.policelight.PoliceLightFragment;
import com.ixtafen.flashlight.screenlight.ScreenLightFragment;
import com.ixtafen.flashlight.strobelight.StrobelightFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	private ActivityController<HomeActivity> controller;
	private HomeActivity activity;

	private void start(boolean flash) {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, flash);
		controller = Robolectric.buildActivity(HomeActivity.class).setup();
		activity = controller.get();
	}

	private ListView drawer() {
		return (ListView) activity.findViewById(R.id.left_drawer_listview);
	}

	private void pick(int position) {
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertEquals(View.VISIBLE, drawer().getVisibility());
		drawer().performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Object shown() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	private float brightness() {
		return activity.getWindow().getAttributes().screenBrightness;
	}

	private String flashMode() {
		return Camera.open().getParameters().getFlashMode();
	}

	private void waitFor(boolean running) throws InterruptedException {
		for (int i = 0; i < 100 && StrobeRunner.getInstance(activity).isRunning() != running; i++) {
			Thread.sleep(50);
		}
		assertEquals(running, StrobeRunner.getInstance(activity).isRunning());
	}

	@Test
	public void startsOnFlashlightWithTheDrawerEntries() {
		start(true);
		assertTrue(shown() instanceof FlashlightFragment);
		assertEquals("Flashlight", activity.getActionBar().getTitle());
		assertEquals(6, drawer().getAdapter().getCount());
		assertEquals("Police Light", drawer().getAdapter().getItem(3));
		assertEquals(View.GONE, drawer().getVisibility());
	}

	@Test
	public void startsOnScreenLightWithoutFlash() {
		start(false);
		assertTrue(shown() instanceof ScreenLightFragment);
		assertEquals("Screen Light", activity.getActionBar().getTitle());
	}

	@Test
	public void homeButtonTogglesTheDrawerAndAnEntryShowsItsMode() {
		start(true);
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertEquals(View.VISIBLE, drawer().getVisibility());
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertEquals(View.GONE, drawer().getVisibility());

		pick(3);
		assertTrue(shown() instanceof PoliceLightFragment);
		assertEquals(3, drawer().getCheckedItemPosition());
		assertEquals("Police Light", activity.getActionBar().getTitle());
		assertEquals(View.GONE, drawer().getVisibility());
	}

	@Test
	public void flashModesAreRefusedWithoutFlash() {
		start(false);
		pick(0);
		assertEquals("Camera Flash not available !!!.", ShadowToast.getTextOfLatestToast());
		drawer().performItemClick(null, 2, 2);
		assertEquals(2, ShadowToast.shownToastCount());
		assertTrue(shown() instanceof ScreenLightFragment);
		assertEquals("Screen Light", activity.getActionBar().getTitle());
	}

	@Test
	public void seekBarSwitchesTheFlashAndBackTurnsItOff() {
		start(true);
		SeekBar bar = (SeekBar) activity.findViewById(R.id.seekBarFlashlight);
		View lamp = activity.findViewById(R.id.imageViewLamp);

		bar.setProgress(70);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(100, bar.getProgress());
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode());
		assertTrue(lamp.isSelected());

		controller.pause().resume();
		assertEquals(100, bar.getProgress());

		bar.setProgress(40);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, bar.getProgress());
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode());
		assertFalse(FlashLight.getInstance(activity).isOn());
		assertFalse(lamp.isSelected());

		bar.setProgress(100);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(FlashLight.getInstance(activity).isOn());
		activity.onBackPressed();
		assertFalse(FlashLight.getInstance(activity).isOn());
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode());
	}

	@Test
	public void screenAndPoliceLightsUseFullBrightnessUntilLeft() {
		start(true);
		float before = brightness();

		pick(1);
		assertEquals(1f, brightness(), 0f);
		assertEquals(Color.WHITE, color());

		pick(3);
		assertEquals(1f, brightness(), 0f);
		assertEquals(Color.RED, color());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(Color.BLUE, color());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(Color.RED, color());

		pick(0);
		assertEquals(before, brightness(), 0f);
	}

	@Test
	public void strobeButtonStartsAndStopsTheRunner() throws InterruptedException {
		start(true);
		pick(2);
		assertTrue(shown() instanceof StrobelightFragment);
		StrobeRunner runner = StrobeRunner.getInstance(activity);
		SeekBar delayOn = (SeekBar) activity.findViewById(R.id.seekBarDelayOn);
		assertEquals(runner.getDelayOff(), ((SeekBar) activity.findViewById(R.id.seekBarDelayOff)).getProgress());

		delayOn.setProgress(50);
		assertEquals(50, runner.getDelayOn());

		ToggleButton button = (ToggleButton) activity.findViewById(R.id.toggleButtonStrobe);
		button.performClick();
		waitFor(true);
		button.performClick();
		waitFor(false);

		button.performClick();
		waitFor(true);
		pick(1);
		waitFor(false);
	}

	@Test
	public void storeEntriesOpenTheStoreAndKeepTheScreen() {
		start(true);
		pick(4);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://search?q=pub:ixtafen", intent.getDataString());

		pick(5);
		assertEquals("market://details?id=com.ixtafen.flashlight", shadowOf(activity).getNextStartedActivity().getDataString());
		assertTrue(shown() instanceof FlashlightFragment);
		assertEquals(View.GONE, drawer().getVisibility());
	}

	@Test
	public void fifthStartAsksForARating() {
		for (int i = 0; i < 4; i++) {
			start(false);
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		}
		start(false);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=com.ixtafen.flashlight", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	private int color() {
		View view = ((Fragment) shown()).getView();
		while (view.getBackground() == null) {
			view = ((ViewGroup) view).getChildAt(0);
		}
		return ((ColorDrawable) view.getBackground()).getColor();
	}
}
