/*
 * Builds the real HomeActivity under Robolectric, switching the camera flash feature per test.
 * Checks the drawer, the mode fragments, the torch, window brightness, the strobe runner, store
 * links and the rating dialog. Helpers open the drawer through the home menu item, click an entry
 * and idle the main looper, so posted work such as the fragment change or the police blink has run
 * before the assertions. Looper time is advanced by hand, so the 500 ms blink is checked exactly,
 * while the strobe runner's state is polled with real sleeps.
 */
package com.ixtafen.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	private ActivityController<HomeActivity> controller;
	private HomeActivity activity;

	/**
	 * The flash feature must be set before setup() creates and resumes the activity, since the
	 * starting mode is chosen then.
	 */
	private void start(boolean flash) {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, flash);
		controller = Robolectric.buildActivity(HomeActivity.class).setup();
		activity = controller.get();
	}

	/**
	 * Advances the main looper's clock by millis and runs whatever becomes due; 0 runs only work
	 * that is already due.
	 */
	private void idle(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private ListView drawer() {
		return (ListView) activity.findViewById(R.id.left_drawer_listview);
	}

	/**
	 * The entry is clicked with its position used as both the position and the id.
	 */
	private void pick(int position) {
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertEquals(View.VISIBLE, drawer().getVisibility());
		drawer().performItemClick(null, position, position);
		idle(0);
	}

	private Fragment shown() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	private String title() {
		return activity.getActionBar().getTitle().toString();
	}

	private float brightness() {
		return activity.getWindow().getAttributes().screenBrightness;
	}

	/**
	 * Walks down through first children to the first view that has a background, since the color
	 * may sit on a nested view; a view without one is taken to be a ViewGroup.
	 */
	private int color() {
		View view = shown().getView();
		while (view.getBackground() == null) {
			view = ((ViewGroup) view).getChildAt(0);
		}
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	/**
	 * Takes the next started intent off the shadow's queue, so each call consumes one launch.
	 */
	private String storePage() {
		return shadowOf(activity).getNextStartedActivity().getDataString();
	}

	/**
	 * setProgress does not end a touch, so onStopTrackingTouch is sent by hand to run the
	 * fragment's release logic.
	 */
	private void release(SeekBar bar, int progress) {
		bar.setProgress(progress);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		idle(0);
	}

	/**
	 * Polls up to 100 times at 50 ms each, about 5 seconds, before asserting the final state.
	 */
	private void strobeRunning(boolean running) throws InterruptedException {
		for (int i = 0; i < 100 && StrobeRunner.getInstance(activity).isRunning() != running; i++) {
			Thread.sleep(50);
		}
		assertEquals(running, StrobeRunner.getInstance(activity).isRunning());
	}

	@Test
	public void startsOnFlashlightWithTheDrawerEntries() {
		start(true);
		assertTrue(shown() instanceof FlashlightFragment);
		assertEquals("Flashlight", title());
		// Positions used below: 0 flashlight, 1 screen light, 2 strobe, 3 police light, 4 more
		// apps, 5 rate.
		assertEquals(6, drawer().getCount());
		assertEquals("Police Light", drawer().getItemAtPosition(3));
		assertEquals(View.GONE, drawer().getVisibility());
	}

	@Test
	public void homeButtonTogglesTheDrawerAndAnEntryShowsItsMode() {
		start(true);
		shadowOf(activity).clickMenuItem(android.R.id.home);
		shadowOf(activity).clickMenuItem(android.R.id.home);
		// Two home clicks open the drawer and then close it.
		assertEquals(View.GONE, drawer().getVisibility());

		pick(3);
		assertTrue(shown() instanceof PoliceLightFragment);
		assertEquals(3, drawer().getCheckedItemPosition());
		assertEquals("Police Light", title());
		assertEquals(View.GONE, drawer().getVisibility());
	}

	@Test
	public void withoutFlashStartsOnScreenLightAndRefusesFlashModes() {
		start(false);
		assertTrue(shown() instanceof ScreenLightFragment);
		pick(0);
		assertEquals("Camera Flash not available !!!.", ShadowToast.getTextOfLatestToast());
		drawer().performItemClick(null, 2, 2);
		idle(0);
		// Entries 0 and 2 each need the flash, so each only shows a toast and the screen light
		// stays.
		assertEquals(2, ShadowToast.shownToastCount());
		assertTrue(shown() instanceof ScreenLightFragment);
		assertEquals("Screen Light", title());
	}

	@Test
	public void seekBarSwitchesTheFlashAndBackTurnsItOff() {
		start(true);
		SeekBar bar = (SeekBar) activity.findViewById(R.id.seekBarFlashlight);
		View lamp = activity.findViewById(R.id.imageViewLamp);

		// Released at 70, the bar ends at 100 with the torch on; released at 40, it ends at 0 with
		// the torch off.
		release(bar, 70);
		assertEquals(100, bar.getProgress());
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, Camera.open().getParameters().getFlashMode());
		assertTrue(lamp.isSelected());
		controller.pause().resume();
		assertEquals(100, bar.getProgress());

		release(bar, 40);
		assertEquals(0, bar.getProgress());
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, Camera.open().getParameters().getFlashMode());
		assertFalse(lamp.isSelected());

		release(bar, 100);
		// Back with the torch on turns it off, and the bar shows 0 after resume.
		activity.onBackPressed();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, Camera.open().getParameters().getFlashMode());
		controller.pause().resume();
		assertEquals(0, bar.getProgress());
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
		// pick(3) has already run the first blink, which is red; each 500 ms PERIOD then flips the
		// color.
		idle(500);
		assertEquals(Color.BLUE, color());
		idle(500);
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
		assertEquals(runner.getDelayOff(), ((SeekBar) activity.findViewById(R.id.seekBarDelayOff)).getProgress());
		((SeekBar) activity.findViewById(R.id.seekBarDelayOn)).setProgress(50);
		assertEquals(50, runner.getDelayOn());

		View button = activity.findViewById(R.id.toggleButtonStrobe);
		button.performClick();
		strobeRunning(true);
		button.performClick();
		strobeRunning(false);

		button.performClick();
		strobeRunning(true);
		// Leaving the strobe screen pauses its fragment, which unchecks the button and so stops
		// the runner.
		pick(1);
		strobeRunning(false);
	}

	/**
	 * Shadow whose Camera.open always throws, so the strobe cannot get the camera.
	 */
	@Implements(Camera.class)
	public static class BusyCamera extends ShadowCamera {
		@Implementation
		protected static Camera open() {
			throw new RuntimeException("Fail to connect to camera service");
		}
	}

	@Test
	@Config(shadows = BusyCamera.class)
	public void strobeOnABusyCameraShowsTheErrorAndStops() throws InterruptedException {
		start(true);
		pick(2);
		activity.findViewById(R.id.toggleButtonStrobe).performClick();
		// Sleeps and idles in turn until the error toast is shown, for at most 100 rounds.
		for (int i = 0; i < 100 && ShadowToast.shownToastCount() == 0; i++) {
			Thread.sleep(50);
			idle(0);
		}
		assertEquals("Error setting camera flash status. Your device may be unsupported.", ShadowToast.getTextOfLatestToast());
		strobeRunning(false);
	}

	@Test
	public void storeEntriesOpenTheStoreAndKeepTheScreen() {
		start(true);
		pick(4);
		assertEquals("market://search?q=pub:ixtafen", storePage());
		pick(5);
		assertEquals("market://details?id=com.ixtafen.flashlight", storePage());
		assertTrue(shown() instanceof FlashlightFragment);
		assertEquals(View.GONE, drawer().getVisibility());
	}

	@Test
	public void fifthStartAsksForARating() {
		// Preferences persist across the activities built in one test, so starts one to four show
		// no dialog and the fifth one does.
		for (int i = 0; i < 4; i++) {
			start(false);
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		}
		start(false);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertEquals("market://details?id=com.ixtafen.flashlight", storePage());
	}
}
